/*
 * Shows a site's AQI history as a column chart and one pollutant's history as a line chart,
 * fetching the data on a background thread and redrawing through a Handler. onCreate reads the
 * site name and id, runs the MSG_OPEN_NOTE branch directly to show loading placeholders, then
 * starts a full fetch. GetAThread fills HistoryAQIbySite and HistorybySiteWRWByHours through
 * WebDataConvert, and the fetch that brings the shared counter to zero posts MSG_REFRESH or
 * MSG_LINE_REFRESH. Both lists hold a timestamp string at index 0 and numeric strings after it.
 * Choosing a radio label sets the series key now and starts a line-only fetch, while the mode
 * stored in the application object picks the service calls, date formats and unit titles.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import sict.basicClass.HelloChartColumn;
import sict.beans.GlobalParameterApplication;
import sict.statics.Statics_Message;
import sict.statics.Statics_String;
import sict.util.Tools;
import sict.util.WebDataConvert;

/**
 * View changes go through chartHandler, so they run on the main thread. The class implements
 * OnClickListener only for the back button.
 */
public class AirChartActivity extends Activity implements View.OnClickListener {
    /**
     * 统计图
     *
     */
	private Tools tools = new Tools();
	private Button back;
	private ColumnChartView mColumnChartView;// 统计图-表
	private ColumnChartData mColumnChartData;// 统计图-数据

	/**
	 * Line chart of the selected series. initLineView rebuilds its data from
	 * HistorybySiteWRWByHours on each redraw.
	 */
	private LineChartView mLineChartView;
	private LineChartData mLineChartData;

	private LinearLayout chartll;// 统计图-类型ll
	private RadioGroup chartrg;// 统计图-类型rg
	private HelloChartColumn mHelloChartColumn;// 统计图-数据生成类
	/**
	 * No-data notes for the column chart (text1) and the line chart (text2). A redraw shows one of
	 * them in place of its chart when the list has no nonzero value.
	 */
	private TextView text1, text2;
	private WebDataConvert wdc = new WebDataConvert();
	private GlobalParameterApplication myapp;
	/**
	 * Column chart history: index 0 is a timestamp, and later entries are numbers stored as
	 * strings. GetAThread replaces the whole list, and MSG_OPEN_NOTE resets it to a single
	 * timestamp.
	 */
	private List<String> HistoryAQIbySite = new ArrayList<String>();
	/**
	 * Line chart history with the same layout. It is emptied when a fetch fails or is skipped, and
	 * in mode 8 its CO entries are rewritten in place as value / 1000 before drawing.
	 */
	private List<String> HistorybySiteWRWByHours = new ArrayList<String>();
	/**
	 * Selectedsite is the prefix of every title and the key for the mode 9 and 10 service calls.
	 * Selectedsiteid feeds the mode 8 calls and the mode 9 label fetch.
	 */
	private String Selectedsite, Selectedsiteid;
	private TextView SiteHistory;
	private TextView wrwHistoryUnit;
	/**
	 * pb covers the line chart while it loads; chartpb covers the column chart.
	 */
	private ProgressBar pb;
	private ProgressBar chartpb;
	/**
	 * Labels for the radio row. The single placeholder is replaced by Statics_String.WRWTEMP in
	 * mode 8's MSG_OPEN_NOTE branch, and by fetched labels in modes 9 and 10.
	 */
	String[] radioLabels = { "Loading" };

