/*
 * Hosts four pages (home, search, map, settings) inside one container through TheGroupActivity,
 * swapping the hosted page whenever a bottom radio button becomes checked and remembering which
 * one in current_activity_name and current_radio. The header title follows the system code held by
 * GlobalParameterApplication. The refresh button shows a progress dialog and runs Task_Refresh,
 * which rebuilds the local data off the UI thread and then posts back to the container view to
 * destroy the hosted pages and recreate the one on screen. The back key and the home button both
 * open WelcomeActivity and finish this activity.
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

/**
 * 污染源Activity的向导类
 * @description 本类实现了创建底部的向导栏和个字页面的跳转
*/

@SuppressWarnings("deprecation")
public class PollutantGuideActivity extends TheGroupActivity {


	
	private static Boolean isExit = false;
	/**
	 * Id of the last checked page button; it is static and is read by onActivityResult to show the
	 * same page again.
	 */
	private static int current_radio;

	private TextView head_textview;
	private ImageButton home_btn;
	private GlobalParameterApplication myapp; // 主程序会使用到的宏内存类

	private ImageButton refresh_btn;
	
	/**
	 * Stream over the pollutantSource.xml asset, opened anew on each refresh of system 10.
	 */
	private InputStream xml;
	private WebDataConvert wdc = new WebDataConvert();
	
	private String isfirst ="";
	/**
	 * Name of the private SharedPreferences file in which a refresh stores "isfirst" as "no".
	 */
	private String FILE = "saveUserNamePwd";
	private SharedPreferences sp = null;
	
	/**
	 * The page container; Task_Refresh posts its UI work through it, because doInBackground runs
	 * off the main thread.
	 */
	View view4post;//发送Runnable消息时候的对象
	
	/**
	 * 界面切换或数据更新时显示的旋转动画
	 */
	private RelativeLayout progress_bar;
	
	/**
	 * 定义本类的自定义Dialog用于数据更新
	 * @Fields myDialog:自定义进度条对话框
	 */
	static ProgressDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		// initRadioBtns and getContainer look up views of activity_guide, so that layout is set
		// before the base class's onCreate runs.
		super.onCreate(savedInstanceState);//这一句放到中间

