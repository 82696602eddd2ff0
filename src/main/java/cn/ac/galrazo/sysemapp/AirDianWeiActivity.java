/*
 * Lists monitoring sites in three categories, each fetched by a sitecontrol filter and cached in
 * its own list: category 1 uses '3' or '1', 2 uses '4' or '2', and 3 uses '2', '1' or '5'. The
 * control field holds the chosen category and decides which list DBAAsyncTask loads, which list
 * the sort icons reorder and which list a tapped row is read from. DBAAsyncTask fetches a list
 * only while it is null, then on the UI thread sorts it by ascending AQI, binds it and shows it.
 * The getdata thread can fill lists 2 and 3 before they are first chosen, and tapping a row opens
 * AirChartActivity with that site's name and id.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sict.basicClass.DianWeiListAdapter;
import sict.beans.SiteDetails_List;
import sict.util.WebDataConvert;

/***
 * 点位列表
 * 
 */
public class AirDianWeiActivity extends Activity implements View.OnClickListener {

	private Button back;// 返回按钮
	private int control=1;// 当前分类 1：sitecontrol_guo 2：sitecontrol_shi 3：sitecontrol_all
	private List<SiteDetails_List> listItems1=null;//sitecontrol 3、1 的点位
	private List<SiteDetails_List> listItems2=null;//sitecontrol 4、2 的点位
	private List<SiteDetails_List> listItems3=null;//sitecontrol 2、1、5 的点位
	private ListView lsv;// 点位列表
	private ImageView aqi_sort;
	private ImageView aqi_sort2;
	private ImageView aqi_sort3;
	/**
	 * One flag shared by all three sort icons: true means the next tap sorts ascending. It starts
	 * false, so the first tap sorts descending.
	 */
	private boolean isAscend;
	private ProgressBar dianweiProgressBar;// 进度条
	/**
	 * Runs on a plain thread started at the end of onCreate, alongside DBAAsyncTask. It fetches
	 * lists 2 and 3 every time and overwrites whatever they hold; errors are only printed, and the
	 * lists keep their old values.
	 */
	Runnable getdata = new Runnable() {

		@Override
		public void run() {
			try {
				listItems2 = wdc.getSitesData(AirDianWeiActivity.this,
						"sitecontrol='4' or sitecontrol='2'");
				listItems3 = wdc.getSitesData(AirDianWeiActivity.this,
						"sitecontrol='2' or sitecontrol='1' or sitecontrol='5'");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Replaced by a new instance at the start of each DBAAsyncTask run.
	 */
	private WebDataConvert wdc = new WebDataConvert();
	private DianWeiListAdapter adapter;
	private Button sitecontrol_guo;
	private Button sitecontrol_shi;
	private Button sitecontrol_all;
	private LinearLayout radio1;
	private LinearLayout radio2;
	private LinearLayout radio3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianwei);

		initview();
		// Loads category 1, the starting value of control, before any tab is pressed.
		DBAAsyncTask dbat = new DBAAsyncTask();
		dbat.execute();

		lsv.setOnItemClickListener(oitc);
		aqi_sort.setOnClickListener(ocl);
		aqi_sort2.setOnClickListener(ocl);
		aqi_sort3.setOnClickListener(ocl);
		back.setOnClickListener(this);
		sitecontrol_guo.setOnClickListener(this);
		sitecontrol_shi.setOnClickListener(this);
		sitecontrol_all.setOnClickListener(this);
		new Thread(getdata).start();
	}

	/**
	 * @Title: initview
	 * @Description: 获取控件id
	 * @param
	 * @return void
	 * @throws
	 */
	private void initview() {
		back = (Button) findViewById(R.id.back);
		lsv = (ListView) findViewById(R.id.dianweilst);
		lsv.setDivider(null);
		// Hidden until DBAAsyncTask has sorted and bound a list, so no list shows while loading.
		lsv.setVisibility(View.GONE);

		aqi_sort = (ImageView) findViewById(R.id.aqi_sort);
		aqi_sort2 = (ImageView) findViewById(R.id.aqi_sort2);
		aqi_sort3 = (ImageView) findViewById(R.id.aqi_sort3);

		sitecontrol_guo = (Button) findViewById(R.id.sitecontrol_guo);
		sitecontrol_shi = (Button) findViewById(R.id.sitecontrol_shi);
		sitecontrol_all = (Button) findViewById(R.id.sitecontrol_all);
		radio1 = (LinearLayout)findViewById(R.id.radio1);
		radio2 = (LinearLayout)findViewById(R.id.radio2);
		radio3 = (LinearLayout)findViewById(R.id.radio3);
		dianweiProgressBar = (ProgressBar) findViewById(R.id.dianweiProgressBar);
	}

	/**
	 * @Title: onClick
	 * @Description: 控件单击事件
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each tab highlights its own background, sets control, hides the list and starts a new
		// task. If that category is already cached, the task skips the fetch and only sorts and
		// rebinds.
		case R.id.sitecontrol_guo:
			radio1.setBackgroundResource(R.drawable.gk_pre);
			radio2.setBackgroundResource(R.drawable.sk_pic);
			radio3.setBackgroundResource(R.drawable.qs_pic);
			control = 1;
			lsv.setVisibility(View.GONE);
			DBAAsyncTask dbat1 = new DBAAsyncTask();
			dbat1.execute();
			break;
		case R.id.sitecontrol_shi:
			radio1.setBackgroundResource(R.drawable.gk_pic);
			radio2.setBackgroundResource(R.drawable.sk_pre);
			radio3.setBackgroundResource(R.drawable.qs_pic);
			control=2;
			lsv.setVisibility(View.GONE);
			DBAAsyncTask dbat2 = new DBAAsyncTask();
			dbat2.execute();
			break;
		case R.id.sitecontrol_all:
			radio1.setBackgroundResource(R.drawable.gk_pic);
			radio2.setBackgroundResource(R.drawable.sk_pic);
			radio3.setBackgroundResource(R.drawable.qs_pre);
			control=3;
			lsv.setVisibility(View.GONE);
			DBAAsyncTask dbat3 = new DBAAsyncTask();
			dbat3.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击事件，按当前控点类型的列表进行AQI排序
	 */
	public android.view.View.OnClickListener ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the icon for the current category acts. A tap on another category's icon, or a
			// tap before its list has loaded, does nothing. Example: with control 2 and isAscend
			// false, tapping aqi_sort2 sorts listItems2 descending, sets isAscend to true and
			// shows sx01.
			switch (control) {
			case 1:
				if (v.getId() == R.id.aqi_sort && listItems1 != null) {
					if (isAscend) {
						SortAQIbyAsc(listItems1);
						isAscend = false;
						v.setBackgroundResource(R.drawable.sx02);
					} else if (!isAscend) {
						SortAQIbyDec(listItems1);
						isAscend = true;
						v.setBackgroundResource(R.drawable.sx01);
					}
					BindAdapter(listItems1);
				}
				break;
			case 2:
				if (v.getId() == R.id.aqi_sort2 && listItems2 != null) {
					if (isAscend) {
						SortAQIbyAsc(listItems2);
						isAscend = false;
						v.setBackgroundResource(R.drawable.sx02);
					} else {
						SortAQIbyDec(listItems2);
						isAscend = true;
						v.setBackgroundResource(R.drawable.sx01);
					}
					BindAdapter(listItems2);
				}
				break;
			case 3:
				if (v.getId() == R.id.aqi_sort3 && listItems3 != null) {
					if (isAscend) {
						SortAQIbyAsc(listItems3);
						isAscend = false;
						v.setBackgroundResource(R.drawable.sx02);
					} else {
						SortAQIbyDec(listItems3);
						isAscend = true;
						v.setBackgroundResource(R.drawable.sx01);
					}
					BindAdapter(listItems3);
				}
				break;
			default:
				break;

			}
		}
	};

	/**
	 * @Title: BindAdapter
	 * @Description: 填充adapter
	 * @param listItems1
	 * @return void
	 * @throws
	 */
	public void BindAdapter(List<SiteDetails_List> listItems1) {

		// A new adapter is created on every call; the sort handlers call this after each sort so
		// the rows show the new order.
		adapter = new DianWeiListAdapter(this, listItems1);
		adapter.notifyDataSetChanged();
		lsv.setAdapter(adapter);

	}

	/**
	 * 升序
	 * @param listItems1
	 */
	public void SortAQIbyAsc(List<SiteDetails_List> listItems1) {
		// An empty list is left unchanged. Otherwise the first row whose name contains 全市, 国控 or
		// 市控 is taken out before sorting and put back at index 0, so it stays on top whatever its
		// AQI.
		if (listItems1.size() > 0) {
			int i;
			SiteDetails_List sl = new SiteDetails_List();
			for (i = 0; i < listItems1.size(); i++) {
				sl = listItems1.get(i);
				if (sl.getSiteName().contains("全市")
						|| sl.getSiteName().contains("国控")
						|| sl.getSiteName().contains("市控"))
					break;
			}

			if (i < listItems1.size()) {
				listItems1.remove(i);
			}

			Collections.sort(listItems1, new Comparator<SiteDetails_List>() {

				@Override
				public int compare(SiteDetails_List arg0, SiteDetails_List arg1) {

					String str1 = arg0.getAQI();
					String str2 = arg1.getAQI();
					// A null or non-digit AQI counts as 1000 so it sorts after real readings.
					// Example: AQIs "85", null, "42" come out as 42, 85, null.
					if(str1 == null){
						str1 = "1000";
					}
					if(str2 == null){
						str2 = "1000";
					}
					if (!str1.matches("^[0-9]+$"))
						str1 = "1000";
					if (!str2.matches("^[0-9]+$"))
						str2 = "1000";
					// Collections.sort is stable, so sites with equal AQI keep their previous
					// relative order.
					return Integer.compare(Integer.parseInt(str1), Integer.parseInt(str2));

				}
			});

			// If no name matched, the loop ends with i equal to size and sl holding the last row,
			// which was never removed. contains(sl) is then true, and nothing is added twice.
			if (!listItems1.contains(sl)) {
				listItems1.add(0, sl);
			}
		}

	}

	/**
	 * 降序
	 * @param listItems1
	 */
	public void SortAQIbyDec(List<SiteDetails_List> listItems1) {
		if (listItems1.size() > 0) {
			int i;
			SiteDetails_List sl = new SiteDetails_List();
			for (i = 0; i < listItems1.size(); i++) {
				sl = listItems1.get(i);
				if (sl.getSiteName().contains("全市")
						|| sl.getSiteName().contains("国控")
						|| sl.getSiteName().contains("市控"))
					break;
			}

			if (i < listItems1.size()) {
				listItems1.remove(i);
			}

			Collections.sort(listItems1, new Comparator<SiteDetails_List>() {

				@Override
				public int compare(SiteDetails_List arg0, SiteDetails_List arg1) {

					String str1 = arg0.getAQI();
					String str2 = arg1.getAQI();
					// Here a missing or non-digit AQI becomes -1, so in descending order it again
					// lands last. Example: "85", null, "42" come out as 85, 42, null.
					if(str1 == null){
						str1 = "-1";
					}
					if(str2 == null){
						str2 = "-1";
					}
					if (!str1.matches("^[0-9]+$"))
						str1 = "-1";
					if (!str2.matches("^[0-9]+$"))
						str2 = "-1";
					// The arguments are swapped compared with the ascending comparator, which
					// gives highest AQI first.
					return Integer.compare(Integer.parseInt(str2), Integer.parseInt(str1));

				}
			});

			// As in the ascending sort, the matched row goes back to index 0, and with no match
			// the last row simply stays where the sort put it.
			if (!listItems1.contains(sl)) {
				listItems1.add(0, sl);
			}
		}

	}

	/**
	 *listview 点击跳转
	 */
	public AdapterView.OnItemClickListener oitc = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			// position is looked up in the list of the current category, the same list the last
			// BindAdapter for that category used; row 0 is the row the sorts keep on top.
			switch (control) {
			case 1:
				intent.putExtra("Selectedsite", listItems1.get(position)
						.getSiteName());
				intent.putExtra("Selectedsiteid", listItems1.get(position)
						.getSiteId());
				intent.setClass(AirDianWeiActivity.this, AirChartActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent.putExtra("Selectedsite", listItems2.get(position)
						.getSiteName());
				intent.putExtra("Selectedsiteid", listItems2.get(position)
						.getSiteId());
				intent.setClass(AirDianWeiActivity.this, AirChartActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent.putExtra("Selectedsite", listItems3.get(position)
						.getSiteName());
				intent.putExtra("Selectedsiteid", listItems3.get(position)
						.getSiteId());
				intent.setClass(AirDianWeiActivity.this, AirChartActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * @ClassName: DBAAsyncTask
	 * @Description: 加载当前分类的点位数据并显示
	 */
	class DBAAsyncTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {

			// A list that is already loaded, by an earlier run or by getdata, is reused without a
			// fetch.
			try {
				wdc = new WebDataConvert();
				if (control == 1) {
					//控点 1 3 
					if(listItems1 == null){
					// publishProgress comes just before a fetch, so the progress bar shows only
					// when data is actually requested.
					publishProgress();
					listItems1 = wdc.getSitesData(AirDianWeiActivity.this,
							"sitecontrol='3' or sitecontrol='1'");
					}
				} else if (control == 2) {
					if(listItems2 == null){
						publishProgress();
					listItems2 = wdc.getSitesData(AirDianWeiActivity.this,
							"sitecontrol='4' or sitecontrol='2'");
					}
				} else {
					if(listItems3 == null){
						publishProgress();
					listItems3 = wdc.getSitesData(AirDianWeiActivity.this,
							"sitecontrol='2' or sitecontrol='1' or sitecontrol='5'");
					}
				}
			} catch (Exception e) {
				// On failure the list stays hidden; the progress bar goes and the user is told.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dianweiProgressBar.setVisibility(View.GONE);
						Toast.makeText(AirDianWeiActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
					}
				});
				// Returning here skips the sort and bind step, so the list stays hidden.
				return null;
			}
			// Sorting and binding go through runOnUiThread so they run on the UI thread (a post to lsv
			// is lost when it comes while lsv is being attached). The default order is ascending AQI.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A category chosen after this task read control may still be unloaded: the task
					// started by that choice loads and binds it.
					if ((control == 1 ? listItems1 : control == 2 ? listItems2 : listItems3) == null) {
						return;
					}
					switch (control) {
						case 1:
							// Every load sorts ascending, even for a cached list, while isAscend
							// is left as it was; the icon's next tap therefore keeps the direction
							// it had before.
							SortAQIbyAsc(listItems1);
							BindAdapter(listItems1);
							lsv.setVisibility(View.VISIBLE);
							// The bar is hidden in each branch only after the list is visible, so
							// the screen is never blank with no indicator.
							dianweiProgressBar.setVisibility(View.GONE);
						break;
						case 2:
							SortAQIbyAsc(listItems2);
							BindAdapter(listItems2);
							lsv.setVisibility(View.VISIBLE);
							dianweiProgressBar.setVisibility(View.GONE);
							break;
						case 3:
							SortAQIbyAsc(listItems3);
						    BindAdapter(listItems3);
							lsv.setVisibility(View.VISIBLE);
							dianweiProgressBar.setVisibility(View.GONE);
							break;
						default:
							break;
					}
					
				}
			});
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// The progress bar is a view, so it is shown from the UI thread.
			dianweiProgressBar.setVisibility(View.VISIBLE);
		}

	}

}
