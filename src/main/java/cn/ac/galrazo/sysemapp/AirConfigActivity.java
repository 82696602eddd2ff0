/*
 * Shows a settings screen whose buttons open PictureActivity, AboutActivity or an update check.
 * Four picture buttons differ only in the "sel" extra they pass. The update check runs in
 * checkUpdateTask off the main thread and posts messages to mHandler, which shows and dismisses
 * the loading dialog held in dg and shows the up-to-date toast. A reply of "N" or empty counts as
 * current, and any other reply goes to CheckUpdateActivity as the "download" extra.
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

import sict.statics.Statics_Message;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class AirConfigActivity extends Activity implements
		View.OnClickListener {
	private Button updateSoftWareBt;
	private Button extendBt;
	private Button pictureBt;
	private Button aboutBt;
	private Button othersBt1;
	private Button othersBt2;
	private Tools tls = new Tools();
	private WebDataConvert wdc = new WebDataConvert();
	/**
	 * Loading dialog created when MSG_OPEN_CHECK_NOTE is handled and dismissed on
	 * MSG_CLOSE_CHECK_NOTE; it stays null until the first check opens it.
	 */
	private Dialog dg;
	/**
	 * Last reply from the update check; only "N" and "" are read as no newer version.
	 */
	private String fg = "";
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;

	/**
	 * Messages from checkUpdateTask are handled here on the main thread. MSG_OPEN_CHECK_NOTE shows
	 * the loading dialog, MSG_CLOSE_CHECK_NOTE dismisses it, and 15 shows the up-to-date toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Statics_Message.MSG_OPEN_CHECK_NOTE:
				dg = tls.createLoadingDialog(AirConfigActivity.this,
						"正在检查更新···");
				dg.show();
				break;
			case Statics_Message.MSG_CLOSE_CHECK_NOTE:
				// Relies on MSG_OPEN_CHECK_NOTE being handled first. Both messages pass through the
				// same queue in the order sent, so dg is set by then.
				dg.dismiss();
				break;
			case 15:
				Toast.makeText(AirConfigActivity.this, "当前已是最新版本！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		initView();
		initEvent();
	}

	private void initView() {
		updateSoftWareBt = (Button) findViewById(R.id.updateSoftWareBt);
		extendBt = (Button) findViewById(R.id.extendBt);
		pictureBt = (Button) findViewById(R.id.pictureBt);
		aboutBt = (Button) findViewById(R.id.aboutBt);
		othersBt1 = (Button) findViewById(R.id.othersBt1);
		othersBt2 = (Button) findViewById(R.id.othersBt2);
	}

	/**
	 * Must run after initView, because the listeners are set on the buttons it looks up; every
	 * click is handled by onClick below.
	 */
	private void initEvent() {
		updateSoftWareBt.setOnClickListener(this);
		extendBt.setOnClickListener(this);
		pictureBt.setOnClickListener(this);
		aboutBt.setOnClickListener(this);
		othersBt1.setOnClickListener(this);
		othersBt2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateSoftWareBt:
			// A fresh task is built on each tap because an AsyncTask instance can be executed only
			// once.
			new checkUpdateTask().execute();
			break;
		case R.id.extendBt:
			intent3 = new Intent();
			// The picture buttons build the same kind of intent and differ only in this "sel"
			// value: extendpicture, otherpicture1, otherpicture2 or picture.
			intent3.putExtra("sel", "extendpicture");
			intent3.setClass(this, PictureActivity.class);		
			startActivity(intent3);
	
			break;
		case R.id.othersBt1:
		
			intent1 = new Intent();
			intent1.putExtra("sel", "otherpicture1");
			intent1.setClass(this, PictureActivity.class);
			startActivity(intent1);

			break;
		case R.id.othersBt2:
		
			intent1 = new Intent();
			intent1.putExtra("sel", "otherpicture2");
			intent1.setClass(this,PictureActivity.class);
			startActivity(intent1);

			break;
		case R.id.pictureBt:
			
			intent1 = new Intent();
			intent1.putExtra("sel", "picture");
			intent1.setClass(this,PictureActivity.class);
			startActivity(intent1);

			break;
		case R.id.aboutBt:
			
			intent2 = new Intent();
			intent2.setClass(this, AboutActivity.class);

			startActivity(intent2);
			break;
		}
	}

	class checkUpdateTask extends AsyncTask<Object, Object, Object> {

		String result = "";

		@Override
		protected Object doInBackground(Object... params) {
			try {
				mHandler.obtainMessage(Statics_Message.MSG_OPEN_CHECK_NOTE).sendToTarget();
				// Blocking call made with the installed version code; doing it in doInBackground
				// keeps it off the main thread, and the reply picks the branch below.
				fg = wdc.checkUpdateInfo(tls.getVersionCode(AirConfigActivity.this));
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				// Example: a reply of "N" posts message 15, the up-to-date toast, while "abc"
				// starts CheckUpdateActivity with "abc" as the download extra. A null reply throws
				// here and ends in the catch block.
				if (fg.equals("N") || fg.equals("")) {
					mHandler.obtainMessage(15).sendToTarget();
				} else {
					Intent intent = new Intent();
					intent.putExtra("download", fg);
					intent.setClass(AirConfigActivity.this, CheckUpdateActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				// The check failed: the loading dialog is dismissed and the user is told, as the
				// welcome screen does.
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				// A Toast must be shown from the UI thread, so it is posted there instead of being
				// shown from doInBackground.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(AirConfigActivity.this, "网络不佳，检查更新失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}

}
