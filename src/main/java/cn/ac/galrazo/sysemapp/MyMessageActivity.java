/*
 * Shows the connection state of monitored sites to a user who has logged in by phone number, and
 * shows a login form otherwise. It also has a toggle that starts or stops the background
 * MyService. The login mark "allowLogin" lives in SharedPreferences, and when it is "1" onCreate
 * starts the refresh timer straight away. GetDataThread checks the phone number with the web
 * service and answers mHandler with 30 (stores the mark and number, schedules the timer) or 20
 * (shows the form again). MyTask runs each minute on the timer thread, rebuilds the list data and
 * counts, and sends 10 so mHandler updates the views on the UI thread.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import sict.basicClass.MyService;
import sict.basicClass.SiteInfoListAdapter;
import sict.basicClass.WebServiceHelper;
import sict.beans.SiteState;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class MyMessageActivity extends Activity implements View.OnClickListener {

	private ListView sitesConnectStateList;
	private SiteInfoListAdapter myAdpter; // 这是listView的adapter
	private WebDataConvert wdc = new WebDataConvert();
	private Tools tls = new Tools();
	private ArrayList<SiteState> myData = new ArrayList<SiteState>(); // listView显示的站点状态数据
	private ArrayList<String> list = new ArrayList<String>();
	private int summ = 0; // 站点总数目
	private int inline = 0; // 在线的站点数目
	private int offline = 0; // 离线的站点数目
	private LinearLayout wait_ll, login_ll;
	private TextView summ_tv, inline_tv, offline_tv;
	private Button login_bt; // 登录按钮
	private EditText name_et, phone_et; // 名字、电话输入框
	private Intent intent = null;
	private ToggleButton bt_service;
	private SharedPreferences sp = null; // 保存信息包装类

	private Timer timer = new Timer(); // 设置定时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_message);

		initViews();// 初始化控件

		// 读取本地记录的登陆手机号
		sp = getSharedPreferences("saveLastWarningTime", Context.MODE_PRIVATE);

		// A missing key reads as "0", so a first launch always shows the login form.
		if (sp.getString("allowLogin", "0").equals("0")) {
			// 如果没有本地记录的登录手机号，则显示登录页面
			login_ll.setVisibility(View.VISIBLE);
		} else {
			// 如果有记录的手机号，则直接进入我的信息界面
			myAdpter = new SiteInfoListAdapter(this, myData);
			sitesConnectStateList.setAdapter(myAdpter);
			// The first run comes after 1 ms, then one run every 60000 ms, which is one minute.
			timer.scheduleAtFixedRate(new MyTask(), 1, 60000);
		}

	}

	@Override
	protected void onDestroy() {
		// 离开界面后不再定时获取；之后才到的登录结果也不再开启定时任务
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_message, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			String s_name_et = name_et.getText().toString();
			String s_phone_et = phone_et.getText().toString();
			// Only empty text is rejected; text made only of spaces passes.
			if (s_name_et.equals("") || s_phone_et.equals("")) {
				Toast.makeText(getApplicationContext(), "请填写名字和电话！！",
						Toast.LENGTH_LONG).show();
			} else {
				// 检验手机号的正确性
				if (Tools.isMobileNO(s_phone_et)) {
					// The login check runs off the UI thread. The wait panel stays until mHandler
					// gets 20 or 30.
					new GetDataThread(s_phone_et).start();
					wait_ll.setVisibility(View.VISIBLE);
					login_ll.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplicationContext(), "电话号码不正确！",
							Toast.LENGTH_LONG).show();
				}

			}
			break;
		default:
			break;
		}
	}

	public void initViews() {
		// 给相关UI设置引用控件
		sitesConnectStateList = (ListView) findViewById(R.id.sitesConnectStateList);
		wait_ll = (LinearLayout) findViewById(R.id.wait_ll);
		login_ll = (LinearLayout) findViewById(R.id.login_ll);
		login_bt = (Button) findViewById(R.id.login_bt);
		name_et = (EditText) findViewById(R.id.name_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		summ_tv = (TextView) findViewById(R.id.summ_tv);
		inline_tv = (TextView) findViewById(R.id.inline_tv);
		offline_tv = (TextView) findViewById(R.id.offline_tv);

		// 初始化开关
		bt_service = (ToggleButton) findViewById(R.id.bt_service);

		// The toggle starts in step with whether the service is already running, matched by its
		// class name. It is set before the listener is attached, so this does not start or stop
		// anything.
		if (tls.isServiceWork(MyMessageActivity.this,
				"sict.basicClass.MyService")) {
			bt_service.setChecked(true);
		} else {
			bt_service.setChecked(false);
		}

		// 设置监听开关
		intent = new Intent(MyMessageActivity.this, MyService.class);

		bt_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 开启后台服务
					startService(intent);

				} else {
					// 停止后台服务
					stopService(intent);

				}

			}
		});

		// 设置监听事件
		login_bt.setOnClickListener(this);
	}

	// 定时任务服务类
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread. list, myData, myAdpter and the counters are shared with
			// mHandler, which reads them when message 10 arrives.
			list = (ArrayList<String>) new WebServiceHelper()
					.getSiteStateInfo();
			// The counters are reset on each run so they do not build up from minute to minute.
			summ = 0;
			inline = 0;
			offline = 0;
			// 获得他的listView需要的一个对象数据
			myData = wdc.getSiteConnectState(MyMessageActivity.this, list);
			myAdpter = new SiteInfoListAdapter(MyMessageActivity.this, myData);
			// An empty list, or one whose first entry is "#", leaves every count at 0. Entries
			// starting with "1" count as online and all others as offline. So ["1a", "0b", "1c"]
			// gives 3 in total, 2 online and 1 offline.
			if (list.size() > 0) {
				if (!list.get(0).equals("#")) {
					// 计算在线、离线站点
					summ = list.size();
					for (int i = 0; i < summ; i++) {
						if (list.get(i).startsWith("1")) {
							inline++;
						} else {
							offline++;
						}
					}
				}
			}

			// 发送信息到mHandler，更新界面
			mHandler.obtainMessage(10).sendToTarget();

		}

	}

	private class GetDataThread extends Thread {

		private String Phonenum;

		public GetDataThread(String phonenum) {
			super();
			Phonenum = phonenum;

		}

		@Override
		public void run() {
			try {
				// 获得账号的登陆权限
				String LoginState = new WebServiceHelper()
						.getLoginState(Phonenum).get(0);

				if (LoginState.equals("1")) {
					// 如果有登陆权限，则修改本地手机号登陆成功标记
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("allowLogin", "1");
					editor.putString("Phonenum", Phonenum);
					// commit writes before the success message is sent, so the next onCreate
					// already sees "1".
					editor.commit();
					mHandler.obtainMessage(30).sendToTarget();

				} else {
					// 如果登录失败，则覆盖加载界面，跳转到将登录界面
					mHandler.obtainMessage(20).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including an empty answer list, is treated as a failed login.
				mHandler.obtainMessage(20).sendToTarget();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Message 10 from MyTask. The adapter it built is attached here, on the UI thread.
				myAdpter.notifyDataSetChanged();
				sitesConnectStateList.setAdapter(myAdpter);
				summ_tv.setText(summ + "个");
				inline_tv.setText(inline + "个");
				offline_tv.setText(offline + "个");
				System.out.println("执行一次获取！！！！！！");
				break;
			case 20:
				wait_ll.setVisibility(View.GONE);
				login_ll.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(),
						"登录失败！如有疑问请联系技术人员！", Toast.LENGTH_LONG).show();
				break;
			case 30:
				wait_ll.setVisibility(View.GONE);
				login_ll.setVisibility(View.GONE);
				// 初始化信息内容
				myAdpter = new SiteInfoListAdapter(MyMessageActivity.this,
						myData);
				sitesConnectStateList.setAdapter(myAdpter);

				// 开启定时任务，更新信息
				if (timer != null) {
					timer.scheduleAtFixedRate(new MyTask(), 1, 60000);
				}
				break;

			default:
				break;
			}

		}

	};

}
