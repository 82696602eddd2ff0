/*
 * Hosts the air-quality tabs: six radio buttons each load one screen into the container through
 * setContainerView, under the id kept in current_activity_name. The refresh button shows a
 * blocking dialog and starts Task_Refresh. That task rebuilds the local database for the selected
 * system off the main thread, then on the UI thread destroys all six embedded screens and reloads
 * only the current one. Five taps on the header within about three seconds, counted by HideClick
 * threads, open MyMessageActivity. The back key and the home button both return to WelcomeActivity
 * and finish this activity.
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

@SuppressWarnings("deprecation")
public class AirGuideActivity extends TheGroupActivity
{
	/**
	 * Shared by every refresh; Task_Refresh calls its database builders from the background
	 * thread.
	 */
	private WebDataConvert wdc = new WebDataConvert();
	private ImageButton refresh_btn;
	private ImageButton home_btn;
	private RelativeLayout progress_bar;
	View view4post;
	private GlobalParameterApplication myapp;
	private TextView head_textview;
	/**
	 * Static so that both the refresh button listener, which creates it, and the runnables posted
	 * by Task_Refresh, which dismiss it, reach the same dialog.
	 */
	static ProgressDialog myDialog; // loading dialog
	/**
	 * Id of the radio button last selected, which onActivityResult checks again; it stays 0 until
	 * a tab has been selected.
	 */
	private static int current_radio;
	private static Boolean isExit = false;
	private InputStream xml;
	/**
	 * Passed unchanged to initPOLLUTANTDataBase when the pollutant-source system is refreshed.
	 */
	private String isfirst = "";
	/**
	 * Name of the private SharedPreferences file in which the pollutant refresh stores isfirst =
	 * "no".
	 */
	private String FILE = "saveUserNamePwd";
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_frame);
		super.onCreate(savedInstanceState);

		// initViews must run before the first tab is checked, because onCheckedChanged uses
		// refresh_btn and progress_bar.
		initViews();
		
		 ((RadioButton) findViewById(R.id.radio_button1)).setChecked(true);
	}

	private void initViews()
	{
		// Used by Task_Refresh only to post its UI work back to the main thread.
		view4post=findViewById(R.id.container);
		progress_bar=(RelativeLayout)findViewById(R.id.pb_refresh);
		refresh_btn = (ImageButton) findViewById(R.id.btn_refresh);
		refresh_btn.setOnClickListener(new ButtonListener());
		home_btn = (ImageButton) findViewById(R.id.btn_home);
		home_btn.setOnClickListener(new ButtonListener());
		// The application object holds which system is selected, and that choice decides which
		// database Task_Refresh builds.
		myapp = (GlobalParameterApplication) getApplication();
		head_textview = (TextView) findViewById(R.id.head_textview);
		head_textview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tap starts a thread that holds the count up for about three seconds. For
				// example, taps at 0, 0.5, 1, 1.5 and 2 s give a count of 5, so the fifth tap
				// opens the screen. A pause longer than three seconds lets earlier taps drop out.
				new HideClick().start();
				if (HideClick.sIsAlive >= 5)
				{
					Intent intent = new Intent();
					intent.setClass(AirGuideActivity.this,
							MyMessageActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 准备要展示的界面容器资源
	 */
	protected ViewGroup getContainer()
	{
		return (ViewGroup) findViewById(R.id.container);
	}

	/**
	 * 初始化所有RadioButton
	 */
	protected void initRadioBtns()
	{
		// Covers the same six buttons that onCheckedChanged and Task_Refresh handle.
		initRadioBtn(R.id.radio_button1);
		initRadioBtn(R.id.radio_button2);
		initRadioBtn(R.id.radio_button3);
		initRadioBtn(R.id.radio_button4);
		initRadioBtn(R.id.radio_button5);
		initRadioBtn(R.id.radio_button6);
	}

	/**
	 * 根据选中的RadioButton切换显示的界面
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecking fires this too; only the button becoming checked loads a screen.
		if (isChecked)
		{
			switch (buttonView.getId())
			{
				case R.id.radio_button1:
					refresh_btn.setVisibility(View.GONE);
					progress_bar.setVisibility(View.VISIBLE);
					// The name is the key the embedded screen is kept under. Task_Refresh compares
					// against these same strings to reload the current tab, so a name changed here
					// must be changed there as well.
					current_activity_name = "HomeActivity";
					setContainerView(current_activity_name,
							AirHomeActivity.class);
					// Kept so that onActivityResult can reselect this tab.
					current_radio = R.id.radio_button1;
					refresh_btn.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					break;
				case R.id.radio_button2:
					refresh_btn.setVisibility(View.GONE);
					progress_bar.setVisibility(View.VISIBLE);
					current_activity_name = "ForcastActivity";
					setContainerView(current_activity_name,
							AirForcastActivity.class);
					current_radio = R.id.radio_button2;
					refresh_btn.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					break;
				case R.id.radio_button3:
					refresh_btn.setVisibility(View.GONE);
					progress_bar.setVisibility(View.VISIBLE);
					current_activity_name = "SiteContrastActivity";
					setContainerView(current_activity_name,
							AirSiteContrastActivity.class);
					current_radio = R.id.radio_button3;
					refresh_btn.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					break;
				case R.id.radio_button4:
					refresh_btn.setVisibility(View.GONE);
					progress_bar.setVisibility(View.VISIBLE);
					current_activity_name = "ListActivity";
					setContainerView(current_activity_name,
							AirListActivity.class);
					current_radio = R.id.radio_button4;
					refresh_btn.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					break;
				case R.id.radio_button5:
					refresh_btn.setVisibility(View.GONE);
					progress_bar.setVisibility(View.VISIBLE);
					current_activity_name = "GDMapActivity";
					setContainerView(current_activity_name,
							AirGDMapActivity.class);
					current_radio = R.id.radio_button5;
					refresh_btn.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					break;
				case R.id.radio_button6:
					refresh_btn.setVisibility(View.GONE);
					progress_bar.setVisibility(View.VISIBLE);
					current_activity_name = "AirConfigActivity";
					setContainerView(current_activity_name,
							AirConfigActivity.class);
					current_radio = R.id.radio_button6;
					refresh_btn.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 退回主界面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back leaves this activity for the welcome screen. The method returns false for every
		// key, including back after it has already navigated.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				intent.setClass(this, WelcomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open,
						R.anim.activity_keep);
				finish();
				break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Checking the stored button again calls onCheckedChanged, which reloads the screen that
		// was shown before the other activity returned.
		super.onActivityResult(requestCode, resultCode, data);
		 ((RadioButton) findViewById(current_radio)).setChecked(true);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	/**
	 * Runs on a background thread. The three switches test the same system value, so at most one
	 * database build runs: 8 for air, 9 for water, 10 for pollutant sources.
	 */
	class Task_Refresh extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				switch (myapp.getWhichSystemIsSelect())
				{
					case 8: // air
						wdc.initAIRDataBase(AirGuideActivity.this);
						break;
				}

				switch (myapp.getWhichSystemIsSelect())
				{
					case 9: // water
						wdc.initWATERDataBase(AirGuideActivity.this);
						break;
				}
				switch (myapp.getWhichSystemIsSelect())
				{
					case 10: // pollutant source
						// The pollutant-source build reads its data from a bundled asset, not from
						// the network.
						xml = getAssets().open("pollutantSource.xml");
						wdc.initPOLLUTANTDataBase(AirGuideActivity.this,
								isfirst, xml);
						// 首次使用，数据库建好之后，保存字符串到文件里
						if (sp == null)
							sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);
						// Saved only after initPOLLUTANTDataBase returns; if it throws, the flag
						// is not written and control moves to the catch block.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("isfirst", "no");
						editor.commit();
						break;
				}
				
				// Views and embedded activities may only be touched on the UI thread, so the
				// reload is posted there.
				view4post.post(new Runnable()
				{
					public void run()
					{						
							myDialog.dismiss();
							// All six screens are destroyed so that none keeps data from before
							// the refresh. Only the current tab is rebuilt now; the others are
							// rebuilt when next selected.
							LocalActivityManager ActivityManager = getLocalActivityManager();
							ActivityManager.destroyActivity("SiteContrastActivity", true);
				            ActivityManager.destroyActivity("ListActivity", true);
							ActivityManager.destroyActivity("HomeActivity", true);
				            ActivityManager.destroyActivity("GDMapActivity", true);
				            ActivityManager.destroyActivity("ForcastActivity", true);
				            ActivityManager.destroyActivity("AirConfigActivity", true);
				            //是在经过更新后，再次加载到屏幕上，否则再次动态加载之前ActivityManager就已经被销毁。
				            if(current_activity_name.equals("SiteContrastActivity")){
				            	setContainerView(current_activity_name,
			    						AirSiteContrastActivity.class);}
				            else if(current_activity_name.equals("ListActivity")){
				            	setContainerView(current_activity_name,
			    						AirListActivity.class);}
				            else if(current_activity_name.equals("HomeActivity")){
				            	setContainerView(current_activity_name,
				            			AirHomeActivity.class);}
				            else if(current_activity_name.equals("GDMapActivity")){
				            	setContainerView(current_activity_name,
				            			AirGDMapActivity.class);
				            }
				            else if(current_activity_name.equals("ForcastActivity")){
				            	setContainerView(current_activity_name,
				            			AirForcastActivity.class);
				            }
				            else if(current_activity_name.equals("AirConfigActivity")){
				            	setContainerView(current_activity_name,
				            			AirConfigActivity.class);
				            }
				            // Restores the refresh button that the click listener hid.
				            refresh_btn.setVisibility(View.VISIBLE);
							progress_bar.setVisibility(View.GONE);
					}
				});

			}
			catch (Exception ex)
			{
				// The refresh failed and nothing was reloaded: the dialog is closed and the button
				// brought back, and the user is told.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						myDialog.dismiss();
						refresh_btn.setVisibility(View.VISIBLE);
						progress_bar.setVisibility(View.GONE);
						Toast.makeText(AirGuideActivity.this, "网络数据异常！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}

	private class ButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_refresh:
				// This dialog cannot be cancelled by the user. Only the runnables posted from
				// Task_Refresh, after the refresh or its failure, dismiss it.
				myDialog = ProgressDialog.show(AirGuideActivity.this, "数据更新",
						"更新中,请稍后..", true, false);
				// Hiding the button until the task finishes prevents a second refresh from
				// starting while one is still running.
				v.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				new Task_Refresh().execute();				
				break;
			// Same route as the back key: go to the welcome screen and finish.
			case R.id.btn_home:
				Intent intent = new Intent();
				intent.setClass(AirGuideActivity.this, WelcomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open,
						R.anim.activity_keep);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each instance stands for one header tap, and sIsAlive counts the taps whose three-second
	 * window is still open.
	 */
	static class HideClick extends Thread
	{
		/**
		 * Volatile so that the UI thread sees the latest count when it reads it without the lock.
		 */
		public static volatile int sIsAlive = 0;

		// Counted on the tapping thread, so the fifth tap already sees itself. The count is
		// changed under the class lock, as the ending threads lower it at the same time.
		HideClick()
		{
			synchronized (HideClick.class)
			{
				sIsAlive++;
			}
		}

		@Override
		public void run()
		{
			// If the sleep is interrupted, the count is still lowered, so that tap drops out
			// early.
			try
			{
				sleep(3000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			synchronized (HideClick.class)
			{
				// Keeps the count from going below zero.
				if (sIsAlive > 0)
				{
					sIsAlive--;
				}
			}
			super.run();
		}
	}
}