		// Checking radio_bt1 afterwards loads the home page through onCheckedChanged, which uses
		// refresh_btn and progress_bar, so these must be found first.
		initViews();
		((RadioButton) findViewById(R.id.radio_bt1)).setChecked(true);
	}

	private void initViews() {

		view4post = findViewById(R.id.container);
		
		progress_bar = (RelativeLayout)findViewById(R.id.pb_refresh);
		refresh_btn = (ImageButton)findViewById(R.id.btn_refresh);
		refresh_btn.setOnClickListener(new ButtonListener());
		
		home_btn = (ImageButton)findViewById(R.id.btn_home);
		home_btn.setOnClickListener(new ButtonListener());
		
		head_textview = (TextView)findViewById(R.id.head_textview);
		// Code 9 gives the water-quality title and 10 the pollutant title; any other code keeps
		// the layout's own text.
		myapp = (GlobalParameterApplication)getApplication();
		
		//设置标题名称
		switch(myapp.getWhichSystemIsSelect()){
		case 9:head_textview.setText("水环境质量在线系统");
		break;
		case 10:head_textview.setText("污染源在线系统");
		break;
		}
	}




	@Override
	protected ViewGroup getContainer() {
		return (ViewGroup) findViewById(R.id.container);
	}

	@Override
	protected void initRadioBtns() {
		initRadioBtn(R.id.radio_bt1);//主页
		initRadioBtn(R.id.radio_bt2);//搜索
		initRadioBtn(R.id.radio_bt3);//地图
		initRadioBtn(R.id.radio_bt4);//设置
	}

	/**
	 * 重写基类的点击方法，切换到所选按钮对应的界面
	 * @param  buttonView:被点击的按钮对象
	 * @param  isChecked:按钮是否被选中
	 * @return void
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls here; only the newly checked button switches the page.
		if (isChecked) {
			switch (buttonView.getId()) {
			//点击的是主页
			case R.id.radio_bt1:
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				// The name is the id under which setContainerView hosts the page; Task_Refresh
				// reads it later to know which page to rebuild.
				current_activity_name = "PollutantHomeActivity";
				setContainerView(current_activity_name,PollutantHomeActivity.class);
				current_radio = R.id.radio_bt1;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
				//点击的是搜索
			case R.id.radio_bt2:
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				current_activity_name = "PollutantSearchActivity";
				setContainerView(current_activity_name,PollutantSearchActivity.class);
				current_radio = R.id.radio_bt2;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
				//点击的是地图
			case R.id.radio_bt3:
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				current_activity_name = "MymapActivity";
				setContainerView(current_activity_name,MymapActivity.class);
				current_radio = R.id.radio_bt3;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;
				//点击的是设置
			case R.id.radio_bt4:
				refresh_btn.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				current_activity_name = "MyconfigActivity";
				setContainerView(current_activity_name,MyconfigActivity.class);
				current_radio = R.id.radio_bt4;
				refresh_btn.setVisibility(View.VISIBLE);
				progress_bar.setVisibility(View.GONE);
				break;

			}
		}
	}





	// 对返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open,
					R.anim.activity_keep);
			finish();
		}
		// False is returned for every key, the back key included, after its handling above.
		return false;
	}



	/**
	 * 子Activity返回结果时，重新选中之前选中的按钮，使界面仍显示原来的页面
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((RadioButton)findViewById(current_radio)).setChecked(true);
	}

	  //toolbar点击事件处理  
    private class ButtonListener  implements View.OnClickListener { 
       @Override  
       public void onClick(View v) {  
    	   switch(v.getId()) {
           case R.id.btn_refresh:
			    // The button hides itself and the spinner stays up until a Runnable posted by
			    // Task_Refresh restores both, whether the update succeeds or throws.
			    myDialog = ProgressDialog.show(PollutantGuideActivity.this,"数据更新", "更新中,请稍后..", true,false);
			    v.setVisibility(View.GONE);//刷新按钮消失
			    progress_bar.setVisibility(View.VISIBLE);//显示旋转动画
		        Task_Refresh mytask = new Task_Refresh();
		        mytask.execute ();
            	break;
           // Same path as the back key: WelcomeActivity opens with the given animation and this
           // activity finishes.
           case R.id.btn_home:
        		Intent intent = new Intent();
     			intent.setClass(PollutantGuideActivity.this, WelcomeActivity.class);
     			startActivity(intent);
     			overridePendingTransition(R.anim.activity_open, R.anim.activity_keep);
     			finish();
     			break;
          }

       }
    }
    
    
 /**
  * Only doInBackground is overridden, so every UI change after the update is posted to view4post
  * rather than made in onPostExecute.
  */
 class Task_Refresh extends AsyncTask<Object,Object,Object>{  
   	 
       @Override  
       protected Object doInBackground(Object... params) { 

       	try{

                    	 // The selected system decides what is rebuilt: 9 reloads water data, 10
                    	 // reloads pollutant data from the asset and records the flag; any other
                    	 // code goes straight to the success Runnable.
                    	 switch(myapp.getWhichSystemIsSelect())
                     	{	

                     		case 9:
                     			
                     			wdc.initWATERDataBase(PollutantGuideActivity.this);
                     			break;
                     		
                     		case 10:
                     			xml = getAssets().open("pollutantSource.xml");
                     			wdc.initPOLLUTANTDataBase(PollutantGuideActivity.this,isfirst,xml);
                     			//更新完数据库后更新之前SharedPreferences是否更新的标志isfirst值，在后续可以继续更新
								if(sp==null){
									// Fetched lazily and kept in sp, so later refreshes reuse the
									// same object.
									sp = getSharedPreferences(FILE, Context.MODE_PRIVATE);//获取SharedPreferences对象
								}
								// 获取Editor对象
								SharedPreferences.Editor editor = sp.edit();
								// 设置参数
								editor.putString("isfirst", "no");
								
								// commit writes synchronously and returns only after the write;
								// this runs on the task's worker thread.
								editor.commit();// 提交参数
                     			break;

                     	}
                     	
                      	
                     	//为了修正该线程无法操作activity对象，在这里发送一个post
                     	view4post.post(new Runnable() {
         		          public void run() {
         		        	  myDialog.dismiss();
         		        	  LocalActivityManager ActivityManager = getLocalActivityManager();
         		        	  // Every hosted page is dropped, and each of the four ids is
         		        	  // destroyed below, so the page recreated next reads the new data
         		        	  // instead of a kept instance.
         		        	  ActivityManager.removeAllActivities();//移除所有界面  创建新的界面
         		        	  
         		        	  ActivityManager.destroyActivity("MymapActivity", true);
         		        	  ActivityManager.destroyActivity("MyconfigActivity", true);
         		        	  ActivityManager.destroyActivity("PollutantSearchActivity", true);
         		        	  ActivityManager.destroyActivity("PollutantHomeActivity", true);
         		        	  
								//重新创建当前显示的界面
								if(current_activity_name.equals("PollutantSearchActivity")){

									// Only the page on screen is rebuilt here; the others are
									// hosted again through onCheckedChanged when their button is
									// next checked.
									setContainerView(current_activity_name,PollutantSearchActivity.class);

								}
								else if(current_activity_name.equals("MymapActivity")){

									setContainerView(current_activity_name,MymapActivity.class);

								}
								else if(current_activity_name.equals("MyconfigActivity")){

									setContainerView(current_activity_name,MyconfigActivity.class);

								}
								else if(current_activity_name.equals("PollutantHomeActivity")){

									setContainerView(current_activity_name,PollutantHomeActivity.class);

								}
         		        	  
         		        	  //重新显示按钮
         		        	  	refresh_btn.setVisibility(View.VISIBLE);
     					        progress_bar.setVisibility(View.GONE);//隐藏旋转动画
         		          }
         		        });

       		} catch (Exception e) {
       			e.printStackTrace();
       			// The dialog cannot be cancelled: a failed update closes it, brings the button
       			// back and says so.
       			view4post.post(new Runnable() {
       				public void run() {
       					myDialog.dismiss();
       					refresh_btn.setVisibility(View.VISIBLE);
       					progress_bar.setVisibility(View.GONE);
       					Toast.makeText(PollutantGuideActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
       				}
       			});
       		}
       		// The result is unused; completion is signalled only by the posted Runnables.
       		return null;
       	}

    }    
	
}
