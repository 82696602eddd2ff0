/*
 * Hosts the water or pollutant system's tabbed screen, with the title and the refresh path chosen
 * by the system id (9 or 10) held in the application object. Checking one of four bottom radio
 * buttons hands a fixed child-activity name and class to the base class's setContainerView and
 * records that name and the button id. The refresh button shows the static myDialog and runs
 * Task_Refresh, which rebuilds the selected system's data off the UI thread. It then posts a
 * runnable to view4post that destroys all four named children and reloads the one named in
 * current_activity_name. Home and back both return to WelcomeActivity.
 */
package cn.ac.galrazo.sysemapp;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import sict.basicClass.TheGroupActivity;
import sict.beans.GlobalParameterApplication;
import sict.util.WebDataConvert;

public class WaterGuideActivity extends TheGroupActivity {
	View view4post;
	private ImageButton refresh_btn, home_btn;
	private RelativeLayout progress_bar;
	private TextView head_textview;
	private static Boolean isExit = false;
	/**
	 * Static id of the last checked tab, set in onCheckedChanged and read by onActivityResult to
	 * check that tab again.
	 */
	private static int current_radio;
	private WebDataConvert wdc=new WebDataConvert();
	private InputStream xml;
	/**
	 * Passed unchanged to initPOLLUTANTDataBase; only WelcomeActivity reads the stored "isfirst"
	 * preference into its own field.
	 */
	private String isfirst="";
	/**
	 * Same preferences file WelcomeActivity reads, so the "isfirst" flag written in Task_Refresh
	 * is what WelcomeActivity sees next time.
	 */
	private String FILE = "saveUserNamePwd"; 
	private SharedPreferences sp = null;
	private GlobalParameterApplication myapp;
	
	protected void onCreate(Bundle savedInstanceState) {
		
	    setContentView(R.layout.activity_waterguide);
		super.onCreate(savedInstanceState);
		initViews();
		// radio_bt1 is the overview tab; onCheckedChanged maps it to WaterOverviewActivity.
		RadioButton radio = (RadioButton) this.findViewById(R.id.radio_bt1);
        radio.setChecked(true);
	}
	private void initViews() {
		view4post = this.findViewById(R.id.container);
		progress_bar = (RelativeLayout) findViewById(R.id.pb_refresh);
		refresh_btn = (ImageButton) findViewById(R.id.btn_refresh);
		refresh_btn.setOnClickListener(new ButtonListener());
		home_btn = (ImageButton) findViewById(R.id.btn_home);
		home_btn.setOnClickListener(new ButtonListener());
		head_textview=(TextView)findViewById(R.id.head_textview);
		myapp = (GlobalParameterApplication) getApplication();
		// Only ids 9 and 10 set a title; any other value leaves the layout's own header text.
		switch (myapp.getWhichSystemIsSelect()) {
		case 9:
			head_textview.setText("水环境质量在线系统");
			break;
		case 10:
			head_textview.setText("污染源在线系统");
			break;
		}
	}
	/**
	 * Returns the same container view that initViews stores in view4post.
	 */
	protected ViewGroup getContainer() {
		return (ViewGroup) this.findViewById(R.id.container);
	}

	protected void initRadioBtns() {
		// 初始化所有底部button
		initRadioBtn(R.id.radio_bt1);
		initRadioBtn(R.id.radio_bt2);
		initRadioBtn(R.id.radio_bt3);
		initRadioBtn(R.id.radio_bt4);
	}

