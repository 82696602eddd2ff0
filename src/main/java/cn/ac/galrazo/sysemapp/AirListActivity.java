/*
 * Shows air-quality history on three radio-button tabs: day and month tabs list city AQI rows in a
 * pull-to-refresh, load-more list, and a third tab shows a year comparison column chart with a
 * legend and a yearly ranking list. Each fetch runs on a GetContrastThread, which calls
 * WebServiceHelper, converts the reply with WebDataConvert and stores it in shared fields (ll1,
 * ll2, list1, lly, llj, yAdpter). It then posts a code to mHandler, and mHandler updates the views
 * on the UI thread. The list's adapter wraps result, which the handler refills from ll1 or ll2.
 * myAdpter is created only in the tab listener, yet handleMessage notifies it after every code.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import sict.basicClass.CityAQIListAdapter;
import sict.basicClass.JbAdapter;
import sict.basicClass.WebServiceHelper;
import sict.basicClass.YearContrastListAdapter;
import sict.beans.YearContrast_List;
import sict.customClass.AutoListView;
import sict.statics.Statics_String;
import sict.util.Tools;
import sict.util.WebDataConvert;

/**
 * sitesList calls back onRefresh for a pull-down and onLoad for load-more.
 */
public class AirListActivity extends Activity  implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	
	private RadioGroup genderGroup;
	private LinearLayout container1;
	private AutoListView sitesList;
	private RadioButton list_button1, list_button2, list_button3;
	
	private CityAQIListAdapter myAdpter;
	private YearContrastListAdapter yAdpter;
	private JbAdapter jAdpter;

	private WebDataConvert wdc = new WebDataConvert();
	private Tools tls = new Tools();

	private ScrollView container2;
	private ListView y_sitesdetailsList, y_jbList;

	/**
	 * Rows converted from the last day-tab reply; the worker thread replaces the whole list on
	 * each load.
	 */
	private List<String[]> ll1 = new ArrayList<String[]>();
	/**
	 * Rows converted from the last month-tab reply.
	 */
	private List<String[]> ll2 = new ArrayList<String[]>();
	/**
	 * The list the current CityAQIListAdapter wraps; it is cleared and refilled in place so the
	 * adapter sees the change.
	 */
	private List<String[]> result = new ArrayList<String[]>();
	/**
	 * Year comparison rows read by the chart, indexed as lly.get(year)[pollutant].
	 */
	private List<String[]> lly = new ArrayList<String[]>();
	/**
	 * Yearly ranking rows, one per year the service answered.
	 */
	private List<String[]> llj = new ArrayList<String[]>();
	/**
	 * Raw year comparison strings; list1.size()/5 is taken as the number of years in the chart and
	 * legend.
	 */
	private ArrayList<String> list1 = new ArrayList<String>();
	
	/**
	 * Each screen starts its own counts. Each counter is incremented before its request, so the
	 * first request for a tab sends "1".
	 */
	private int whichBtnIsChecked = 1;
	private int theDayNumOfLoadMore = 0;
	private int theMouthNumOfLoadMore = 0;
	private ColumnChartView ychart;
	
	/**
	 * X positions 0.0 to 4.0 and their pollutant labels, filled in onCreate for the chart's bottom
	 * axis.
	 */
	List<Float> lf_x=new ArrayList<Float>();
	List<String> ls_x=new ArrayList<String>();

	private LinearLayout tuliContainer;
	private ColumnChartData ydata;
	/**
	 * Sent with every getContrastData and getContrastDataList call.
	 */
	private String id = "2101000000";
	private boolean yhasAxes = true;
	private boolean yhasAxesNames = true;
	private boolean yhasLabels = true;
	private boolean yhasLabelForSelected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
        initViews();
        
        // Needs at least five entries in strAirPollName_s; position i is labelled with name i.
        for(int i =0;i<5;i++){
        	this.lf_x.add(Float.parseFloat(i+""));
        	this.ls_x.add(Statics_String.strAirPollName_s[i]);
        }
        
		// Both year-tab adapters start empty; the worker thread and the handler replace them once
		// data arrives.
		yAdpter = new YearContrastListAdapter(this, new ArrayList<YearContrast_List>());
		y_sitesdetailsList.setAdapter(yAdpter);
	
		jAdpter = new JbAdapter(this, new ArrayList<String[]>());
		y_jbList.setAdapter(jAdpter);
		
		sitesList.setOnRefreshListener(this);
		sitesList.setOnLoadListener(this);
	}
	
	public void initViews()
	{
		y_sitesdetailsList = (ListView)findViewById(R.id.y_sitesdetailsList);
		y_jbList = (ListView)findViewById(R.id.y_jbList);
		sitesList = (AutoListView)findViewById(R.id.sitesList);
		list_button1 = (RadioButton)findViewById(R.id.list_button1);
		list_button2 = (RadioButton)findViewById(R.id.list_button2);
		list_button3 = (RadioButton)findViewById(R.id.list_button3);
		container1 = (LinearLayout)findViewById(R.id.container1);
		tuliContainer = (LinearLayout)findViewById(R.id.tuliContainer);
		container2 = (ScrollView)findViewById(R.id.container2);
		ychart = (ColumnChartView) findViewById(R.id.ychart);		
		
		genderGroup = (RadioGroup) findViewById(R.id.genderGroup);
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == list_button1.getId()) {
					container1.setVisibility(View.VISIBLE);
					container2.setVisibility(View.GONE);
					// Clearing result and binding a fresh adapter empties the list until the
					// handler refills it.
					result.clear();
					
					myAdpter = new CityAQIListAdapter(AirListActivity.this, result);
					sitesList.setAdapter(myAdpter);
					
					whichBtnIsChecked = 1;
					// A tab fetches its first page only if it has never loaded; otherwise code 10
					// replays the cached ll1 rows.
					if(ll1.size() == 0)
					{
						theDayNumOfLoadMore++;
						loadData("getHistoryCityAQI24hByDay", theDayNumOfLoadMore+"");
					}
					else
					{
						mHandler.obtainMessage(10).sendToTarget();
					}
				} 
				else if(checkedId == list_button2.getId()){
					container1.setVisibility(View.VISIBLE);
					container2.setVisibility(View.GONE);
					result.clear();
					
					myAdpter = new CityAQIListAdapter(AirListActivity.this, result);
					sitesList.setAdapter(myAdpter);
					
					whichBtnIsChecked = 2;
					if(ll2.size() == 0)
					{
						theMouthNumOfLoadMore++;
						loadData("getHistoryCityAQI30dByMouth", theMouthNumOfLoadMore+"");
					}
					else
					{
						mHandler.obtainMessage(20).sendToTarget();
					}
				}
				else if(checkedId == list_button3.getId()){
					container1.setVisibility(View.GONE);
					container2.setVisibility(View.VISIBLE);
					
					// The chart and the ranking are fetched by separate threads, and each posts
					// its own code, so either may finish first.
					if(lly.size()==0){
						GetContrastThread getYearContrastThread = new GetContrastThread("getYearContrast4A", "0");
						getYearContrastThread.start();
					}else{
						mHandler.obtainMessage(50).sendToTarget();
					}
					if(llj.size()==0){
						GetContrastThread getSiteContrastForYearThread = new GetContrastThread("getSiteContrastForYear","0");
						getSiteContrastForYearThread.start(); 
					}else{
						mHandler.obtainMessage(60).sendToTarget();
					}
				}
			}
		});

		((RadioButton) findViewById(R.id.list_button1)).setChecked(true);
		
		// While a finger is on the chart, the ScrollView is asked not to intercept, so chart drags
		// are not taken as scrolls; ACTION_UP gives it back. Returning false lets the chart still
		// handle the event.
		ychart.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					container2.requestDisallowInterceptTouchEvent(false);
				} else {
					container2.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}
	
	/**
	 * numOfDays carries the page counter as text, for example "2" for the second day-tab load.
	 */
	private void loadData(String methodName, String numOfDays)
	{
		GetContrastThread getContrastThread = new GetContrastThread(methodName, numOfDays);
		getContrastThread.start();
	}
	
	/**
	 * The handler is created when the activity is constructed, so handleMessage runs on the UI
	 * thread. Codes: 10/20 are day/month loads, 30/40 are refreshes, 50 is the year comparison, 60
	 * is the yearly ranking, 0 is a failed load.
	 */
	private Handler mHandler = new Handler()
	{
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			
			switch (msg.what){
			case 0:
				// A failed load ends the loading state and says so; the list keeps its rows.
				sitesList.onLoadComplete();
				Toast.makeText(AirListActivity.this, "网络数据异常！", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				sitesList.onLoadComplete();
				// result becomes a copy of the last day reply, so the list shows what that request
				// returned rather than appending to earlier pages.
				result.clear();
				result.addAll(ll1);
				
				break;
			case 20:
				sitesList.onLoadComplete();
				result.clear();
				result.addAll(ll2);
				break;
			case 30:
				sitesList.onRefreshComplete();
				result.clear();
				result.addAll(ll1);
				break;
			case 40:
				sitesList.onRefreshComplete();
				result.clear();
				result.addAll(ll2);
				break;
			case 50:
				// The worker thread replaced yAdpter with a new instance, so it must be bound
				// again here to be shown.
				yAdpter.notifyDataSetChanged();
				y_sitesdetailsList.setAdapter(yAdpter);
					
				generateSubcolumnsDatay();	
				
				// The legend container keeps its children when the tab is revisited, so the legend
				// is built only on the first pass.
				if(tuliContainer.getChildCount() == 0)
				{
					gettulipicture();
				}
				break;
			case 60:
				jAdpter = new JbAdapter(AirListActivity.this, llj);
				y_jbList.setAdapter(jAdpter);
			}
			
			// Runs after every code, including 50 and 60, so myAdpter must already exist.
			sitesList.setResultSize(result.size());
			myAdpter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onRefresh() {
		// Refresh does not refetch: after 700 ms it posts 30 or 40 to end the refresh state and
		// re-show the cached rows. On the third tab nothing is posted.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				switch (whichBtnIsChecked) {
				case 1:
					mHandler.obtainMessage(30).sendToTarget();
					break;
				case 2:
					mHandler.obtainMessage(40).sendToTarget();
					break;
				}				
			}
		}).start();
	}

	@Override
	public void onLoad() {
		// Example: after the day tab's first load the counter is 1, so the first load-more sends
		// "2". Tab 3 does nothing here.
		switch (whichBtnIsChecked) {
		case 1:
			theDayNumOfLoadMore++;
			loadData("getHistoryCityAQI24hByDay", theDayNumOfLoadMore+"");
			break;
		case 2:
			theMouthNumOfLoadMore++;
			loadData("getHistoryCityAQI30dByMouth", theMouthNumOfLoadMore+"");
			break;
		}	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.site_contrast, menu);
		return true;
	}
	
	/**
	 * Generates columns with subcolumns, columns have larger separation than subcolumns.
	 */
	private void generateSubcolumnsDatay() {
		// One column per pollutant, matching the five axis positions built in onCreate.
		int numColumns = 5;

		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;
		for (int i = 0; i < numColumns; ++i) {
			
			values = new ArrayList<SubcolumnValue>();
			// One subcolumn per year, list1.size()/5 in all with the remainder dropped; 15 strings
			// give 3 years. Year j takes colour strColor[j], so strColor needs at least that many
			// entries.
			for (int j = 0; j < list1.size()/numColumns; ++j) {
				values.add(new SubcolumnValue(Float.parseFloat(lly.get(j)[i]), Statics_String.strColor[j]));	
			}
			Column column = new Column(values);
			column.setHasLabels(yhasLabels);
			column.setHasLabelsOnlyForSelected(yhasLabelForSelected);
			columns.add(column);
		}

		ydata = new ColumnChartData(columns);
		
		ydata.setValueLabelBackgroundEnabled(false);
		ydata.setValueLabelBackgroundColor(android.graphics.Color.TRANSPARENT);
		ydata.setValueLabelsTextColor(android.graphics.Color.WHITE);
		
		if (yhasAxes) {
			Axis axisX = new Axis();
			// The generated axis replaces the empty Axis made on the line above.
			axisX = Axis.generateAxisFromCollection(lf_x, ls_x);
			Axis axisY = new Axis().setHasLines(true);
			if (yhasAxesNames) {
				axisX.setName("污染物");
				axisY.setName("浓度值(μg/m³)");
			}
			ydata.setAxisXBottom(axisX);
			ydata.setAxisYLeft(axisY);
		} else {
			ydata.setAxisXBottom(null);
			ydata.setAxisYLeft(null);
		}

		ychart.setColumnChartData(ydata);

	}
	
	/**
	 * One legend entry per year. Entry i is labelled with the current year minus i and coloured
	 * strColor[n-1-i]. With n = 3, the current year gets colour 2 and two years ago gets colour 0,
	 * matching subcolumn order in the chart. The year is the text before "年" in getCurrentTime.
	 */
	private void gettulipicture(){
		
		for(int i=0; i<list1.size()/5;i++)
		{
			tuliContainer.addView(tls.getTuLiPic(
					this, Integer.parseInt(tls.getCurrentTime().split("年")[0])-i+"", 
					Statics_String.strColor[list1.size()/5-1-i]));
		}
	}
	
	/**
	 * Fetches one data set by methodName, stores it in the activity's fields, then posts the
	 * matching code; any exception posts 0 instead. An unknown methodName posts nothing.
	 */
	private class GetContrastThread extends Thread {
		private String methodName, numOfDays;

		public GetContrastThread(String methodName, String numOfDays) {
			this.methodName = methodName;
			this.numOfDays = numOfDays;
		}

		public void run() {
			try {
					// This call runs for every method name, but only the day and month branches
					// use its result; the year branches make their own requests.
					ArrayList<String> list = (ArrayList<String>) new WebServiceHelper().getContrastData(id, methodName, numOfDays);
					if(methodName.equals("getHistoryCityAQI24hByDay"))
					{
						ll1 = wdc.getCityAQIListData(list);
						mHandler.obtainMessage(10).sendToTarget();
					}
					else if(methodName.equals("getHistoryCityAQI30dByMouth"))
					{
						ll2 = wdc.getCityAQIListData(list);
						mHandler.obtainMessage(20).sendToTarget();
					}
					else if(methodName.equals("getYearContrast4A"))
					{
						list1 = (ArrayList<String>) new WebServiceHelper().getContrastDataList(id, methodName);
						System.out.println("年数据长度" + list1.size());
						// The chart rows are built from list1 in groups of 5, and the adapter's
						// rows are built from list1 separately.
						lly = wdc.getSiteContrastData(list1, 5, list1.size()/5);
						System.out.println("lly" + lly.size());
						yAdpter = new YearContrastListAdapter(AirListActivity.this, wdc.getYearContrastData(list1, 5));
						mHandler.obtainMessage(50).sendToTarget();
					}
					else if(methodName.equals("getSiteContrastForYear"))
					{
						// One request is sent per year, from 2013 through the current year
						// inclusive, and appended oldest first to a list of this thread's own,
						// which becomes llj only when all of them are in; then message 60 is posted.
						List<String[]> years = new ArrayList<String[]>();
						for(int i=2013;i<=Integer.parseInt(tls.getCurrentYear());i++)
						{ 
							ArrayList<String> mylist = (ArrayList<String>) new WebServiceHelper().getSiteContrastForYear(i+"");
							// A year the service answered nothing for (e.g. it is out of reach) has no
							// cells to show, so it gets no row.
							if(mylist.size()>0){
								years.add(wdc.getCityMouthSortData(mylist));
							}
						}
						llj = years;
						mHandler.obtainMessage(60).sendToTarget();
					}						
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failure in any branch, the year ones included, ends the list's loading state
				// and shows the error toast.
				mHandler.obtainMessage(0).sendToTarget();
			}
		}
	}
}