	/**
	 * Series key passed to the line fetch. A radio selection sets it, and in modes 9 and 10 the
	 * fetch resets it to the first label when the fetched labels do not contain it.
	 */
	String now = "PM2.5";// 解析数据的键
	/**
	 * Stays 0 until the first redraw builds the radio row and attaches its listener. Later redraws
	 * then keep the existing row and its selection.
	 */
	private int viewInitCount = 0;// 当前试图初始化次数
	// Raised on the main thread and lowered on the fetch threads, so it is atomic.
	private AtomicInteger chartThreadCount = new AtomicInteger(0);// 空气历史监测数据进程运行次数
	/**
	 * Hidden only by the mode 10 placeholder branch.
	 */
	private ImageView whiteLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);

		// Every handler branch, fetch and format choice below reads the shared mode value from
		// this application object.
		myapp = (GlobalParameterApplication) getApplicationContext();

		// 默认选中状态为空气监测
		myapp.setWhichSystemIsSelect(8);

		// 接收传递的数据地点
		if (getIntent().hasExtra("Selectedsite")) {

			Selectedsite = getIntent().getStringExtra("Selectedsite");
		} else {
			// Without extras the screen falls back to this site name and to the id below, so the
			// titles and service calls still get a value.
			Selectedsite = "全市";
		}

		// 接收传递的数据地点功能编号
		if (getIntent().hasExtra("Selectedsiteid")) {

			Selectedsiteid = getIntent().getStringExtra("Selectedsiteid");
		} else {
			Selectedsiteid = "2101000000";
		}

		// 统计图-数据生成类
		mHelloChartColumn = new HelloChartColumn(this);
		// 统计图-表
		mColumnChartView = (ColumnChartView) findViewById(R.id.column);
		mLineChartView = (LineChartView) findViewById(R.id.line);
		// 统计图-数据
		mColumnChartData = new ColumnChartData();
		mLineChartData = new LineChartData();

		SiteHistory = (TextView) findViewById(R.id.SiteHistory);
		wrwHistoryUnit = (TextView) findViewById(R.id.wrwHistoryUnit);

		// 用来显示 暂无统计图数据
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		// 统计图-类型ll
		chartll = (LinearLayout) findViewById(R.id.line_type_rg);
		// 刷新中等等待
		pb = (ProgressBar) findViewById(R.id.pb);

		whiteLine = (ImageView) findViewById(R.id.whiteLine);
		// 统计图数据加载
		chartpb = (ProgressBar) findViewById(R.id.chartpb);
		// MSG_OPEN_NOTE is handled at once, before the fetch below starts, so its placeholder lists
		// cannot replace data that a quick fetch has already stored. It branches on the mode set
		// above and shows the loading state with placeholder charts.
		chartHandler.handleMessage(chartHandler.obtainMessage(Statics_Message.MSG_OPEN_NOTE));
		// The mode 10 placeholder branch leaves text1 alone, so both notes are hidden here before
		// loading starts.
		text1.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		// 初始化次数为0
		viewInitCount = 0;
		// 监测数据线程运行一次
		chartThreadCount.incrementAndGet();
		// 监测数据线程
		ChartThread("ALL");

		// 返回
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

	}

	/**
	 * Built by the no-argument constructor while the activity is constructed, so it uses the main
	 * thread's looper and GetAThread's messages are handled there. MSG_OPEN_NOTE shows
	 * placeholders, MSG_REFRESH redraws both charts and MSG_LINE_REFRESH redraws only the line
	 * chart.
	 */
	private Handler chartHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case Statics_Message.MSG_OPEN_NOTE:
				switch (myapp.getWhichSystemIsSelect()) {
				// 河流*****************************
				case 9:
					text1.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					chartpb.setVisibility(View.VISIBLE);
					pb.setVisibility(View.VISIBLE);

					mColumnChartView.setVisibility(View.GONE);
					mLineChartView.setVisibility(View.GONE);

					SiteHistory.setText(Selectedsite + "水质等级历史");
					wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(mg/L)");
					Date WaterDate = new Date();
					SimpleDateFormat wsdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					String waterDate = wsdf.format(WaterDate);
					// Each list is cut to one entry, the current time in slash form. initChartView
					// and initLineView below then have an index 0 to parse and no values to plot.
					HistoryAQIbySite.clear();
					HistorybySiteWRWByHours.clear();
					
					HistoryAQIbySite.add(waterDate);
					HistorybySiteWRWByHours.add(waterDate);
					
					// Builds empty charts from the one-entry lists while the chart views are
					// hidden behind the loading bars.
					initChartView();
					initLineView();
					// The row is built from the current radioLabels, which in mode 9 is still the
					// placeholder until a fetch replaces it.
					initRadioButtonView();
					break;
				// 空气****************************************************
				case 8:
					text1.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					chartpb.setVisibility(View.VISIBLE);
					pb.setVisibility(View.VISIBLE);

					mColumnChartView.setVisibility(View.GONE);
					mLineChartView.setVisibility(View.GONE);

					SiteHistory.setText(Selectedsite + "AQI历史数据");
					wrwHistoryUnit.setText(Selectedsite + "污染物历史数据(um/m3)");
					radioLabels = Statics_String.WRWTEMP;// 线图中控件文字中的各个污染物
					Date airDate = new Date();
					SimpleDateFormat dsdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					String airDateStr = dsdf.format(airDate);
					HistoryAQIbySite.clear();
					HistorybySiteWRWByHours.clear();
					
					HistoryAQIbySite.add(airDateStr);
					HistorybySiteWRWByHours.add(airDateStr);
					
					initChartView();
					initLineView();
					initRadioButtonView();
					break;
				// 环境
				case 10:
					// Mode 10 has no column chart: its title is hidden and only the line list is
					// reset, so HistoryAQIbySite keeps whatever it held.
					SiteHistory.setVisibility(View.GONE);
					wrwHistoryUnit.setText("监测值历史数据");
					text2.setVisibility(View.GONE);

					pb.setVisibility(View.VISIBLE);
					whiteLine.setVisibility(View.GONE);
					mColumnChartView.setVisibility(View.GONE);
					mLineChartView.setVisibility(View.GONE);

					Date pollutionDate = new Date();
					SimpleDateFormat msdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					String nowDateStr = msdf.format(pollutionDate);
					HistorybySiteWRWByHours.clear();
					HistorybySiteWRWByHours.add(nowDateStr);
					initLineView();
					initRadioButtonView();
					break;

				default:
					break;
				}
				break;
			case Statics_Message.MSG_REFRESH:

				switch (myapp.getWhichSystemIsSelect()) {
				// 河流*****************************
				case 9:
					// The radio row and its listener are built on the first redraw, with or
					// without data, so a pollutant can still be chosen when the first one has none.
					if (viewInitCount == 0) {
						initRadioButtonView();
						findViewsById();
						viewInitCount++;
					}
					// 柱状图
					chartpb.setVisibility(View.GONE);
					text1.setVisibility(View.GONE);
					int j = 0;
					// Index 0 of each history list is a timestamp string and only indices 1 onward
					// are values. A list holding just the timestamp leaves j at 0, which equals
					// size - 1, so it counts as no data; an empty list (a failed fetch) is tested
					// on its own.
					for (int a = 1; a < HistoryAQIbySite.size(); a++) {
						if (Float.parseFloat(HistoryAQIbySite.get(a)) == 0)
							j++;
					}
					// Example: [timestamp, "0", "0"] gives j = 2 = size - 1 and shows text1, while
					// [timestamp, "0", "35"] gives j = 1 and draws the chart.
					if (j == HistoryAQIbySite.size() - 1 || HistoryAQIbySite.size() == 0)
						text1.setVisibility(View.VISIBLE);
					else {
						initChartView();
						mColumnChartView.setVisibility(View.VISIBLE);
					}

					// 线图
					pb.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					j = 0;
					for (int a = 1; a < HistorybySiteWRWByHours.size(); a++) {
						if (Float.parseFloat(HistorybySiteWRWByHours.get(a)) == 0)
							j++;
					}
					if (j == HistorybySiteWRWByHours.size() - 1
							|| HistorybySiteWRWByHours.size() == 0) {
						text2.setVisibility(View.VISIBLE);
					} else {
						// The line title's unit follows the selected key, and any key not listed
						// gets mg/L.
						if(now.equals("pH值")){
							wrwHistoryUnit.setText(Selectedsite + "监测值历史数据");
						}else if(now.equals("浊度")){
							wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(NTU)");
						}else if(now.equals("水温")){wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(℃)");
						}else if(now.equals("电导率")){wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(us/cm)");
						}else{
							wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(mg/L)");
						}
						
						initLineView();
						mLineChartView.setVisibility(View.VISIBLE);
					}
					break;
				// 空气****************************************************
				case 8:
					// The radio row and its listener are built once per activity, on this first
					// redraw, with or without data, so a pollutant can still be chosen when the
					// first one has none. Later redraws keep the existing buttons and selection.
					if (viewInitCount == 0) {
						initRadioButtonView();
						findViewsById();
						viewInitCount++;
					}
					// 柱状图
					chartpb.setVisibility(View.GONE);
					text1.setVisibility(View.GONE);
					// Same zero count as mode 9: index 0 is skipped, and all-zero or empty lists
					// show the no-data note.
					int i = 0;
					for (int a = 1; a < HistoryAQIbySite.size(); a++) {
						if (Float.parseFloat(HistoryAQIbySite.get(a)) == 0)
							i++;
					}
					if (i == HistoryAQIbySite.size() - 1 || HistoryAQIbySite.size() == 0)
						text1.setVisibility(View.VISIBLE);
					else {
						initChartView();
						mColumnChartView.setVisibility(View.VISIBLE);
					}

					// 线图
					pb.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					i = 0;
					for (int a = 1; a < HistorybySiteWRWByHours.size(); a++) {
						if (Float.parseFloat(HistorybySiteWRWByHours.get(a)) == 0) {
							i++;
						}
					}
					if (i == HistorybySiteWRWByHours.size() - 1
							|| HistorybySiteWRWByHours.size() == 0) {
						text2.setVisibility(View.VISIBLE);
					} else {
						// The division rewrites the list before initLineView reads it, so a stored
						// 800 is drawn as 0.8 under the mg/m3 title. Other keys keep their values.
						if(now.equals("CO")){//更改气体污染物图的单位和数值
							for(int c=1;c<HistorybySiteWRWByHours.size();c++){
								HistorybySiteWRWByHours.set(c,
										String.valueOf(Float.parseFloat(HistorybySiteWRWByHours.get(c))/1000));
							}
							wrwHistoryUnit.setText(Selectedsite + "污染物历史数据(mg/m3)");
						}else{//更改颗粒污染物图的单位
							wrwHistoryUnit.setText(Selectedsite + "污染物历史数据(um/m3)");
						}
						
						initLineView();
						mLineChartView.setVisibility(View.VISIBLE);
					}
					break;
				// 环境
				case 10:
					// Mode 10 redraws only the line chart, but builds the radio row on the first
					// redraw as the other modes do.
					if (viewInitCount == 0) {
						initRadioButtonView();
						findViewsById();
						viewInitCount++;
					}

					pb.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					int k = 0;
					for (int a = 1; a < HistorybySiteWRWByHours.size(); a++) {
						if (Float.parseFloat(HistorybySiteWRWByHours.get(a)) == 0)
							k++;
					}
					if (k == HistorybySiteWRWByHours.size() - 1
							|| HistorybySiteWRWByHours.size() == 0) {
						text2.setVisibility(View.VISIBLE);
					} else {
						initLineView();
						mLineChartView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				break;

			// Sent after a line-only fetch. The column chart is left as it is, and the radio row
			// is rebuilt only in the mode 8 case below.
			case Statics_Message.MSG_LINE_REFRESH:
				switch (myapp.getWhichSystemIsSelect()) {
				// 河流*****************************
				case 9:
					// 线图
					pb.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					int j = 0;
					for (int a = 1; a < HistorybySiteWRWByHours.size(); a++) {
						if (Float.parseFloat(HistorybySiteWRWByHours.get(a)) == 0)
							j++;
					}
					if (j == HistorybySiteWRWByHours.size() - 1
							|| HistorybySiteWRWByHours.size() == 0) {
						text2.setVisibility(View.VISIBLE);
					} else {
						if(now.equals("pH值")){
							wrwHistoryUnit.setText(Selectedsite + "监测值历史数据");
						}else if(now.equals("浊度")){
							wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(NTU)");
						}else if(now.equals("水温")){wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(℃)");
						}else if(now.equals("电导率")){wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(us/cm)");
						}else{
							wrwHistoryUnit.setText(Selectedsite + "监测值历史数据(mg/L)");
						}
							
						initLineView();
						mLineChartView.setVisibility(View.VISIBLE);
					}
					break;
				// 空气****************************************************
				case 8:

					// 线图
					pb.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					int i = 0;
					for (int a = 1; a < HistorybySiteWRWByHours.size(); a++) {
						if (Float.parseFloat(HistorybySiteWRWByHours.get(a)) == 0) {
							i++;
						}
					}
					if (i == HistorybySiteWRWByHours.size() - 1
							|| HistorybySiteWRWByHours.size() == 0) {
						text2.setVisibility(View.VISIBLE);
					} else {
						if(now.equals("CO")){//更改气体污染物图的单位和数值
							for(int c=1;c<HistorybySiteWRWByHours.size();c++){
								HistorybySiteWRWByHours.set(c,
										String.valueOf(Float.parseFloat(HistorybySiteWRWByHours.get(c))/1000));
							}
							wrwHistoryUnit.setText(Selectedsite + "污染物历史数据(mg/m3)");
						}else{//更改颗粒污染物图的单位
							wrwHistoryUnit.setText(Selectedsite + "污染物历史数据(um/m3)");
						}
						// In mode 8 the row is built here only when the line data has a nonzero
						// value and no earlier redraw has set viewInitCount.
						if (viewInitCount == 0) {
							initRadioButtonView();
							findViewsById();
							viewInitCount++;
						}
						initLineView();
						mLineChartView.setVisibility(View.VISIBLE);
					}
					break;
				// 环境
				case 10:
					pb.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);

					int k = 0;
					for (int a = 1; a < HistorybySiteWRWByHours.size(); a++) {
						if (Float.parseFloat(HistorybySiteWRWByHours.get(a)) == 0)
							k++;
					}
					if (k == HistorybySiteWRWByHours.size() - 1
							|| HistorybySiteWRWByHours.size() == 0) {
						text2.setVisibility(View.VISIBLE);
					} else {
						initLineView();
						mLineChartView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				break;

			}

		}
	};

	// ******************************************************************************************
	// 监测数据线程
	// ******************************************************************************************

	private void ChartThread(String whererefresh) {

		// 如果手机网络可用，则联网获取最新数据表单
		if (tools.isNetworkConnected(this)) {

			// The caller must already have raised chartThreadCount, because the thread lowers it
			// when it finishes.
			GetAThread getaThread = new GetAThread(whererefresh);
			getaThread.start();
		} else {
			// Without a network nothing is fetched: the request is counted off here and, as after
			// a failed fetch, the line list is emptied, so the redraw says there is no data instead
			// of leaving the loading bars up.
			Toast.makeText(this, "请开启网络", Toast.LENGTH_SHORT).show();
			HistorybySiteWRWByHours = new ArrayList<String>();
			if (chartThreadCount.decrementAndGet() == 0) {
				// "ALL" maps to MSG_REFRESH and any other value to MSG_LINE_REFRESH, whereas
				// GetAThread posts only for "ALL" and "Line".
				chartHandler.obtainMessage(whererefresh.equals("ALL") ? Statics_Message.MSG_REFRESH
						: Statics_Message.MSG_LINE_REFRESH).sendToTarget();
			}
		}

	}

	/**
	 * Runs one fetch off the main thread. It replaces the history lists and, in modes 9 and 10,
	 * radioLabels and possibly now, and the handler reads those fields once the redraw message
	 * arrives.
	 */
	private class GetAThread extends Thread {

		private String whererefresh;

		public GetAThread(String whererefresh) {
			this.whererefresh = whererefresh;
		}

		@Override
		public void run() {
			try {
				// "ALL" reloads the column history as well where the mode has one, while "Line"
				// reloads only the series list.
				if (whererefresh.equals("ALL")) {
					switch (myapp.getWhichSystemIsSelect()) {
					case 9:
						radioLabels = wdc.getWaterRadioString(
								Selectedsiteid, AirChartActivity.this);
						HistoryAQIbySite=wdc.getSiteDataValues(Selectedsite);
						// If the fetched labels lack the current key, the first label becomes the
						// key so the series request names one this site offers. An empty label
						// array throws here, and the catch below handles it.
						boolean isfound = false;
						for (String temp : radioLabels) {
							if (temp.equals(now)) {
								isfound = true;
							}
						}
						if (isfound == false) {
							now = radioLabels[0];
						}
						HistorybySiteWRWByHours = wdc.getPollutionDataValues(
								Selectedsite, now);
						
						break;

					case 8:
						HistoryAQIbySite = wdc
								.getHistoryAQIbySite(Selectedsiteid);
						
						// Mode 8 does not check now against any label list; it sends the current
						// key with the site id.
						HistorybySiteWRWByHours = wdc
								.getHistorybySiteWRWByHours(Selectedsiteid, now,
										"48");

						break;
					case 10:

						radioLabels = wdc.getPollutantRadioString(Selectedsite,
								AirChartActivity.this);
						boolean isFound = false;
						for (String temp : radioLabels) {
							if (temp.equals(now)) {
								isFound = true;
							}
						}
						if(isFound == false){
							now = radioLabels[0];
						}
						HistorybySiteWRWByHours = wdc
								.getGasOrWaterHistoryDataValues(Selectedsite,
										now, AirChartActivity.this);
						
						break;
					default:
						break;
					}
				} else if (whererefresh.equals("Line")) {
					switch (myapp.getWhichSystemIsSelect()) {
					case 9:
						HistorybySiteWRWByHours = wdc.getPollutionDataValues(
								Selectedsite, now);
						
						break;
					case 8:
						HistorybySiteWRWByHours = wdc
								.getHistorybySiteWRWByHours(Selectedsiteid, now,
										"48"); 

						break;
					// Mode 10 also refetches the labels on a line-only refresh. MSG_LINE_REFRESH
					// does not rebuild the row in mode 10, so the new labels only affect the key
					// check and the listener's lookup.
					case 10:
						radioLabels = wdc.getPollutantRadioString(Selectedsite,
								AirChartActivity.this);
						boolean isFound = false;
						for (String temp : radioLabels) {
							if (temp.equals(now)) {
								isFound = true;
							}
						}
						if(isFound == false){
							now = radioLabels[0];
						}
						HistorybySiteWRWByHours = wdc
								.getGasOrWaterHistoryDataValues(Selectedsite,
										now, AirChartActivity.this);

						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// A failed fetch leaves no line data, as a failed service call does, so the redraw
				// message sent below says there is none instead of showing the earlier list as
				// fresh (whose CO values were already divided by 1000).
				e.printStackTrace();
				// The empty list makes the redraw take its no-data branch, since its size is 0.
				HistorybySiteWRWByHours = new ArrayList<String>();
			}
			// Overlapping fetches share this counter, so only the last one to finish posts a
			// redraw, drawn from whatever the fields hold at that moment.
			if (chartThreadCount.decrementAndGet() == 0) {
				if (whererefresh.equals("ALL")) {
					chartHandler.obtainMessage(Statics_Message.MSG_REFRESH).sendToTarget();
				} else if (whererefresh.equals("Line")) {
					chartHandler.obtainMessage(Statics_Message.MSG_LINE_REFRESH).sendToTarget();
				}

			}

		}
	}

	/**
	 * Each call creates a new RadioGroup and swaps it into chartll. A listener set on the previous
	 * group by findViewsById leaves with that group.
	 */
	private void initRadioButtonView() {

		chartrg = new RadioGroup(getApplicationContext());

		// 设置类型控件的间距
		RadioGroup.LayoutParams ll = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// All buttons share one LayoutParams object, and these margins are raw pixels.
		ll.leftMargin = 20;// px
		ll.bottomMargin = 10;
		ll.topMargin = 10;

		// 动态加载类型
		for (int i = 0; i < radioLabels.length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getBaseContext())
					.inflate(R.layout.radiobutton_bg, null);
			Drawable drawable = getApplicationContext().getResources()
					.getDrawable(R.drawable.bg_chartradiobutton);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			// 设置控件的大小

			rb.setLayoutParams(ll);
			// Ids run 1, 101, 201 and so on, so id 1 is the first label; check(1) selects it, and
			// the listener finds buttons by these ids.
			rb.setId(i * 100 + 1);
			// 设置控件的内部间距
			rb.setPadding(12, 6, 12, 6);
			// 设置类型控件字体大小
			rb.setTextSize(16);
			rb.setTextColor(Color.WHITE);
			rb.setBackgroundDrawable(drawable);
			// 设置类型控件内容
			rb.setText(radioLabels[i]);
			// 将类型控件加入rg
			chartrg.addView(rb);

			// 设置默认选中项
			chartrg.check(1);
			// 设置组合内元素的方式
			chartrg.setOrientation(RadioGroup.HORIZONTAL);
		}

		// 将rg加入ll
		chartll.removeAllViews();
		// The group is attached and checked before findViewsById adds its listener, so the default
		// selection does not start a fetch.
		chartll.addView(chartrg);

	}

	/**
	 * Turns HistoryAQIbySite into floats from index 1 and a start date from index 0, passes both
	 * to HelloChartColumn, and then resets the viewport.
	 */
	private void initChartView() {

		List<Float> datavalue = new ArrayList<Float>();
		Date nowDateStr = new Date();
		SimpleDateFormat df=null;
		// Mode 8 lists carry slash-style timestamps and other modes dash-style ones, so the format
		// must follow the mode that wrote index 0.
		if(myapp.getWhichSystemIsSelect() == 8){
			df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		}else{
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		
		try {
			// The parse format must match how index 0 was written. On ParseException the date
			// stays at the current time. The placeholder from MSG_OPEN_NOTE always uses the slash
			// form, so modes other than 8 fall back to the current time until fetched data
			// arrives.
			nowDateStr = df.parse(HistoryAQIbySite.get(0));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		for (int a = 1; a < HistoryAQIbySite.size(); a++) {

			// Entries are parsed without a guard, so a non-numeric entry throws out of the redraw.
			datavalue.add(Float.parseFloat(HistoryAQIbySite.get(a)));
		}

		mColumnChartData = mHelloChartColumn.generateColumnData(datavalue,
				nowDateStr);

		mColumnChartView.setColumnChartData(mColumnChartData);
		previewX();

	}

	private void initLineView(){
		List<Float> datavalueline = new ArrayList<Float>();
		SimpleDateFormat sdf;
		// Three formats: mode 8 uses slashes with seconds, mode 9 dashes with seconds, and every
		// other mode dashes to the hour only.
		if (myapp.getWhichSystemIsSelect() == 8) {
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 将A类型的时间格式转化为Date类型
		} else if(myapp.getWhichSystemIsSelect() == 9){
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else{// 环境
			sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		}
		Date line_dataStr = new Date();
		try {
			// On ParseException the start stays at the current time, which is what happens to the
			// slash-form placeholders in modes 9 and 10.
			line_dataStr = sdf.parse(HistorybySiteWRWByHours.get(0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (int b = 1; b < HistorybySiteWRWByHours.size(); b++) {
			datavalueline.add(Float.parseFloat(HistorybySiteWRWByHours.get(b)));
		}
		mLineChartData = mHelloChartColumn.generateLineData(datavalueline,
				line_dataStr);
		// Only mode 10 sets this 20 px left padding; other modes leave the padding as it is.
		if(myapp.getWhichSystemIsSelect() == 10){
			mLineChartView.setPadding(20,0, 0, 0);
		}
		mLineChartView.setLineChartData(mLineChartData);
		previewlineX();
	}
	
	/**
	 * Requests a window from x = size - 11 to x = size and y from 0 to 500. For a timestamp plus
	 * 48 values (size 49) that is x 38 to 49, and values above 500 start outside the window.
	 */
	private void previewX() {

		Viewport tempViewport = new Viewport(
				mColumnChartView.getMaximumViewport());
		tempViewport.set( HistoryAQIbySite.size() -11, 500f,
				HistoryAQIbySite.size(), 0f);
		mColumnChartView.setCurrentViewport(tempViewport);

		mColumnChartView.setZoomType(ZoomType.HORIZONTAL); // 设置只能横向滚动
		// The minimum height is in pixels.
		mColumnChartView.setMinimumHeight(300);
		// Claiming the touch stops a scrolling parent from taking horizontal drags meant for the
		// chart.
		mColumnChartView.setOnTouchListener(new View.OnTouchListener() { // 设置触摸监听器

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						mColumnChartView.getParent()
								.requestDisallowInterceptTouchEvent(true); // 通知父控件不要拦截self的事件。
						// Returning false leaves the event to the chart's own touch handling,
						// which does the horizontal scroll.
						return false;
					}
				});

	}

	private void previewlineX() {

		Viewport tempViewport = new Viewport(
				mLineChartView.getMaximumViewport());

		// Same window rule as previewX, but with a y top of 1600.
		tempViewport.set(HistorybySiteWRWByHours.size() - 11, 1600f,
				HistorybySiteWRWByHours.size(), 0f);
		mLineChartView.setCurrentViewport(tempViewport);
		mLineChartView.setZoomType(ZoomType.HORIZONTAL); // 设置只能横向滚动
		mLineChartView.setOnTouchListener(new View.OnTouchListener() { // 设置触摸监听器

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						mLineChartView.getParent()
								.requestDisallowInterceptTouchEvent(true); // 通知父控件不要拦截self的事件。
						return false;
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Attaches the selection listener to the current chartrg only. Call it after
	 * initRadioButtonView, because a later rebuild makes a group without this listener.
	 */
	private void findViewsById() {

		chartrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// 获得选中的空气质量类型
				RadioButton tempButton = (RadioButton) findViewById(group
						.getCheckedRadioButtonId());
				String str_markerText = tempButton.getText().toString();// 获得类型控件内容

				for (int i = 0; i < radioLabels.length; i++) {
					// A text equal to a label sets now to that label, while "AQI" and "水质级别" set
					// it to the first label instead.
					if (str_markerText.equals(radioLabels[i])
							|| str_markerText.equals("AQI")
							|| str_markerText.equals("水质级别")) {
						if (str_markerText.equals("AQI") || str_markerText.equals("水质级别")) {
							now = radioLabels[0];
						} else {
							now = radioLabels[i];
						}
						// Each selection starts a line-only fetch. The loading bar replaces the
						// line chart until MSG_LINE_REFRESH arrives.
						chartThreadCount.incrementAndGet();
						ChartThread("Line");
						pb.setVisibility(View.VISIBLE);
						text1.setVisibility(View.GONE);
						text2.setVisibility(View.GONE);
						mLineChartView.setVisibility(View.GONE);
					}
				}

			}

		});

	}

}