	/**
	 * Unchecked events fall through, so each switch of tab loads exactly one page. The name set in
	 * each case must match the strings Task_Refresh destroys and compares; a name it does not know
	 * is not reloaded after a refresh.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_bt1:// 总览
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				// The string is both the child's id for setContainerView and the key Task_Refresh
				// matches to reload this page.
				current_activity_name = "WaterOverviewActivity";
				setContainerView(current_activity_name,
						WaterOverviewActivity.class);
				current_radio=R.id.radio_bt1;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
			case R.id.radio_bt2:// 详情
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				current_activity_name = "WaterParticularsActivity";
				setContainerView(current_activity_name,
						WaterParticularsActivity.class);
				current_radio=R.id.radio_bt2;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
			case R.id.radio_bt3:// 地图
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				current_activity_name = "MymapActivity";
				setContainerView(current_activity_name, MymapActivity.class);
				current_radio=R.id.radio_bt3;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
			case R.id.radio_bt4:// 配置
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				current_activity_name = "MyconfigActivity";
				setContainerView(current_activity_name, MyconfigActivity.class);
				current_radio=R.id.radio_bt4;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-checks the tab saved in current_radio, so returning from a started activity leaves
		// the bar on the page last chosen.
		RadioButton radio = (RadioButton) this.findViewById(current_radio);
		radio.setChecked(true);
	};
	private class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_refresh:
				// Stored in the static myDialog so the runnables posted from Task_Refresh, success
				// or failure, can dismiss it.
				WaterGuideActivity.myDialog = ProgressDialog.show(
						WaterGuideActivity.this, "数据更新", "更新中,请稍后..", true,
						false);
				// The refresh button stays hidden until a posted runnable shows it again, so a
				// second refresh cannot start while one runs.
				v.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				new Task_Refresh().execute();
				break;
			case R.id.btn_home:
				Intent intent = new Intent();
				intent.setClass(WaterGuideActivity.this, WelcomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open,
						R.anim.activity_keep);
				WaterGuideActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * Back does the same as the home button; false is returned for every key, back included.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(WaterGuideActivity.this, WelcomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, R.anim.activity_keep);
			WaterGuideActivity.this.finish();
		}
		return false;
	}
	
	static ProgressDialog myDialog;

	/**
	 * doInBackground runs on a worker thread, so every view change goes through view4post.post; no
	 * onPostExecute is defined and null is returned.
	 */
	class Task_Refresh extends AsyncTask<Object, Object, Object> {
		protected Object doInBackground(Object... params) {
			try {
				switch (myapp.getWhichSystemIsSelect()) {
				case 9:
					wdc.initWATERDataBase(WaterGuideActivity.this);
					break;
				case 10:
					// For the pollutant system (10) the bundled pollutantSource.xml asset is
					// opened and passed with isfirst to initPOLLUTANTDataBase. "isfirst" is set to
					// "no" only if that call returns without throwing.
					xml =getAssets().open("pollutantSource.xml");  
					wdc.initPOLLUTANTDataBase(WaterGuideActivity.this,isfirst,xml);
					if(sp==null){
						sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);  
					}
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("isfirst", "no");
					edit.commit();
					break;
				}
				view4post.post(new Runnable() {
					public void run() {
						myDialog.dismiss();
						LocalActivityManager ActivityManager = WaterGuideActivity.this.getLocalActivityManager(); 
						//清除
						ActivityManager.removeAllActivities(); 
						ActivityManager.destroyActivity("WaterOverviewActivity", true); 
						ActivityManager.destroyActivity("WaterParticularsActivity", true); 
						ActivityManager.destroyActivity("MymapActivity", true);
						ActivityManager.destroyActivity("MyconfigActivity", true);
						//重新显示
						if(current_activity_name.equals("WaterOverviewActivity")){
							setContainerView(current_activity_name,WaterOverviewActivity.class);
						}else if(current_activity_name.equals("WaterParticularsActivity")){
							setContainerView(current_activity_name,WaterParticularsActivity.class);
						}else if(current_activity_name.equals("MymapActivity")){
							setContainerView(current_activity_name,MymapActivity.class);
						}else if(current_activity_name.equals("MyconfigActivity")){
							setContainerView(current_activity_name,MyconfigActivity.class);
						}
						refresh_btn.setVisibility(View.VISIBLE);
						progress_bar.setVisibility(View.GONE);
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
				// The dialog cannot be cancelled: a failed update closes it, brings the button
				// back and says so.
				view4post.post(new Runnable() {
					public void run() {
						myDialog.dismiss();
						refresh_btn.setVisibility(View.VISIBLE);
						progress_bar.setVisibility(View.GONE);
						Toast.makeText(WaterGuideActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}
}
