/*
 * Settings screen with buttons that open picture sets, the about page, or an update check. The
 * picture buttons start PictureActivity with a "sel" extra naming the set to show. The selected
 * system from GlobalParameterApplication decides which buttons appear and which set the section
 * button opens. checkUpdateTask shows a loading dialog through mHandler, asks checkUpdateInfo
 * about the current version code, and closes the dialog. It then either reports the app is already
 * up to date (message 15) or opens CheckUpdateActivity with the result as its "download" extra.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import sict.beans.GlobalParameterApplication;
import sict.statics.Statics_Message;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class MyconfigActivity extends Activity implements View.OnClickListener {

	private Button updateSoftWareBt; // 软件更新按钮
	private Button extendBt; // 扩展图集按钮
	private Button pictureBt;// 断面图
	private Button aboutBt; // 关于按钮
	private Button othersBt;// 其他

	private Button waterstandardBt;// 水质标准图集

	private Intent intent1, intent2, intent3;
	private Tools tls = new Tools();
	private WebDataConvert wdc = new WebDataConvert();
	private String fg = "";
	private Dialog dg;
	private GlobalParameterApplication myapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myconfig);
		// The cast holds only while the app's Application class is GlobalParameterApplication.
		myapp = (GlobalParameterApplication) getApplicationContext();

		initView();

		initEvent();

	}

	private void initView() {
		updateSoftWareBt = (Button) findViewById(R.id.updateSoftWareBt);
		extendBt = (Button) findViewById(R.id.extendBt);
		pictureBt = (Button) findViewById(R.id.pictureBt);
		aboutBt = (Button) findViewById(R.id.aboutBt);

		waterstandardBt = (Button) findViewById(R.id.waterstandardBt);// 水质参数标准
		othersBt = (Button) findViewById(R.id.othersBt);// 其他

	}

	private void initEvent() {

		// Only 10 and 9 change which buttons show; any other value keeps the layout's defaults.
		if (myapp.getWhichSystemIsSelect() == 10) {
			pictureBt.setVisibility(View.GONE); // 不显示断面流量
		} else if (myapp.getWhichSystemIsSelect() == 9) {
			waterstandardBt.setVisibility(View.VISIBLE);// 显示水质标准图集
			othersBt.setVisibility(View.VISIBLE);
		}

		// 给按钮添加监听事件
		updateSoftWareBt.setOnClickListener(this);
		extendBt.setOnClickListener(this);
		pictureBt.setOnClickListener(this);
		aboutBt.setOnClickListener(this);
		waterstandardBt.setOnClickListener(this);
		othersBt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateSoftWareBt:
			// 软件的更新，要互联网请求网址，下载安装包
			new checkUpdateTask().execute();

			break;
		case R.id.extendBt:
			intent3 = new Intent();
			intent3.putExtra("sel", "extendpicture");
			intent3.setClass(MyconfigActivity.this, PictureActivity.class);
			startActivity(intent3);
			break;
		case R.id.pictureBt:
			// 断面图按钮事件
			intent1 = new Intent();
			// Only systems 8 and 9 open a section picture; any other value leaves this button
			// doing nothing.
			switch (myapp.getWhichSystemIsSelect()) {
			case 8:
				intent1.putExtra("sel", "picture");
				intent1.setClass(MyconfigActivity.this, PictureActivity.class);
				startActivity(intent1);
				break;
			case 9:
				// 断面流量
				intent1.putExtra("sel", "waterpicture");
				intent1.setClass(MyconfigActivity.this, PictureActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
			}

			break;

		case R.id.aboutBt:

			// 打开关于activity，加载的是介绍xml文件
			intent2 = new Intent();
			intent2.setClass(MyconfigActivity.this, AboutActivity.class);
			startActivity(intent2);

			break;
		case R.id.waterstandardBt:
			intent3 = new Intent();
			intent3.putExtra("sel", "standardpicture");
			intent3.setClass(MyconfigActivity.this, PictureActivity.class);
			startActivity(intent3);
			break;
		case R.id.othersBt:
			intent3 = new Intent();
			intent3.putExtra("sel", "illutratepicture");
			intent3.setClass(MyconfigActivity.this, PictureActivity.class);
			startActivity(intent3);

			break;

		default:
			break;

		}

	}

	class checkUpdateTask extends AsyncTask<Object, Object, Object> {

		String result = "";

		@Override
		protected Object doInBackground(Object... params) {

			try {

				// The dialog is shown and closed through the handler because this runs on a worker
				// thread. The open message is queued before the close one, so dg already exists
				// when dismiss runs.
				mHandler.obtainMessage(Statics_Message.MSG_OPEN_CHECK_NOTE).sendToTarget();

				// 检查更新信息
				fg = wdc.checkUpdateInfo(tls.getVersionCode(MyconfigActivity.this));

				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();

				// "N" or an empty answer means no update. Any other value is passed on as the
				// download address.
				if (fg.equals("N") || fg.equals("")) {

					mHandler.obtainMessage(15).sendToTarget();
				} else {
					Intent intent = new Intent();
					intent.putExtra("download", fg);
					intent.setClass(MyconfigActivity.this, CheckUpdateActivity.class);
					startActivity(intent);
				}

			} catch (Exception e) {
				// The dialog is closed on failure too, so it does not stay open after a network
				// error.
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				// Toast只能在主线程中显示
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MyconfigActivity.this, "网络不佳，检查更新失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}

			return null;
		}

	}

	/**
	 * 作用：用来控制UI线程 消息发送处理
	 */
	private Handler mHandler = new Handler() {
		// Created with the activity on the UI thread, so the dialog and Toast calls below run
		// there.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Statics_Message.MSG_OPEN_CHECK_NOTE:
				// 显示进度条对话框
				dg = tls.createLoadingDialog(MyconfigActivity.this, "正在检查更新···");
				dg.show();
				break;

			case Statics_Message.MSG_CLOSE_CHECK_NOTE:
				dg.dismiss();// 退出进度条对话框
				break;
			case 15:
				// 当已是最新版本时
				Toast.makeText(MyconfigActivity.this, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	};

}
