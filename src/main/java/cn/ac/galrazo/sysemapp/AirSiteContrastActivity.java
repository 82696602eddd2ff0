/*
 * Shows air-quality comparisons in three tabs picked by a radio group: pie charts and a column
 * chart for the current and previous year, a line chart of monthly ranks per year from 2013 with a
 * matching list, and a pager of ranking lists. The first time a tab is shown it starts one or two
 * GetContrastThread instances. Each thread fetches through WebServiceHelper, converts the reply
 * with WebDataConvert, stores it in a field and posts a numbered message to mHandler, which builds
 * the views on the UI thread. Later visits find the field non-empty and post the same message at
 * once, so the tab redraws from cached data. The listeners must be installed before a tab is
 * checked, because checking a tab is what starts the first load.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import sict.basicClass.AQISortAdapter;
import sict.basicClass.PmAdapter;
import sict.basicClass.WebServiceHelper;
import sict.beans.GlobalParameterApplication;
import sict.statics.Statics_String;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class AirSiteContrastActivity extends Activity {
	private PieChartView pchart1,pchart2;
	private ColumnChartView cchart;
	private LineChartView lchart;
	private PieChartData pdata1,pdata2;
	private ColumnChartData cdata;
	private LineChartData ldata;
	private ScrollView constrastContainer1;
	private ScrollView constrastContainer2;
	private LinearLayout constrastContainer3;
	private ViewPager mpager;//页卡内容
	private LinearLayout fNumLayout;//页卡的点容器
	private Button fPreSelectedBt;//选中的上一个button
	private ProgressBar mywaitP;
	/**
	 * The sort tab uses this list's emptiness to choose between starting a load and posting
	 * message 5; the loading thread replaces the list rather than filling it.
	 */
	private ArrayList<View> ViewList = new ArrayList<View>();// 将要分页显示的View装入数组中
	/**
	 * Rows from getSortData, one per sort page; case 5 also reads entry 5 of the first row for the
	 * time label.
	 */
	private List<String []> fi = new ArrayList<String[]>();
	private ListView sortList;
	private AQISortAdapter asAdapter;
	private ListView y_pmList;
	private MyPagerAdapter myPagerAdapter;
	/**
	 * X positions 0 to 5 and their pollutant labels for the column chart axis, filled once in
	 * onCreate.
	 */
	List<Float> lf_x=new ArrayList<Float>();
	List<String> ls_x=new ArrayList<String>();
	private LinearLayout tuliContainer1,tuliContainer2;
	private LayoutInflater mLayoutInflater;
	private TextView sort_desc_tv,tv_datefinish,sortTimeTV;
	private RadioGroup genderGroup;
	private RadioButton list_button1,list_button2,list_button3;
	private boolean pointsHaveDifferentColor;
	private boolean hasAxes=true;
	private boolean hasAxesNames=true;
	private boolean hasLabels=true;
	private boolean hasLabelForSelected=false;
	private List<String[]> mydata = new ArrayList<String []>();
	private List<String[]> mydata_list = new ArrayList<String []>();
	private ValueShape shape =ValueShape.CIRCLE;
	private WebDataConvert wdc = new WebDataConvert();
	private Tools tls = new Tools();
	/**
	 * ll1 feeds the pie charts and ll2 the column chart, with row 0 labelled as the current year
	 * and row 1 as the year before; an empty list means the data is not loaded yet.
	 */
	private List<String[]> ll1 = new ArrayList<String []>(),ll2 = new ArrayList<String []>();
	private List<String[]> lly = new ArrayList<String []>();
	/**
	 * Defaults used when the intent carries no extras; id is the key sent for the site and
	 * pollutant requests.
	 */
	private String name = "全市",id = "2101000000";
	private GlobalParameterApplication myapp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_contrast);
		myapp = (GlobalParameterApplication)getApplicationContext();
		mLayoutInflater = getLayoutInflater();
		// Each extra overrides its default independently of the other.
		if(getIntent().hasExtra("name")){
			name = getIntent().getStringExtra("name");
		}
		if(getIntent().hasExtra("id")){
			id = getIntent().getStringExtra("id");
		}
		initViews();
		// Fixed at six because the column chart has six columns; index i of strAirPollName_l
		// labels x position i.
		for(int i=0;i<6;i++){
			lf_x.add(Float.parseFloat(i+""));
			ls_x.add(Statics_String.strAirPollName_l[i]);
		}
		// Checking a button fires the group listener set in initViews, and that listener starts
		// the first load, so this step must come after initViews; the application flag "sort"
		// opens the sort tab, and any other value opens the first tab.
		if(myapp.getHaveIntent().equals("sort")){
			((RadioButton)findViewById(R.id.fenxi_button3)).setChecked(true);
		}else{
			((RadioButton)findViewById(R.id.fenxi_button1)).setChecked(true);
		}
	}

	/**
	 * Binds the views, attaches an empty pager adapter and installs the paging, tab and
	 * chart-touch listeners.
	 */
	public void initViews(){//初始化各view
		pchart1 = (PieChartView)findViewById(R.id.pchart1);
		pchart2 = (PieChartView)findViewById(R.id.pchart2);
		cchart = (ColumnChartView)findViewById(R.id.cchart);
		lchart = (LineChartView)findViewById(R.id.lchart);
		constrastContainer1 = (ScrollView) findViewById(R.id.constrastContainer1);
		constrastContainer2 = (ScrollView) findViewById(R.id.constrastContainer2);
		constrastContainer3 = (LinearLayout) findViewById(R.id.constrastContainer3);
		fNumLayout = (LinearLayout) findViewById(R.id.c_contrast_page_num);
		mywaitP = (ProgressBar) findViewById(R.id.mywaitP);
		mpager = (ViewPager) findViewById(R.id.c_contrast_pager);
		y_pmList = (ListView) findViewById(R.id.y_pmList);
		
		// Starts over an empty list of its own, not mydata_list, which the loading thread fills;
		// handler case 3 attaches a new adapter once the data is in.
		y_pmList.setAdapter(new PmAdapter(this,new ArrayList<String[]>()));
		myPagerAdapter = new MyPagerAdapter(this,ViewList);
		mpager.setAdapter(myPagerAdapter);
		// Moves the highlight between the dots in fNumLayout; this relies on one dot per page in
		// page order, as case 5 builds them.
		mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(fPreSelectedBt!=null)fPreSelectedBt.setBackgroundResource(R.drawable.icon_dot_nor);
				Button cSelectBt = (Button) fNumLayout.getChildAt(position);
				cSelectBt.setBackgroundResource(R.drawable.icon_dot_selected);
				fPreSelectedBt = cSelectBt;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tuliContainer1 = (LinearLayout) findViewById(R.id.tuliContainer1);
		tuliContainer2 = (LinearLayout) findViewById(R.id.tuliContainer2);
		list_button1 = (RadioButton)this.findViewById(R.id.fenxi_button1);
		list_button2 = (RadioButton)this.findViewById(R.id.fenxi_button2);
		list_button3 = (RadioButton)this.findViewById(R.id.fenxi_button3);
		tv_datefinish = (TextView)this.findViewById(R.id.tv_datefinish);
		sortTimeTV = (TextView) findViewById(R.id.sortTimeTV);
		tv_datefinish.setText("截止"+tls.getCurrentDate()+"前");
		
		genderGroup = (RadioGroup)findViewById(R.id.fenxigenderGroup);
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch shows one container and hides the other two, then either loads the
				// tab's data or, when the field already holds it, posts the message a finished
				// load would post.
				if(checkedId==list_button1.getId()){
					constrastContainer1.setVisibility(View.VISIBLE);
					constrastContainer2.setVisibility(View.GONE);
					constrastContainer3.setVisibility(View.GONE);
					// The two datasets of this tab load on separate threads and draw
					// independently, so either chart can appear first.
					if(ll1.size()==0){
						GetContrastThread gct = new GetContrastThread("getSiteContrast");
						gct.start();
					}else{
						mHandler.obtainMessage(1).sendToTarget();
					}
					if(ll2.size()==0){
						GetContrastThread gct2 = new GetContrastThread("getWrwContrast");
						gct2.start();
					}else{
						mHandler.obtainMessage(2).sendToTarget();
					}
				}else if(checkedId==list_button2.getId()){
					constrastContainer1.setVisibility(View.GONE);
					constrastContainer2.setVisibility(View.VISIBLE);
					constrastContainer3.setVisibility(View.GONE);
					if(mydata.size()==0){
						GetContrastThread gct3 = new GetContrastThread("getCityMouthSortList");
						gct3.start();
					}else{
						mHandler.obtainMessage(3).sendToTarget();
					}
				}else if(checkedId==list_button3.getId()){
					constrastContainer1.setVisibility(View.GONE);
					constrastContainer2.setVisibility(View.GONE);
					constrastContainer3.setVisibility(View.VISIBLE);
					// The progress bar appears only for a real load; message 5 and the failure
					// path hide it again.
					if(ViewList.size()==0){
						mywaitP.setVisibility(View.VISIBLE);
						GetContrastThread gct4 = new GetContrastThread("getSortContrast");
						gct4.start();
					}else{
						mHandler.obtainMessage(5).sendToTarget();
					}
				}
			}
		});
		// While a finger is down on the chart, the ScrollView is told not to intercept, so drags
		// move the chart instead of scrolling the page; ACTION_UP hands scrolling back. Returning
		// false leaves the event to the chart's own handling.
		cchart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					constrastContainer1.requestDisallowInterceptTouchEvent(false);
				}else{
					constrastContainer1.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		// Same hand-off as for the column chart, for the line chart inside the second tab's
		// ScrollView.
		lchart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					constrastContainer2.requestDisallowInterceptTouchEvent(false);
				}else{
					constrastContainer2.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}
	/**
	 * Needs at least two rows in ll1 with at least seven entries each; entry 0 of a row is
	 * skipped, and entries 1 to 6 become slices.
	 */
	private void generateData() {
		// Generate data for pie chart
		List<SliceValue> values1 = new ArrayList<SliceValue>();
		List<SliceValue> values2 = new ArrayList<SliceValue>();
		for (int i = 0; i < 6; ++i) {
			Float sv1 = Float.parseFloat(ll1.get(0)[i+1]);
			// Slices of zero or less are left out, so a pie can have fewer than six slices. The
			// colour index stays i, so each category keeps its colour whatever is dropped: if
			// entry 1 is 0 and entry 2 is 5, the first slice drawn uses colour 1.
			if(sv1>0.0f){
				SliceValue sliceValue = new SliceValue(sv1, Statics_String.strAirLvlColor[i]);
				values1.add(sliceValue);
			}
			Float sv2 = Float.parseFloat(ll1.get(1)[i+1]);
			if(sv2>0.0f){
				SliceValue sliceValue = new SliceValue(sv2, Statics_String.strAirLvlColor[i]);
				values2.add(sliceValue);
			}
		}
		pdata1 = new PieChartData(values1);
		pdata1.setHasLabels(true);
		pdata1.setHasLabelsOnlyForSelected(false);
		pdata1.setHasLabelsOutside(false);
		pdata1.setHasCenterCircle(true);
		pdata2 = new PieChartData(values2);
		pdata2.setHasLabels(true);
		pdata2.setHasLabelsOnlyForSelected(false);
		pdata2.setHasLabelsOutside(false);
		pdata2.setHasCenterCircle(true);
		pdata1.setSlicesSpacing(1);
		pdata2.setSlicesSpacing(1);
		// The centre text is the part of getCurrentTime before the first 年. Pie 2 gets that number
		// minus one, so a year N gives the labels N and N-1.
		pdata1.setCenterText1(tls.getCurrentTime().split("年")[0]);
		pdata1.setValueLabelBackgroundEnabled(false);
		pdata1.setValueLabelsTextColor(Color.WHITE);
		pdata2.setCenterText1((Integer.parseInt(tls.getCurrentTime().split("年")[0])-1)+"");
		pdata2.setValueLabelBackgroundEnabled(false);
		pdata2.setValueLabelsTextColor(Color.WHITE);
		// The font is loaded from assets again on every redraw.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Italic.ttf");
		pdata1.setCenterText1Typeface(tf);
		pdata2.setCenterText1Typeface(tf);
		pdata1.setCenterText1FontSize(12);
		pdata2.setCenterText1FontSize(12);
		pchart1.setPieChartData(pdata1);
		pchart2.setPieChartData(pdata2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.site_contrast, menu);
		return true;
	}
	/**
	 * Entry point for handler case 1: turns off slice selection, makes each pie fill its whole
	 * view, then rebuilds both pies from ll1.
	 */
	private void toggleLabels() {
		pchart1.setValueSelectionEnabled(false);
		pchart1.setCircleFillRatio(1.0f);
		pchart2.setValueSelectionEnabled(false);
		pchart2.setCircleFillRatio(1.0f);
		generateData();
	}

	/**
	 * Generates columns with subcolumns.
	 */
	private void generateSubcolumnsDatac() {
		// Six columns, one per label in ls_x, each with two subcolumns from rows 0 and 1 of ll2.
		// Column i reads entry i+1, so entry 0 of each row is never drawn. Subcolumn j uses
		// strColor[j], the same colour gettulipicture1 gives the legend for row j.
		int numSubcolumns = 2;
		int numColumns = 6;
		
		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;
		for (int i = 0; i < numColumns; ++i) {
			
			values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < numSubcolumns; ++j) {
				values.add(new SubcolumnValue(Float.parseFloat(ll2.get(j)[i+1]), Statics_String.strColor[j]));
			}
			
			Column column = new Column(values);
			column.setHasLabels(hasLabels);
			column.setHasLabelsOnlyForSelected(hasLabelForSelected);
			columns.add(column);
		}

		cdata = new ColumnChartData(columns);
		cdata.setValueLabelBackgroundEnabled(false);
		cdata.setValueLabelBackgroundColor(Color.TRANSPARENT);
		cdata.setValueLabelsTextColor(Color.WHITE);
		
		if (hasAxes) {
			Axis axisX = new Axis();
			// Places the labels ls_x at positions lf_x, which match column indexes 0 to 5.
			axisX = Axis.generateAxisFromCollection(lf_x, ls_x);
			Axis axisY = new Axis().setHasLines(true);
			if (hasAxesNames) {
				axisX.setName("优良天数/污染物");
				axisY.setName("浓度值(μg/m³)");
			}
			cdata.setAxisXBottom(axisX);
			cdata.setAxisYLeft(axisY);
		} else {
			cdata.setAxisXBottom(null);
			cdata.setAxisYLeft(null);
		}

		cchart.setColumnChartData(cdata);
	}
	/**
	 * Setting the maximum viewport as well as the current one keeps the user from scrolling
	 * outside this window. Case 3 turns off viewport calculation before calling this, so the fixed
	 * window is not replaced by one computed from the data.
	 */
	private void resetViewport() {
		// Fix the viewport to ranks 25..74 over months 1..12
		final Viewport v = new Viewport(lchart.getMaximumViewport());
		v.bottom = 25;
		v.top = 74;
		v.left = 1;
		v.right = 12;
		lchart.setMaximumViewport(v);
		lchart.setCurrentViewport(v);
	}
	/**
	 * One line per row of mydata, which means one per year in load order starting at 2013. Entry j
	 * of a row is plotted at x = j+1, so months run from 1 to 12 to match resetViewport, and line
	 * i takes strLvlColor[i].
	 */
	private void generateDatal() {
		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < mydata.size(); ++i) {
			List<PointValue> values = new ArrayList<PointValue>();
			for (int j = 0; j < mydata.get(i).length; ++j) {
				values.add(new PointValue(j+1, Float.parseFloat(mydata.get(i)[j])));
			}
			Line line = new Line(values);
			line.setColor(Statics_String.strLvlColor[i]);
			line.setShape(shape);
			line.setCubic(false);
			line.setFilled(false);
			line.setHasLabels(true);
			line.setHasLabelsOnlyForSelected(false);
			line.setHasLines(true);
			line.setHasPoints(true);
			if (pointsHaveDifferentColor){
				line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
			}
			lines.add(line);
		}
		ldata = new LineChartData(lines);
		
		Axis axisX = new Axis();
		Axis axisY = new Axis().setHasLines(true);
		axisX.setName("月份");
		axisY.setName("名次");
		ldata.setAxisXBottom(axisX);
		ldata.setAxisYLeft(axisY);
		ldata.setBaseValue(Float.NEGATIVE_INFINITY);
		ldata.setValueLabelBackgroundEnabled(false);
		lchart.setLineChartData(ldata);
	}
	/**
	 * Adds one legend entry per ll2 row, labelled with the current year minus the row index, so
	 * row 0 reads as the current year and row 1 as the year before, matching the pie centre texts.
	 */
	private void gettulipicture1(){
		for(int i=0;i<ll2.size();i++){
			tuliContainer1.addView(tls.getTuLiPic(this, (Integer.parseInt(tls.getCurrentTime().split("年")[0])-i)+"", Statics_String.strColor[i]));
		}
	}
	private void gettulipicture2(){
		for(int i=0;i<mydata.size();i++){
			tuliContainer2.addView(tls.getTuLiPic(this, (Integer.parseInt(tls.getCurrentTime().split("年")[0])-i)+"", Statics_String.strLvlColor[mydata.size()-1-i]));
		}
	}
	/**
	 * Created as a field during activity construction, so it is bound to the main thread and its
	 * cases run on the UI thread. Threads only store data and post a code here: 1 for the pies, 2
	 * for the columns, 3 for the line chart and list, 5 for the sort pages.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				toggleLabels();
				break;
			case 2:
				generateSubcolumnsDatac();
				// The legend is built only once; later redraws find it present, and adding it
				// again would duplicate the entries.
				if(tuliContainer1.getChildCount()==0){
					gettulipicture1();
				}
				break;
			case 3:
				// The list gets a new adapter over mydata_list, which the thread replaced, instead
				// of the empty list set in initViews.
				y_pmList.setAdapter(new PmAdapter(AirSiteContrastActivity.this,mydata_list));
				generateDatal();
				lchart.setViewportCalculationEnabled(false);
				resetViewport();
				if(tuliContainer2.getChildCount()==0){
					gettulipicture2();
				}
				break;
			case 5:
				mywaitP.setVisibility(View.GONE);
				mpager.setVisibility(View.VISIBLE);
				// A fresh adapter is set because the loading thread replaced ViewList after the
				// first one was attached. The dots are rebuilt to keep exactly one per page, in
				// page order.
				myPagerAdapter = new MyPagerAdapter(AirSiteContrastActivity.this,ViewList);
				mpager.setAdapter(myPagerAdapter);
				// Each dot button is sized to the normal dot image. The first dot is selected and
				// remembered so that onPageSelected can reset it when the page changes.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dot_nor);
				fNumLayout.removeAllViews();
				for (int i = 0; i < ViewList.size(); i++) {
					Button bt = new Button(AirSiteContrastActivity.this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
					bt.setLayoutParams(params);
					if (i == 0) {
						bt.setBackgroundResource(R.drawable.icon_dot_selected);
						fPreSelectedBt = bt;
					} else {
						bt.setBackgroundResource(R.drawable.icon_dot_nor);
					}
					fNumLayout.addView(bt);
				}
				// The length check guards the read of entry 5 of the first row.
				if(fi.size()>0&&fi.get(0).length>6){
					sortTimeTV.setText(fi.get(0)[5]);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each thread runs one web method named in methodName. On an exception no message is sent: the
	 * tab keeps its old state, so entering it again loads anew, the sort tab's progress bar goes and
	 * the user is told.
	 */
	private class GetContrastThread extends Thread{
		private String methodName;
		public GetContrastThread(String MethodName){
			this.methodName = MethodName;
		}
		@Override
		public void run(){
			try {
				// Each branch stores its result in an activity field before posting, so the
				// handler reads the new value when the message arrives.
				if(methodName.equals("getSiteContrast")){
					// Site and pollutant comparisons are requested by id, while the yearly rank
					// list sends each year as the key instead.
					ArrayList<String> list = (ArrayList<String>) new WebServiceHelper().getContrastDataList(id, methodName);
					ll1 = wdc.getSiteContrastData(list,7,2);
					mHandler.obtainMessage(1).sendToTarget();
				}else if(methodName.equals("getWrwContrast")){
					ArrayList<String> list = (ArrayList<String>) new WebServiceHelper().getContrastDataList(id, methodName);
					ll2 = wdc.getSiteContrastData(list,7,2);
					mHandler.obtainMessage(2).sendToTarget();
				}else if(methodName.equals("getCityMouthSortList")){
					ArrayList<String> list = new ArrayList<String>();
					// One request per year from 2013 through the current year inclusive. The two
					// lists of this thread grow together, one entry per year in the same order, and
					// become mydata_list and mydata only when every year is in.
					List<String[]> lines = new ArrayList<String[]>(), rows = new ArrayList<String[]>();
					// Years are requested one after another on this thread, so loading takes
					// longer with each year added since 2013.
					for(int i=2013;i<=Integer.parseInt(tls.getCurrentYear());i++){
						list = (ArrayList<String>) new WebServiceHelper().getContrastDataList(i+"", methodName);
						lines.add(wdc.getCityMouthSortData(list));
						rows.add(wdc.getCityMouthSortData(list,i+""));
					}
					mydata_list = rows;
					mydata = lines;
					mHandler.obtainMessage(3).sendToTarget();
				}else if(methodName.equals("getYearContrast4A")){
					ArrayList<String> list = (ArrayList<String>) new WebServiceHelper().getContrastDataList(id, methodName);
					lly = wdc.getSiteContrastData(list,6,3);
					System.out.println("lly"+lly.size());
					mHandler.obtainMessage(4).sendToTarget();
				}else if(methodName.equals("getSortContrast")){
					// One page per row of fi, in a list of this thread's own that becomes ViewList
					// only when every page is in. Only the first two pages get a title here.
					fi = wdc.getSortData();
					ArrayList<View> pages = new ArrayList<View>();
					for(int i=0;i<fi.size();i++){
						// Each page inflates its own layout. The sortList, sort_desc_tv and
						// asAdapter fields are overwritten for each page and end up pointing at
						// the last one.
						View sortview = mLayoutInflater.inflate(R.layout.aqisort_page, null);
						sortList = (ListView) sortview.findViewById(R.id.sortList);
						sort_desc_tv = (TextView) sortview.findViewById(R.id.sort_desc_tv);
						if(i==0){
							sort_desc_tv.setText("辽宁省城市排名");
						}else if(i==1){
							sort_desc_tv.setText("全国74个重点城市排名");
						}
						// Page i's list is built from row i of fi together with the index i.
						asAdapter = new AQISortAdapter(AirSiteContrastActivity.this, wdc.getAqiSortData(fi.get(i), i));
						sortList.setAdapter(asAdapter);
						pages.add(sortview);
					}
					ViewList = pages;
					mHandler.obtainMessage(5).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Toasts and view changes must run on the UI thread, hence runOnUiThread; only the
				// sort tab shows a progress bar, so only its failure hides one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(methodName.equals("getSortContrast")){
							mywaitP.setVisibility(View.GONE);
						}
						Toast.makeText(AirSiteContrastActivity.this, "网络数据异常！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	/**
	 * Holds the list reference it was given, not the field itself, so it sees only the pages
	 * present when it was built; case 5 builds a new adapter after the thread swaps ViewList.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private LayoutInflater mInflater;
		private ArrayList<View> viewList;
		public MyPagerAdapter(Context c, ArrayList<View> ViewList) {
			mInflater = LayoutInflater.from(c);
			viewList = ViewList;
		}
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position), 0);
			return viewList.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
