/*
 * Entry screen where the user picks the air (8), water (9) or pollutant (10) system. When the
 * application's selected id is still 0, checkUpdateTask first checks for a newer version with the
 * buttons disabled. A button stores the system id in the application object, starts a worker
 * thread that initializes that system's data and starts a 30-second timer. The worker and timer
 * only send messages; mHandler shows and hides the loading dialog, opens the matching guide
 * activity, or reports a timeout or missing network.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import sict.beans.GlobalParameterApplication;
import sict.statics.Statics_Message;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class WelcomeActivity extends Activity {
	private GlobalParameterApplication myapp;
	private Button waterButton,pollutantButton, airButton;
	private Timer timer;
	private static final int TIME_LIMIT = 30000;
	private Dialog dg;
	static String name, password;
	/**
	 * NO is the value written to "isfirst" once pollutant data has been initialized.
	 */
	static String YES="yes",NO="no";
	private InputStream xml;
	private String fg="";
	/**
	 * Read once in initViews with default "yes"; it stays "yes" until the first pollutant
	 * initialization stores "no".
	 */
	private String isfirst="";
	private String FILE = "saveUserNamePwd"; 
	int VersionCode=0;
	/**
	 * Reset to false by MSG_OPEN_NOTE and set to true by the timeout, so MSG_CLOSE_NOTE can tell
	 * whether the wait already failed.
	 */
	private boolean isInterrupted = false;
	private SharedPreferences sp = null;
	private Tools tls=new Tools();
	private WebDataConvert wdc=new WebDataConvert();
	View post_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		// An id of 0 means no system has been selected yet; when coming back from a guide activity
		// the id is nonzero, so the check is skipped and the buttons are enabled directly.
		if(myapp.getWhichSystemIsSelect()==0){
			new checkUpdateTask().execute();//检查是否有新版本
		}else{
			airButton.setEnabled(true);
			waterButton.setEnabled(true);
			pollutantButton.setEnabled(true);
		}		
	}
	private void initViews() {
		// Compared against the server's version in checkUpdateTask through checkUpdateInfo.
		VersionCode=tls.getVersionCode(this);//初始化版本号
		waterButton = (Button) findViewById(R.id.waterButton);
		waterButton.setOnClickListener(new ButtonListener());
		pollutantButton = (Button) findViewById(R.id.pollutantButton);
		pollutantButton.setOnClickListener(new ButtonListener());
		airButton = (Button) findViewById(R.id.airButton);
		airButton.setOnClickListener(new ButtonListener());
		sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);  
        isfirst= sp.getString("isfirst", "yes");
		myapp = (GlobalParameterApplication) getApplication();
	}


	private void startInitThread(int systemID) {
		// Clicks while an initialization runs are ignored; once the thread ends, isAlive is false
		// and a new start is allowed.
		if (thread != null && thread.isAlive()) {
			return;// 正在初始化，不再重复开始
		}
		if (tls.isNetworkConnected(this)) {
			// Set before the thread starts, because the worker and MSG_CLOSE_NOTE both pick the
			// system from this value.
			myapp.setWhichSystemIsSelect(systemID);
			getaThread();
			thread.start();
			timer = new Timer();
			// Times out after TIME_LIMIT ms (30 s). MSG_NET_CONNECTION_ERROR and MSG_CLOSE_NOTE are
			// both handled on the main thread, so the first one decides: MSG_CLOSE_NOTE cancels the
			// timer, while MSG_NET_CONNECTION_ERROR sets isInterrupted so a late MSG_CLOSE_NOTE
			// opens nothing.
			timer.schedule(new TimerTask() {
				public void run() {
					// 定时器超时时间到则发出响应的消息。
					mHandler.obtainMessage(Statics_Message.MSG_NET_CONNECTION_ERROR).sendToTarget();
				}
			}, TIME_LIMIT);
		} else {
			mHandler.obtainMessage(Statics_Message.MSG_ASK_OPEN_NET).sendToTarget();
		}
	}

	private Thread thread;
	/**
	 * A Thread can be started only once, so a new one is built for each initialization.
	 */
	private void getaThread() {
		thread = new Thread() {
			public void run() {
				try {
					mHandler.obtainMessage(Statics_Message.MSG_OPEN_NOTE).sendToTarget();//显示正在初始化
					// Reads the id stored by startInitThread; ids other than 8, 9 and 10 do no
					// work.
					switch (myapp.getWhichSystemIsSelect()) {
					case 8:
						wdc.initAIRDataBase(WelcomeActivity.this);
						break;
					case 9:
						wdc.initWATERDataBase(WelcomeActivity.this);
						break;
					case 10:
						xml =getAssets().open("pollutantSource.xml");  
						wdc.initPOLLUTANTDataBase(WelcomeActivity.this,isfirst,xml);
						if(sp==null){
							sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);  
						}
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("isfirst", NO);
						edit.commit();
						break;
					}

				} catch (Exception ex) {
					// Errors are only logged; MSG_CLOSE_NOTE is still sent below, so the guide
					// activity opens even when initialization failed.
					ex.printStackTrace();
				}
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_NOTE).sendToTarget();
			}
		};
	}

	/**
	 * Back broadcasts the "GlobalVarable.EXIT_ACTION" action, finishes and ends the whole process
	 * with System.exit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("GlobalVarable.EXIT_ACTION");
			sendBroadcast(intent);
			super.finish();
		    System.exit(0);
		}
		return false;
	}

	private class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.airButton:
				startInitThread(8);
				break;
			case R.id.waterButton:
				startInitThread(9);
				break;
			case R.id.pollutantButton:
				startInitThread(10);
				break;
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch dg, the buttons and toasts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Statics_Message.MSG_OPEN_NOTE:// 初始化开始时，给出正在处理数据图标
				dg = tls.createLoadingDialog(WelcomeActivity.this, "初始化系统数据");
				dg.show();
				isInterrupted = false;
				System.out.println("更新前的id="+myapp.getWhichSystemIsSelect());
				break;
			case Statics_Message.MSG_CLOSE_NOTE:
				System.out.println("更新后的id="+myapp.getWhichSystemIsSelect());
				// Example: if init finishes at 12 s, this runs first and cancels the timer; if the
				// timer fires at 30 s first, isInterrupted is true and the late message opens
				// nothing.
				if (!isInterrupted) {		// 判断是否计时器已超时，如果是则不再打开其他界面
					dg.dismiss();			// 不论是谁先执行都要关闭
					timer.cancel(); // 关闭计时器
					Intent intent = new Intent();
					switch (myapp.getWhichSystemIsSelect()) {
					case 8:
						intent.setClass(WelcomeActivity.this, AirGuideActivity.class);
						break;
					case 9:
						intent.setClass(WelcomeActivity.this, WaterGuideActivity.class);
						break;
					case 10:
						intent.setClass(WelcomeActivity.this, PollutantGuideActivity.class);
						break;
					}
					startActivity(intent);
					WelcomeActivity.this.finish();
				}
				break;
			case Statics_Message.MSG_NET_CONNECTION_ERROR:
				// dg is the dialog shown by MSG_OPEN_NOTE for this run.
				dg.dismiss();
				isInterrupted = true;
				Toast.makeText(WelcomeActivity.this, "网络不佳，稍后请重启程序尝试重新连接！",Toast.LENGTH_SHORT).show();
				break;
			case Statics_Message.MSG_ASK_OPEN_NET:
				Toast.makeText(WelcomeActivity.this, "请开启网络！", Toast.LENGTH_SHORT).show();
				break;
			case Statics_Message.MSG_OPEN_CHECK_NOTE:
				airButton.setEnabled(false);
				waterButton.setEnabled(false);
				pollutantButton.setEnabled(false);
				dg = tls.createLoadingDialog(WelcomeActivity.this, "正在检查更新···");
				dg.show();
				break;
			case Statics_Message.MSG_CLOSE_CHECK_NOTE:
				dg.dismiss();
				airButton.setEnabled(true);
				waterButton.setEnabled(true);
				pollutantButton.setEnabled(true);
				break;
			}
		}
	};
	/**
	 * Runs once per onCreate when no system is selected yet; any exception still re-enables the
	 * buttons.
	 */
	class checkUpdateTask extends AsyncTask<Object, Object, Object> {
		String result = "";
		protected Object doInBackground(Object... params) {
			try {
				System.out.println("进入检查版本更新线程！");
				// MSG_OPEN_CHECK_NOTE and MSG_CLOSE_CHECK_NOTE disable and then re-enable the system
				// buttons around the check, so no init can start meanwhile; a failed check sends
				// MSG_CLOSE_CHECK_NOTE as well.
				mHandler.obtainMessage(Statics_Message.MSG_OPEN_CHECK_NOTE).sendToTarget();
				fg = wdc.checkUpdateInfo(VersionCode);
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				// "N" or an empty string means no update; any other value is passed as the
				// "download" extra to CheckUpdateActivity.
				if(fg.equals("N")||fg.equals("")){
					//不需要更新
				}else{
					 //开启更新Activity			
					Intent intent = new Intent();
					intent.putExtra("download", fg);
					intent.setClass(WelcomeActivity.this,CheckUpdateActivity.class);
					startActivity(intent);
				}
			} catch (Exception ex) {
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				// Toast只能在主线程中显示
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(WelcomeActivity.this, "网络不佳，检查更新失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}
}
