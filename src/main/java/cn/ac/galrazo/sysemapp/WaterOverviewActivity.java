/*
 * Shows the overview page inside WaterGuideActivity: an update time and a grid whose items come
 * from WebDataConvert. Tapping one of the first four items replaces the parent's container with
 * WaterParticularsActivity, passing the tapped position as the "page" extra, and checks the
 * parent's second tab. The casts to ActivityGroup mean it only works as a child of an activity
 * group whose window has R.id.container, as WaterGuideActivity has.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import sict.basicClass.GridAdapter;
import sict.basicClass.Grid_Item;
import sict.util.WebDataConvert;

public class WaterOverviewActivity extends Activity {
	GridView gridview;
	ArrayList<Grid_Item> gridItemList;
	WebDataConvert wdc=new WebDataConvert();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);

		TextView tv_main_time=(TextView)findViewById(R.id.tv_main_time);
		tv_main_time.setText(wdc.getMainTimeSite(this, "2"));
		
		gridview=(GridView)findViewById(R.id.gridview);
		/* 获得主页上的item名字和图片 */
		gridItemList= wdc.getMainItem(this);
		GridAdapter ga=new GridAdapter(this,gridItemList);
		gridview.setAdapter(ga);
		
		/**
		 * function:每个GRID的点击事件
		 */
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only positions 0 to 3 open a details page; taps on later items do nothing.
				if(position < 4){
					LinearLayout container = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.container);
					// Clearing the container first leaves only the details page's decor view in
					// it.
					container.removeAllViews();
					
					Intent intent = new Intent(WaterOverviewActivity.this, WaterParticularsActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, LocalActivityManager destroys and recreates an
					// existing child under the same id, so the new "page" extra is read afresh.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					System.out.println("----------------------传递的页面ID------------------------"+position);
					// The position is sent as a string, e.g. the third item gives "2".
					intent.putExtra("page", String.valueOf(position));
					Window subActivity = ((ActivityGroup)getParent()).getLocalActivityManager()
							.startActivity("WaterParticularsActivity", intent);
					container.addView(subActivity.getDecorView());
					
					RadioButton rb=(RadioButton)getParent().findViewById(R.id.radio_bt2);
					rb.setChecked(true);
				}
			}
		});
    }
}
