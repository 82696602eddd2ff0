/*
 * Shows one water monitoring site: its level, alarms, per-item readings and description, plus a
 * column chart of level history and a line chart for one chosen item. onCreate fills listItems
 * from wdc, shows it in a popup picker and calls initelseView, which runs again whenever a site is
 * picked or a pull-to-refresh finishes. initelseView starts getDataFromDatabaseTask, whose message
 * 11 to mHandler fills the text views, and queues a GetAThread chart load. Chart loads run one at
 * a time on chartLoads and write str, now and the two history lists; chartThreadCount is raised
 * before each is queued, and only the load that brings it to zero posts to ChartHandler, which
 * draws from those lists. Choosing an option button queues a line-only load the same way, and
 * pressing back twice within 2000 ms ends the process.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import sict.basicClass.HelloChartColumn;
import sict.beans.Pollutan_Info;
import sict.beans.PollutantDeatils_info;
import sict.beans.SiteDetails_info;
import sict.beans.Site_Info;
import sict.customClass.ExpandBaseAdapter;
import sict.customClass.MyPollutantAdapter;
import sict.customClass.PolluantView;
import sict.statics.Statics_Message;
import sict.statics.Statics_String;
import sict.util.ExpandableData;
import sict.util.Tools;
import sict.util.WebDataConvert;

/**
 * Fields below are shared between the main thread and background work: the detail task writes sdi
 * and l_pdi, and chart loads write str, now and the two history lists, which the handlers read
 * only after the matching message arrives.
 */
public class WaterParticularsActivity extends Activity  {

	private View root;
	/**
	 * 更改背景
	 */
	private ScrollView scrollView;
	private RelativeLayout picturebutton;
	public static List<String> list_site;
	private String[] allSitename;
	private ListView sitelst;
	private ListView popuplst;
	private TextView shuomingView;
	/**
	 * Rows of the site picker; each map holds at least the keys sitename, siteid, time,
	 * mainpollutant and level. Selectedposition indexes into it, and onRefresh replaces the whole
	 * list.
	 */
	private List<Map<String, Object>> listItems;
	private RelativeLayout pollutantsecletor;
	private RelativeLayout extendbutton;
	private RelativeLayout updatebutton;
	private PopupWindow popup;
	private View preview;
	public static Map<String, Integer> map_pollutant = new HashMap<String, Integer>();
	private ImageView tipImage;
	/**
	 * Header state for a hidden, idle pull header; it shares one range with the three states
	 * declared further down, and headerState starts here.
	 */
	private static final int DONE = 3;

	private ProgressBar chartpb;
	private EditText sv_et;
	private ImageButton cancelsearch;
	private RelativeLayout aboutbutton;
	private RelativeLayout dwsjbutton;
	private RelativeLayout warningbt;
	private CheckBox warningcb;
	private RelativeLayout keep_rel;
	private CheckBox keepcb;
	private Button keep_bt;
	private ImageView pollutantalarm;
	private RelativeLayout keepbt;
	/**
	 * 图标
	 */
	private ColumnChartData mColumnChartData;
	private HelloChartColumn mHelloChartColumn;
	private ColumnChartView mColumnChartView;
	private LineChartData mLineChartData;
	private LineChartView mLineChartView;
	private ProgressBar pb;

	
	List<List<Map<String, String>>> childData;//二级数据
	private LinearLayout globleLayout;
	private LinearLayout l_ms_texttohealth;
	private LinearLayout l_ms_suggest;
	private LayoutInflater inflater;
	private LinearLayout sitenameLayout;
	private ImageView sitealarm;

	public static int WHICH_SYSTEM_GPA = 8;//实况系统8

	private RelativeLayout popupw;

	/**
	 * 本地数据库
	 */
	private TextView sitename_textview,SiteHistory,wrwHistoryUnit;
	private TextView AQI_textview;
	private ImageView level_imageview;
	private TextView mainpollutant_textview;
	private TextView mes1_textview;
	private TextView mes2_textview;
	private TextView mes3_textview;
	private TextView water_textview;
	private TextView ms_texttohealth;
	private TextView updateTime_textview;
	private TextView ms_suggest;
	private TextView detail;
	/**
	 * Per-item readings of the selected site, replaced by the detail task and laid out two per row
	 * by addPollutants.
	 */
	private List<PollutantDeatils_info> l_pdi;
	private Site_Info p_si;
	/**
	 * Replaced on a background thread by getDataFromDatabaseTask and read on the main thread by
	 * setllInitText only after message 11 arrives.
	 */
	private SiteDetails_info sdi;
	private List<Pollutan_Info> p_l_pi;

	/**
	 *控件
	 */
	private List<String> HistoryAQIbySite =new ArrayList<String>();
	private List<String> HistorybySiteWRWByHours =new ArrayList<String>();
	private TextView text1,text2;
	private RadioGroup chartrg;
	private LinearLayout config_menu1;
	private LinearLayout forcast1;
	private LinearLayout chartll;
	private LinearLayout l_details;
	private RelativeLayout dbfxbutton;
	private RelativeLayout illustratebutton;
	private RelativeLayout standardbutton;
	private RelativeLayout ypmbutton;
	private ImageView lineforair;
	private CheckBox dx;
	private ImageView whiteLine;
	/**
	 * 0 until the option buttons for the current site have been built and given their listener.
	 */
	private int radioButtonBuilds=0;

	/**
	 * 实时污染物
	 */
	String[] str={"Loading"};//实时污染物数组
	/**
	 * After a successful ALL load this always names an entry of str, falling back to str[0].
	 */
	String now= "PM10";//当前污染物
	// Raised on the main thread and lowered by the loads' worker, so it is atomic.
	private AtomicInteger chartThreadCount=new AtomicInteger();
	// Runs the chart loads one at a time, in the order they were asked for, so an older load never
	// replaces str or the history lists after a newer one. Its thread ends when idle.
	private ThreadPoolExecutor chartLoads=new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	/**
	 *用户选择
	 */
	private boolean showHeadName=false;//判断选择项
	private String fg = "";
	private WebDataConvert wdc = new WebDataConvert();
	private Tools tls = new Tools();
	private Dialog dg;
	/**
	 * Only index 24 is written here: true by default, false when the iscb extra is "0". The array
	 * is passed whole to getPreviewPollutantData.
	 */
	private boolean[] bool = new boolean[25];//界面显示污染物
	private String  Selectedsite;
	private String  Selectedsiteid;
	/**
	 * Index into listItems; it must stay below the list size whenever the list is non-empty, which
	 * is why onRefresh looks it up again after replacing the list.
	 */
	private int Selectedposition=0;

	// ###################下拉刷新
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;

	private int headerState = DONE;

	private LinearLayout ref_header;
	private ProgressBar ref_headProgress;
	private ImageView ref_arrowImg;
	private TextView ref_tipsTxt;
	private TextView ref_lastUpdateTxt;


	/**
	 * Measured once in initpulltoRefresh; a top padding of minus this value hides the header
	 * exactly.
	 */
	private int headerHeight;
	/**
	 * Current top padding of the header, from -headerHeight (hidden) upward and 0 while
	 * refreshing; the touch listener also reads it to tell whether the header is partly shown.
	 */
	private int lastHeaderPadding;
	private RotateAnimation tipsAnimation;
	private RotateAnimation reverseAnimation;
	/**
	 * Set when a drag first passes the release threshold so the flip animation runs once; cleared
	 * when the reverse animation runs or the release starts a refresh.
	 */
	private boolean isBack;

	ExpandBaseAdapter exadapter;
	ExpandableListView exList;
	private boolean isorder;
	private boolean ischanged;

	List<List<Map<String, Boolean>>> childCheckBox;
	List<Map<String, String>> groupData;
	ExpandableData epd = new ExpandableData();
	private boolean issearch;

	private InputStream xml;
	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread. Message 11 fills in the site details, 12 reports that they could
		// not be read, 13 and 14 show and dismiss the update dialog, and 15 reports that there is
		// no update.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				setllInitText();// 更新TextView
				break;
			case 12:
				Toast.makeText(WaterParticularsActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case Statics_Message.MSG_OPEN_CHECK_NOTE:
				// A new loading dialog replaces dg each time; the close message below relies on
				// this open message having been handled first, and checkUpdateTask sends them in
				// that order.
				dg = tls.createLoadingDialog(WaterParticularsActivity.this, "正在检查更新···");
				dg.show();
				break;
			case Statics_Message.MSG_CLOSE_CHECK_NOTE:
				dg.dismiss();
				break;
			case 15:
				Toast.makeText(WaterParticularsActivity.this, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	// 初识化界面
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_particulars);


		// initViews must run before any detail message can reach setllInitText, which writes into
		// these views.
		initViews();//初始化界面
		if(getIntent().hasExtra("page")){
			System.out.println("传递的页面ID"+getIntent().getStringExtra("page"));
			// The page extra is parsed as a decimal index into the site list, and a non-numeric
			// value throws NumberFormatException here. A sitename extra, read later, overrides
			// this index.
			Selectedposition = Integer.parseInt(getIntent().getStringExtra("page"));
		}
		scrollView = (ScrollView) findViewById(R.id.scrollView_main);
		initBackground();
		bool[24] = true;
		if (getIntent().hasExtra("iscb")) {
			String check = getIntent().getStringExtra("iscb");
			if (check.equals("0")) {
				bool[24] = false;
			}
		}

		popupw = (RelativeLayout) findViewById(R.id.popupw);
		// initpopupw fills listItems and adds the preview header, so it must come before the
		// site-id lookup below and before initelseView.
		initpopupw();
		if(getIntent().hasExtra("sitename")){
			System.out.println("传递的页面ID"+getIntent().getStringExtra("sitename"));
			Selectedsite = getIntent().getStringExtra("sitename");
			Selectedsiteid=getIntent().getStringExtra("siteId");
			// getPosition turns the siteId extra into a row index in listItems; initelseView then
			// sets Selectedsite and Selectedsiteid again from that row.
			Selectedposition=wdc.getPosition(listItems,Selectedsiteid);
		}
        // The chart, text and progress views set up from here on must exist before initelseView,
        // because it runs ChartHandler's case 7 directly and that case writes into all of them.
        mHelloChartColumn = new HelloChartColumn(this);
		mColumnChartView = (ColumnChartView) findViewById(R.id.column);
		mLineChartView=(LineChartView) findViewById(R.id.line) ;

		mColumnChartData = new ColumnChartData();
		mLineChartData=new LineChartData();


		SiteHistory= (TextView)findViewById(R.id.SiteHistory);
		wrwHistoryUnit=(TextView)findViewById(R.id.wrwHistoryUnit);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		chartll=(LinearLayout) findViewById(R.id.line_type_rg);

		pb = (ProgressBar) findViewById(R.id.pb);
		chartpb =(ProgressBar) findViewById(R.id.chartpb);
		whiteLine=(ImageView) findViewById(R.id.whiteLine);
		l_pdi = new ArrayList<PollutantDeatils_info>();
		sdi = new SiteDetails_info();
		// Picks the site, starts a detail task and queues the first ALL chart load.
		initelseView();//初始化界面控件



		// 从数据库获取数据
		if (new Tools().isNetworkConnected(WaterParticularsActivity.this)) {
			// A second detail task, besides the one initelseView started; each one ends with
			// message 11 or 12 to mHandler.
			new getDataFromDatabaseTask().execute();
		} else
			Toast.makeText(WaterParticularsActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
		config_menu1 = (LinearLayout) findViewById(R.id.config_menu);
		forcast1 = (LinearLayout) findViewById(R.id.forcast);
		// Needs scrollView from above, since the pull-to-refresh touch listener is set on it.
		initpulltoRefresh();
		initpreview();//初始化弹窗预览



	}

	private void initBackground() {
		scrollView.setBackgroundResource(R.drawable.air_background);
	}

	/**
	 * 弹窗显示内容
	 */
	private void initpopupw() {
		// Inflates the popup content once; sitelst and popuplst both come from this view, and the
		// PopupWindow below shows it at full width and content height.
		root = this.getLayoutInflater().inflate(R.layout.popupview, null);
		popuplst = (ListView) root.findViewById(R.id.popuplst);
		sitelst = (ListView) root.findViewById(R.id.sitelst);

		RelativeLayout popupwhead_air = (RelativeLayout) root
				.findViewById(R.id.popupwhead_air);
		RelativeLayout popupwhead_water = (RelativeLayout) root
				.findViewById(R.id.popupwhead_water);

		RelativeLayout layout = (RelativeLayout) root
				.findViewById(R.id.popupwhead_pollutant);

		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ViewGroup.LayoutParams param1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Read on the main thread. The adapter below is built on this same list, so replacing
		// listItems needs a new adapter, as onRefresh makes.
		listItems = wdc.getPreviewWaterData(this);

		preview = this.getLayoutInflater().inflate(R.layout.perviewhead_water,
				null);
		// The header must be in place before initpreview below, which writes the site name into
		// it.
		popupw.addView(preview, param1);//添加控件


		popupwhead_air.setVisibility(View.GONE);
		popupwhead_water.setVisibility(View.VISIBLE);

		// Each key on the left is read from the row map and written to the view id in the same
		// position; for example the time value goes to time2.
		SimpleAdapter listadapter = new SimpleAdapter(this, listItems,
				R.layout.listviewitem_water, new String[] { "sitename", "time",
						"mainpollutant", "level" }, new int[] { R.id.sitename2,
						R.id.time2, R.id.mainpollutant2, R.id.level2 });
		popuplst.setAdapter(listadapter);

		popuplst.setOnItemClickListener(poicl);
				
		initpreview();

		popupw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				popup.setAnimationStyle(R.style.ljmpopwindow_anim_style);
				popup.setFocusable(true);
				// Focusable plus a background drawable lets a touch outside the popup or the back
				// key close it.
				popup.setBackgroundDrawable(new BitmapDrawable());
				// Drops down directly under the header, with no offset.
				popup.showAsDropDown(popupw, 0, 0);
			}
		});
	}
	private void initelseView(){
		 // An empty site list gives the placeholder name and id; a non-empty list requires
		 // Selectedposition to be in range.
		 if(listItems.size()>0){
				Selectedsite = (String) listItems.get(Selectedposition).get("sitename");
				Selectedsiteid = (String) listItems.get(Selectedposition).get("siteid");
		 }
		 else{
			 Selectedsite ="无数据";
			 Selectedsiteid="无数据";
		 }
		 // The detail load and the chart load run independently; the detail task reads
		 // Selectedsite and Selectedsiteid as set just above.
		 new getDataFromDatabaseTask().execute();
		 // Puts the charts into the loading state at once, before the fetch below starts, so a
		 // quick fetch's data is not cleared afterwards.
		 ChartHandler.handleMessage(ChartHandler.obtainMessage(7));
		 text1.setVisibility(View.GONE);
		 text2.setVisibility(View.GONE);
		 radioButtonBuilds=0;
		 chartThreadCount.incrementAndGet();
		 ChartThread("ALL");

	}
	/**
	 * 条目点击响应函数
	 */
	public AdapterView.OnItemClickListener poicl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			// The list's adapter is built on listItems, so the clicked position is also the row
			// index there; it must be set before initelseView reads it.
			Selectedposition = position;
			initpreview();
			initelseView();
			
			sitelst.setVisibility(View.GONE);
			popup.dismiss();
		}
	};
	// 监测实时污染物
	private void initpreview() {
		// Shown when the site list is empty.
		String sn = "无此类型";
		if (listItems.size() > 0) {
			sn = (String) listItems.get(Selectedposition).get("sitename");
		}
		TextView sitene = (TextView) preview.findViewById(R.id.sitename2);
		sitene.setText(sn);
	}
	/**
	 * 所有波值
	 */
	private void ChartThread(String whererefresh){

		// GetAThread subclasses Thread, but only its run method is used: the executor runs it on
		// its single worker, one queued load at a time.
		if (tls.isNetworkConnected(WaterParticularsActivity.this)) {
			GetAThread getaThread = new GetAThread(whererefresh);
			chartLoads.execute(getaThread);
		}
		else{
			// No load starts, so the caller's raise is taken back here.
			chartThreadCount.decrementAndGet();
		}
	}
	/**
	 * 实时污染物类型
	 */
	private void initRadioButtonView() {// 初识化实时单选
		// Builds a fresh group on each call, with one button per entry of str; the new group has
		// no change listener until findViewsById is called on it.
		chartrg = new RadioGroup(getApplicationContext());	
	    
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);	
		//控件合适的布局设计params属性
		params.leftMargin=20;
		params.bottomMargin=10;
		params.topMargin=10;
		//获取布局左上右下的间距
		for (int i = 0; i < str.length; i++) {
			RadioButton radioButton=(RadioButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.radiobutton_bg, null);
			//radioButton初始化，解析布局文件（radiobutton背景）
			Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.bg_chartradiobutton);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			
			
			radioButton.setLayoutParams(params);
			//将控件按照布局进行设置
			radioButton.setId(i*100+1);
			//id=i*100+1
			radioButton.setPadding(12, 6, 12, 6);
			//radIobutton的上下边距
			radioButton.setTextSize(16);
			//字体大小16
			radioButton.setTextColor(Color.WHITE);
			radioButton.setBackgroundDrawable(drawable);
			radioButton.setText(str[i]);
			chartrg.addView(radioButton);
			// Button ids are 1, 101, 201 and so on, so id 1 is the first button; checking it
			// before any listener is attached starts no load.
			chartrg.check(1);
			chartrg.setOrientation(RadioGroup.HORIZONTAL);//横向布局
		}
        // Removes the previous group so that only this one is shown.
        chartll.removeAllViews();
        chartll.addView(chartrg);
	}
	/*
	 * 建立显示AQI的Chart
	 * */
	private void initChartView() { 
		List<Float> list = new ArrayList<Float>();//list存储数据
		Date date= new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Index 0 must match yyyy-MM-dd HH:mm:ss. If it does not, the exception is printed and
			// date stays the current time, as happens with the slash-separated stamp written by
			// ChartHandler case 7. An empty list throws here instead.
			date   =   sdf.parse(HistoryAQIbySite.get(0));
		} catch (ParseException e) {

			e.printStackTrace();
		}//将时间换成DATE格式

		// Points start at index 1, and a value that is not a number throws NumberFormatException,
		// which is not caught here. Example: [stamp, "12", "0", "35"] gives three points.
		for(int i=1;i<HistoryAQIbySite.size();i++){
			list.add(Float.parseFloat(HistoryAQIbySite.get(i)));
		}//将数据放入list中

		// The values and the start time go to generateColumnData, and the chart's data is replaced
		// as a whole.
		mColumnChartData = mHelloChartColumn.generateColumnData(list,date);//读取数据并存储
        mColumnChartView.setColumnChartData(mColumnChartData);
        previewX();
	}
	/*
	 * 建立显示污染物的Chart
	 */
	private void initLineView(){
		List<Float> listline = new ArrayList<Float>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );//设置时间格式
		Date date   =   new Date();
		try {
			date = sdf.parse(HistorybySiteWRWByHours.get(0));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		for(int i=1;i<HistorybySiteWRWByHours.size();i++){
			listline.add(Float.parseFloat(HistorybySiteWRWByHours.get(i)));
		}

		mLineChartData = mHelloChartColumn.generateLineData(listline,date);
		mLineChartView.setLineChartData(mLineChartData);
		previewlineX();
	}	
	
	
	private void previewX(){

		Viewport tempViewport = new Viewport(mColumnChartView.getMaximumViewport());//数据
		// Shows the last 11 positions over the full value range: left is size-11, top 500, right
		// size, bottom 0. With 25 entries the window runs from 14 to 25.
		tempViewport.set(HistoryAQIbySite.size()-11, 500, HistoryAQIbySite.size(), 0);
		mColumnChartView.setCurrentViewport(tempViewport);

		// Only horizontal zoom, so pinching changes the time range but not the value scale.
		mColumnChartView.setZoomType(ZoomType.HORIZONTAL);
		mColumnChartView.setMinimumHeight(300);
		// Stops the surrounding ScrollView from taking over the gesture while the chart is
		// touched; returning false lets the chart still handle the event.
		mColumnChartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mColumnChartView.getParent().requestDisallowInterceptTouchEvent(true);// line can scroll vertical

				return false;
			}});


	}
	private void previewlineX(){
		Viewport tempViewport = new Viewport(mLineChartView.getMaximumViewport());
		// Same window as the column chart, but with a top of 1600.
		tempViewport.set(HistorybySiteWRWByHours.size()-11, 1600, HistorybySiteWRWByHours.size(), 0);
		mLineChartView.setCurrentViewport(tempViewport);
		mLineChartView.setZoomType(ZoomType.HORIZONTAL);

		mLineChartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLineChartView.getParent().requestDisallowInterceptTouchEvent(true);// line can scroll vertical

				return false;
			}});
	}
	private void findViewsById(){
		// Attaches the change listener to the group that initRadioButtonView just built;
		// ChartHandler does this once per site.
		chartrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button is found by its id in the activity, and its text decides
				// which item is loaded.
				RadioButton tempButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
				String str_markerText = tempButton.getText().toString();

				for (int i = 0; i <str.length; i++) {
					// AQI and 水质级别 are treated as the first item in str; any other text must equal
					// an entry of str.
					if(str_markerText.equals(str[i]) || str_markerText.equals("AQI") || str_markerText.equals("水质级别")){
						if(str_markerText.equals("AQI") || str_markerText.equals("水质级别")){
							now=str[0];
						}
						else{
							now=str[i];
						}
						// The count is raised before queuing so that the handler ignores results
						// while loads are still pending; the line chart stays hidden under pb
						// until MSG_LINE_REFRESH is handled.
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

	/**
	 * 系统返回键事件
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown is not called for any key; back goes only to exitBy2Click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// isExit is static, so every instance shares the two-press window; the timer clears it
		// 2000 ms after the first press.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();//退出程序前系统显示
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			Intent intent_exit = new Intent();
			// The exit action is broadcast before this activity finishes and System.exit ends the
			// process.
			intent_exit.setAction("GlobalVarable.EXIT_ACTION");
			sendBroadcast(intent_exit);
			super.finish();
			System.exit(0);
		}
	}

	private void initpulltoRefresh() {

		globleLayout = (LinearLayout) findViewById(R.id.globleLayout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ref_header = (LinearLayout) inflater.inflate(
				R.layout.drag_drop_header, null);
		// The header is not attached yet, so it is measured by hand to learn its height.
		measureView(ref_header);
		headerHeight = ref_header.getMeasuredHeight();
		// Hidden by a top padding equal to minus its height; for example, a 120 px header gets
		// -120.
		lastHeaderPadding = -1 * headerHeight;
		ref_header.setPadding(0, lastHeaderPadding, 0, 0);
		ref_header.invalidate();
		/** 注意inflater最后一个参数index的设置 **/
		globleLayout.addView(ref_header, 0);

		ref_headProgress = (ProgressBar) findViewById(R.id.head_progressBar);
		ref_arrowImg = (ImageView) findViewById(R.id.head_arrowImageView);
		ref_arrowImg.setMinimumWidth(50);
		ref_arrowImg.setMinimumHeight(50);
		ref_tipsTxt = (TextView) findViewById(R.id.head_tipstx);
		ref_lastUpdateTxt = (TextView) findViewById(R.id.head_lastUpdatedtx);

		// Turns the arrow 180 degrees around its centre in 200 ms and keeps the end pose;
		// reverseAnimation turns it back.
		tipsAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setInterpolator(new LinearInterpolator());
		tipsAnimation.setDuration(200);
		tipsAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int beginY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					beginY = (int) ((int) event.getY() + scrollView.getScrollY() * 1.5f);
					break;
				case MotionEvent.ACTION_MOVE:
					// Pulling only works at the top of the scroll view or while the header is
					// already partly out, and never during a refresh.
					if ((scrollView.getScrollY() == 0 || lastHeaderPadding > -1 * headerHeight)
							&& headerState != REFRESHING) {
						// 放大手势防抖动后的速度
						int interval = (int) (event.getY() - beginY);
						if (interval > 0) {
							// Only a quarter of the finger travel moves the header. With a 120 px
							// header, a 400 px pull gives padding 100-120 = -20, so the state
							// stays pull-to-refresh; a 700 px pull gives 175-120 = 55, which is
							// past 35, so the state becomes release-to-refresh.
							interval = interval / 4;
							lastHeaderPadding = interval + -1 * headerHeight;
							ref_header.setPadding(0, lastHeaderPadding, 0, 0);
							if (lastHeaderPadding > 35) {
								headerState = RELEASE_To_REFRESH;
								if (!isBack) {
									isBack = true;
									changeHeaderViewByState();
								}
							} else {
								headerState = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (headerState == REFRESHING) {
						break;
					} else {
						switch (headerState) {
						// Released before the threshold: the header snaps back out of view.
						case PULL_To_REFRESH:
							headerState = DONE;
							lastHeaderPadding = -1 * headerHeight;
							ref_header.setPadding(0, lastHeaderPadding, 0, 0);
							changeHeaderViewByState();
							break;
						// Released past the threshold: the header stays fully open and the reload
						// starts.
						case RELEASE_To_REFRESH:
							isBack = false;
							headerState = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
							break;
						}
					}
					break;
				}
				// While the header is out of view or refreshing, false lets the ScrollView scroll
				// normally; while it is being pulled, true consumes the event so the content does
				// not scroll under it.
				if (lastHeaderPadding <= -1 * headerHeight || headerState == REFRESHING) {
					return false;
				} else
					return true;
			}
		});
	}

	/**
	 * Sets the header's arrow, spinner and text for headerState; the REFRESHING and DONE cases
	 * also set the padding, so calling this after a state change also moves the header.
	 */
	private void changeHeaderViewByState() {
		switch (headerState) {
		case RELEASE_To_REFRESH:
			ref_arrowImg.setVisibility(View.VISIBLE);
			ref_headProgress.setVisibility(View.GONE);
			ref_tipsTxt.setVisibility(View.VISIBLE);
			ref_lastUpdateTxt.setVisibility(View.VISIBLE);
			ref_arrowImg.clearAnimation();
			ref_arrowImg.startAnimation(tipsAnimation);
			ref_tipsTxt.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			if (isBack) {
				isBack = false;
				ref_arrowImg.startAnimation(reverseAnimation);
			}
			ref_tipsTxt.setText("下拉刷新");
			break;
		case REFRESHING:
			// Padding 0 shows the whole header during the reload.
			lastHeaderPadding = 0;
			ref_header.setPadding(0, lastHeaderPadding, 0, 0);
			ref_header.invalidate();
			ref_headProgress.setVisibility(View.VISIBLE);
			ref_arrowImg.clearAnimation();
			ref_arrowImg.setVisibility(View.INVISIBLE);
			ref_tipsTxt.setText("正在刷新...");
			ref_lastUpdateTxt.setVisibility(View.VISIBLE);
			break;
		case DONE:
			lastHeaderPadding = -1 * headerHeight;
			ref_header.setPadding(0, lastHeaderPadding, 0, 0);
			ref_header.invalidate();
			ref_headProgress.setVisibility(View.GONE);
			ref_arrowImg.clearAnimation();
			ref_arrowImg.setVisibility(View.VISIBLE);
			ref_tipsTxt.setText("下拉刷新");
			ref_lastUpdateTxt.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void onRefresh() {
		// 到本地数据库获取数据并更新界面
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {// 更新数据库
				try {
					// A failure is only printed; onPostExecute still runs and rebuilds the list
					// from whatever getPreviewWaterData then returns.
					wdc.initWATERDataBase(WaterParticularsActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {// 更新完成执行以下语句
				// onPostExecute runs on the main thread, so the adapter and views can be replaced
				// here.
				listItems = wdc.getPreviewWaterData(WaterParticularsActivity.this);
				SimpleAdapter listadapter = new SimpleAdapter(
						WaterParticularsActivity.this, listItems,
						R.layout.listviewitem_water, new String[] {
								"sitename", "time", "mainpollutant", "level" },
						new int[] { R.id.sitename2, R.id.time2,
								R.id.mainpollutant2, R.id.level2 });
				popuplst.setAdapter(listadapter);
				// The list was replaced and may be shorter: the shown site is found again by its id
				// (the first one if it is gone), then details and charts reload.
				Selectedposition = wdc.getPosition(listItems, Selectedsiteid);
				initpreview();
				initelseView();
				onRefreshComplete();
			}
		}.execute();
	}

	private void onRefreshComplete() {// 更新完成后回滚视图
		headerState = DONE;
		ref_lastUpdateTxt.setText("最近更新：" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	private void measureView(View childView) {
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width spec is derived from a zero, unspecified parent spec, and only the measured
		// height is used afterwards. The height is exact when the layout gives a positive pixel
		// value and unspecified otherwise, so a wrap_content header reports its content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
	/*
	 * 初植化视图
	 */
	private void initViews() {
		sitealarm=(ImageView) findViewById(R.id.sitealarm);
		pollutantalarm=(ImageView) findViewById(R.id.pollutantalarm);
		lineforair=(ImageView) findViewById(R.id.lineforair);
		tipImage=(ImageView) findViewById(R.id.tipImage);
		l_details = (LinearLayout) findViewById(R.id.pollutantdetails_layout);
		l_ms_texttohealth = (LinearLayout) findViewById(R.id.l_ms_texttohealth);
		l_ms_suggest = (LinearLayout) findViewById(R.id.l_ms_suggest);
		sitenameLayout = (LinearLayout) findViewById(R.id.sitenameLayout);
		level_imageview = (ImageView) findViewById(R.id.level_imageview);
		sitename_textview = (TextView) findViewById(R.id.sitename_textview);
		AQI_textview = (TextView) findViewById(R.id.AQI_textview);
		mainpollutant_textview = (TextView) findViewById(R.id.mainpollutant_textview);
		mes1_textview = (TextView) findViewById(R.id.mes1_textview);
		mes2_textview = (TextView) findViewById(R.id.mes2_textview);
		mes3_textview = (TextView) findViewById(R.id.mes3_textview);
		water_textview = (TextView) findViewById(R.id.water_textview);
		ms_texttohealth = (TextView) findViewById(R.id.ms_texttohealth);
		updateTime_textview = (TextView) findViewById(R.id.updateTime_textview);
		ms_suggest = (TextView) findViewById(R.id.ms_suggest);
		detail = (TextView) findViewById(R.id.detail);
		shuomingView = (TextView) findViewById(R.id.shuomingView);
	}
	

	/*
	 * 给Textview赋值
	 */
	public void setllInitText() {
		// Looking up the level drawable also updates both alarm icons as a side effect.
		level_imageview.setImageResource(getLevelBackGround(sdi.getSitelevel()));
		sitename_textview.setText(sdi.getSitename());
		// This text and its colour are replaced below, so the view ends up showing the To_luma
		// result for getSitecontral, in yellow at size 25.
		AQI_textview.setText(sdi.getAQI());
		updateTime_textview.setText("当前数据时间：" + sdi.getTime());		
		setTextColor(sdi.getSitelevel()); // 文字颜色
		// A main-pollutant text containing a space, 停运, 未运行 or 水位过低 is shown as a reason instead;
		// for example, 停运 becomes 原因：停运.
		if(sdi.getMainpollutant().indexOf(" ")<0 && sdi.getMainpollutant().indexOf("停运")<0  && sdi.getMainpollutant().indexOf("未运行")<0  && sdi.getMainpollutant().indexOf("水位过低")<0 )
		{
			mainpollutant_textview.setText("主要污染物：" + sdi.getMainpollutant());
		}
		else{
			mainpollutant_textview.setText("原因：" + sdi.getMainpollutant());
		}
		
		shuomingView.setText("河流污染等级/水质标准");
		AQI_textview.setText(tls.To_luma(sdi.getSitecontral()));
		AQI_textview.setTextSize(25);
		AQI_textview.setTextColor(Color.YELLOW);
		if (showHeadName) {
			sitenameLayout.setVisibility(View.VISIBLE);
			tipImage.setVisibility(View.GONE);
		}
		// Rebuilds the per-item tiles from l_pdi, then sets the site description.
		addPollutants(); // 添加其它污染物
		setMes();
	}
	private int getLevelBackGround(String pollutantlevel) {
		// Returns 0 when the level is not a number, because parseInt throws before COLOR is set;
		// the alarm icons are then left as they were. A null alarm string also ends in the empty
		// catch.
		int COLOR = 0;
		try {
			switch (Integer.parseInt(pollutantlevel)) {
			case 1:
				COLOR = R.drawable.level_1;
				break;
			case 2:
				COLOR = R.drawable.level_2;
				break;
			case 3:
				COLOR = R.drawable.level_3;
				break;
			case 4:
				COLOR = R.drawable.level_4;
				break;
			case 5:
				COLOR = R.drawable.level_5;
				break;
			case 6:
				COLOR = R.drawable.level_6;
				break;
			default:
				// Any number outside 1 to 6 gets the level_big_0 drawable.
				COLOR = R.drawable.level_big_0;
				break;
			}
			
			// A site alarm of " " or nor hides the icon. red and yel each choose an icon, and any
			// other value shows the icon with its previous image.
			if(!sdi.getSitealarm().equals(" ") && !sdi.getSitealarm().equals("nor")){
				sitealarm.setVisibility(View.VISIBLE);
				if(sdi.getSitealarm().equals("red"))
				{
					sitealarm.setImageResource(R.drawable.main_item_pilot_red);
				}
				else if(sdi.getSitealarm().equals("yel"))
				{
					sitealarm.setImageResource(R.drawable.main_item_pilot_yellow);
				}
				
				// Blinks by fading between 10% and full opacity every 300 ms, reversing forever.
				AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);  
			    alphaAnimation1.setDuration(300);//设置动画持续时间  
			    alphaAnimation1.setRepeatCount(Animation.INFINITE); 
			    alphaAnimation1.setRepeatMode(Animation.REVERSE);
			    sitealarm.setAnimation(alphaAnimation1);  
			    alphaAnimation1.start();  
				
			    sitealarm.setVisibility(View.VISIBLE);
			}
			else{
				
				sitealarm.setVisibility(View.GONE);
				
			}
			// The pollutant alarm follows the same scheme: it is hidden for " " or trn, and red,
			// yel and grn each have an icon.
			if(!sdi.getPollutantalarm().equals(" ") && !sdi.getPollutantalarm().equals("trn"))
			{
				pollutantalarm.setVisibility(View.VISIBLE);
				if(sdi.getPollutantalarm().equals("red"))
				{
					pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_red);
				}
				else if(sdi.getPollutantalarm().equals("yel"))
				{
					pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_yel);
				}
				else if(sdi.getPollutantalarm().equals("grn"))
				{
					pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_grn);
				}
				
				pollutantalarm.setVisibility(View.VISIBLE);
				
			}
			else{
				pollutantalarm.setVisibility(View.GONE);
			}
			

		} catch (Exception e) {

		}
		return COLOR;
	}
	/*
	 * 设置AQI文本和建议文本
	 */
	private void setMes() {
		// Hides the air-quality text views first; on success only water_textview and detail are
		// filled.
		try {
			mes2_textview.setVisibility(View.GONE);
			mes3_textview.setVisibility(View.GONE);
			lineforair.setVisibility(View.GONE);
			ms_texttohealth.setVisibility(View.GONE);
			ms_suggest.setVisibility(View.GONE);
			l_ms_texttohealth.setVisibility(View.GONE);
			l_ms_suggest.setVisibility(View.GONE);
			int desc1;

			// Exact site names map to their description strings; unlisted names fall through to
			// site_detail_nothing.
			if(sdi.getSitename().equals("五里河"))
			{
				desc1 = R.string.site_detail_wlh;
			}
			else if(sdi.getSitename().equals("条子河后义和屯"))
			{
				desc1 = R.string.site_detail_tzhhyht;
			}	
			else if(sdi.getSitename().equals("大伙房水库出口"))
			{
				desc1 = R.string.site_detail_dhfskck;
			}
			else if(sdi.getSitename().equals("汤河水库"))
			{
				desc1 = R.string.site_detail_thsk;
			}
			else if(sdi.getSitename().equals("辽河公园"))
			{
				desc1 = R.string.site_detail_lhgy;
			}
			else if(sdi.getSitename().equals("鸭绿江"))
			{
				desc1 = R.string.site_detail_ylj;
			}
			else if(sdi.getSitename().equals("浑河鸟岛"))
			{
				desc1 = R.string.site_detail_hhnd;
			}
			else if(sdi.getSitename().equals("浑河于家房"))
			{
				desc1 = R.string.site_detail_hhyjf;
			}
			else if(sdi.getSitename().equals("蒲河六间房"))
			{
				desc1 = R.string.site_detail_phljf;
			}
			else if(sdi.getSitename().equals("盘锦兴安"))
			{
				desc1 = R.string.site_detail_pjxa;
			}
			else if(sdi.getSitename().equals("太子河本溪兴安"))
			{
				desc1 = R.string.site_detail_tzhbxxa;
			}
			else if(sdi.getSitename().equals("太子河小姐庙"))
			{
				desc1 = R.string.site_detail_tzhxjm;
			}
			else if(sdi.getSitename().equals("辽河张荒地"))
			{
				desc1 = R.string.site_detail_lhzhd;
			}
			else if(sdi.getSitename().equals("招苏台河张家桥"))
			{
				desc1 = R.string.site_detail_zjq;
			}
			else if(sdi.getSitename().equals("清河南花楼"))
			{
				desc1 = R.string.site_detail_qhnhl;
			}
			else if(sdi.getSitename().equals("凡河一号桥"))
			{
				desc1 = R.string.site_detail_fhyhq;
			}
			else if(sdi.getSitename().equals("北杂木"))
			{
				desc1 = R.string.site_detail_bzm;
			}
			else if(sdi.getSitename().equals("古楼"))
			{
				desc1 = R.string.site_detail_gl;
			}
			else if(sdi.getSitename().equals("台沟"))
			{
				desc1 = R.string.site_detail_tg;
			}
			else if(sdi.getSitename().equals("桓仁"))
			{
				desc1 = R.string.site_detail_hr;
			}
			else if(sdi.getSitename().equals("库区浮漂站"))
			{
				desc1 = R.string.site_detail_dhfskfpz;
			}
			else if(sdi.getSitename().equals("马仲河门脸"))
			{
				desc1 = R.string.site_detail_mzhml;
			}
			else if(sdi.getSitename().equals("朱尔山"))
			{
				desc1 = R.string.site_detail_zes;
			}
			else if(sdi.getSitename().equals("辽河福德店"))
			{
				desc1 = R.string.site_detail_fdd;
			}
			else if(sdi.getSitename().equals("辽河通江口"))
			{
				desc1 = R.string.site_detail_lhtjk;
			}
			else if(sdi.getSitename().equals("水质自动监测车"))
			{
				desc1 = R.string.site_detail_nothing;
			}
			else{
				desc1 = R.string.site_detail_nothing;
			}
				mes1_textview.setVisibility(View.GONE);
				water_textview.setText(this.getString(desc1));
				detail.setText("站点简介");

		} catch (Exception e) {
			// Reached when, for example, getSitename returns null; the description view is hidden.
			water_textview.setVisibility(View.GONE);
			mes1_textview.setVisibility(View.GONE);
			mes2_textview.setText(this.getString(R.string.aqi_desc_un));
			mes3_textview.setText(this.getString(R.string.aqi_advice_un));
		}
	}

	/**
	 * 设置AQI文字颜色
	 *
	 */
	private void setTextColor(String sitelevel) {

		// sitelevel 1-6级，颜色主调需要不一样
		try {
			// Levels 1 to 6 index strAirLvlColor 0 to 5. Any other number gives white, and a
			// non-number leaves the colour unchanged.
			switch (Integer.parseInt(sitelevel)) {
			case 1:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[0]);
				break;
			case 2:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[1]);
				break;
			case 3:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[2]);
				break;
			case 4:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[3]);
				break;
			case 5:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[4]);
				break;
			case 6:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[5]);
				break;
			default:
				AQI_textview.setTextColor(Color.WHITE);
				break;
			}
		} catch (Exception e) {

		}

	
	}
	/**
	 * <li>添加非主要污染物
	 *
	 */
	private void addPollutants() {
		// Old tiles are removed so that repeated calls do not stack them.
		l_details.removeAllViews();
		LinearLayout ll;
		LinearLayout.LayoutParams lp;
		// Full rows take entries in pairs: with 5 entries the rows hold 0-1 and 2-3, and entry 4
		// goes to the odd row below.
		for (int i = 0; i < l_pdi.size()/2; i++) {
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			ll.setLayoutParams(lp);
			ll.setGravity(Gravity.CENTER);

			for (int j = 0; j < 2; j++) {
				PolluantView pv = new PolluantView(this, l_pdi.get(i*2+j).getPollutantname(), l_pdi.get(i*2+j).getContent(), l_pdi.get(i*2+j).getLevel(),l_pdi.get(i*2+j).getAlarm());
				pv.setPadding(15, 10, 15, 0);
				// Weight 1 on both tiles splits the row width equally.
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				llp.gravity = Gravity.CENTER;

				pv.setLayoutParams(llp);

				pv.setGravity(Gravity.CENTER);
			ll.addView(pv);
			}
			l_details.addView(ll);
			
		}
		if(l_pdi.size()%2>0){
			ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			ll.setLayoutParams(lp);
			ll.setGravity(Gravity.CENTER);
			for (int j = 0; j <2; j++) {
			// Both tiles in the odd row are built from the last entry, and the second one is
			// hidden.
			PolluantView pv = new PolluantView(this, l_pdi.get(l_pdi.size()-1).getPollutantname(), l_pdi.get(l_pdi.size()-1).getContent(), l_pdi.get(l_pdi.size()-1).getLevel(),l_pdi.get(l_pdi.size()-1).getAlarm());
			pv.setPadding(15, 10, 15, 0);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			llp.gravity = Gravity.CENTER;
			pv.setLayoutParams(llp);
			// 奇数个时用不可见的占位项保持对齐
			if(j==1){
				pv.setVisibility(View.INVISIBLE);
			}
			pv.setGravity(Gravity.CENTER);
			ll.addView(pv);
			}
			l_details.addView(ll);
		}
	}

	/**
	 * Runs on the main thread. MSG_REFRESH draws both charts, MSG_LINE_REFRESH only the line
	 * chart, and 7 puts both charts in their loading state; initelseView calls case 7 directly
	 * instead of posting it.
	 */
	private Handler ChartHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Statics_Message.MSG_REFRESH:
				// A load asked for after this message was sent is still running and posts its own
				// message; until then the worker may be replacing the lists read here.
				if(chartThreadCount.get()>0){
					break;
				}
				chartpb.setVisibility(View.GONE);
				text1.setVisibility(View.GONE);
				int AQIchange = 0;
				// Counts the zero readings after the stamp. If every reading is zero, or there is
				// only the stamp, the count equals size-1 and the no-data text is shown: [stamp,
				// "0", "0"] gives 2 == 2.
				for(int i=1;i<HistoryAQIbySite.size();i++){
					if(Float.parseFloat(HistoryAQIbySite.get(i))==0.00f){
						AQIchange +=1;
					}
				}
				if(AQIchange == HistoryAQIbySite.size()-1){
					text1.setVisibility(View.VISIBLE);
				}
				else{          
					initChartView();
					// The option buttons and their listener are built once per site. initelseView
					// resets radioButtonBuilds to 0, so choosing a new site rebuilds them.
					if(radioButtonBuilds == 0){
						initRadioButtonView();
						findViewsById();
						radioButtonBuilds+=1;
					}
					      
					mColumnChartView.setVisibility(View.VISIBLE);
					
				}
				pb.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				int wrw = 0;
				for(int i=1;i<HistorybySiteWRWByHours.size();i++){
					if(Float.parseFloat(HistorybySiteWRWByHours.get(i))==0.00f){
						wrw +=1;
					}
				}
				// The extra size==0 test is needed because an empty list gives 0 == -1; the worker
				// leaves the list empty when a load fails.
				if(wrw == HistorybySiteWRWByHours.size()-1 || HistorybySiteWRWByHours.size()==0){
					text2.setVisibility(View.VISIBLE);
				}
				else{
					// The subtitle unit follows the current item: no unit for pH值, then NTU, ℃ and
					// us/cm for the three names below, and mg/L for anything else.
					if(now.equals("pH值")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据");
					}
					else if(now.equals("浊度")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(NTU)");
					}
					else if(now.equals("水温")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(℃)");
					}
					else if(now.equals("电导率")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(us/cm)");
					}
					else {
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(mg/L)");
					}
					initLineView();
					mLineChartView.setVisibility(View.VISIBLE);
				}
				break;
			case Statics_Message.MSG_LINE_REFRESH:
				// Same pending-load guard; only the line chart and its subtitle change, and the
				// column chart is left as it is.
				if(chartThreadCount.get()>0){
					break;
				}
				pb.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				int wrw1 = 0;
				for(int i=1;i<HistorybySiteWRWByHours.size();i++){
					if(Float.parseFloat(HistorybySiteWRWByHours.get(i))==0.00f){
						wrw1 +=1;
					}
				}
				if(wrw1 == HistorybySiteWRWByHours.size()-1 || HistorybySiteWRWByHours.size()==0){
					text2.setVisibility(View.VISIBLE);
				}
				else{
					if(now.equals("pH值")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据");
					}
					else if(now.equals("浊度")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(NTU)");
					}
					else if(now.equals("水温")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(℃)");
					}
					else if(now.equals("电导率")){
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(us/cm)");
					}
					else {
						wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(mg/L)");
					}
					initLineView();
					mLineChartView.setVisibility(View.VISIBLE);
				}
				break;
			case 7:
				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				chartpb.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
				mColumnChartView.setVisibility(View.GONE);
				mLineChartView.setVisibility(View.GONE);
				// Titles use the site chosen just before this case runs.
				SiteHistory.setText(Selectedsite +"水质等级历史");
				wrwHistoryUnit.setText(Selectedsite+"监测值历史数据(mg/L)");
				Date date = new Date();
				SimpleDateFormat  sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		    	String s = sdf.format(date);
		        // Each list is reset to a single stamp, so the builders below draw empty charts
		        // that start at the current time.
		        HistoryAQIbySite.clear();
		        HistorybySiteWRWByHours.clear();
				HistoryAQIbySite.add(s);
				HistorybySiteWRWByHours.add(s);
				initChartView();
				initLineView();
				// Buttons are rebuilt from the current str without a listener; MSG_REFRESH adds
				// one when it next rebuilds them.
				initRadioButtonView();

				break;
			default:
				break;
			}
		}
	};
	// 管理
	private Handler cHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// Rebuilds the flags with one false entry per row of listItems, switches the popup
				// list to the checkbox adapter, then reselects the first site and reloads.
				checkState.clear();
				for (int i = 0; i < listItems.size(); i++) { // 初始化复选框的值都是false
					checkState.add(false);
				}
				MyPollutantAdapter MyAdapter = new MyPollutantAdapter(
						WaterParticularsActivity.this, listItems, R.layout.listviewitem_pollutant,
						checkState);
				popuplst.setAdapter(MyAdapter);
				Selectedposition = 0;
				initpreview();
				initelseView();
				break;
			}
		}
	};

	Runnable getDataFromDatabase = new Runnable() {
		public void run() {
			Looper.prepare();
			try {
				listItems.clear();
				listItems = wdc.getPreviewPollutantData(WaterParticularsActivity.this,bool, "");
				cHandler.obtainMessage(11).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(WaterParticularsActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
			}
			Looper.loop();
		}
	};

	class getDataFromDatabaseTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread, then hands drawing to mHandler message 11. A failure is
			// reported by message 12; the page keeps its previous values.
			try {
				sdi = wdc.getWaterSiteDetails(WaterParticularsActivity.this,
						Selectedsite); // 获取当前污染物信息
				// Site details are looked up by name and the per-item readings by id; both fields
				// are read here, off the main thread.
				l_pdi = wdc.getWaterPollutantDetails(Selectedsiteid,
						WaterParticularsActivity.this); // 获取当前城市中其它污染物
				mHandler.obtainMessage(11).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(12).sendToTarget();
			}
			return null;
		}
	}

	class checkUpdateTask extends AsyncTask<Object, Object, Object> {
		String result = "";

		@Override
		protected Object doInBackground(Object... params) {
			try {
				mHandler.obtainMessage(Statics_Message.MSG_OPEN_CHECK_NOTE).sendToTarget();
				// checkUpdateInfo receives the installed version code. A result of "N" or empty
				// means no update; any other value is passed to CheckUpdateActivity as the
				// download extra.
				int version = tls.getVersionCode(WaterParticularsActivity.this);
				fg = wdc.checkUpdateInfo(version);
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				if (!fg.equals("N") && !fg.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("download", fg);
					intent.setClass(WaterParticularsActivity.this, CheckUpdateActivity.class);
					startActivity(intent);
				} else {
					mHandler.obtainMessage(15).sendToTarget();
				}
			} catch (Exception e) {
				// The check failed: the loading dialog is dismissed and the user is told, as the
				// welcome screen does.
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(WaterParticularsActivity.this, "网络不佳，检查更新失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}

	// 双击跳转到欢迎页
	class onDoubleClick implements View.OnTouchListener {
		/**
		 * count counts presses; the two time fields hold truncated millisecond stamps.
		 */
		int count = 0;
		int firClick = 0;
		int secClick = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firClick = (int) System.currentTimeMillis();

				} else if (count == 2) {
					// On the second press the counters reset whether or not it came within 1000
					// ms; a quick pair opens the welcome screen with its own transition and closes
					// this one.
					secClick = (int) System.currentTimeMillis();
					// 两次点击小于1000ms 也就是连续点击
					if (secClick - firClick < 1000) {
						// 跳转事件
						Intent intent = new Intent();
						intent.setClass(WaterParticularsActivity.this,
								WelcomeActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_open,
								R.anim.activity_keep);
						finish();
					}
					count = 0;
					firClick = 0;
					secClick = 0;

				}

			}
			// Every touch is consumed.
			return true;
		}

	}
	
	/**
	 * One flag per row of listItems, for the checkbox adapter built in cHandler.
	 */
	private ArrayList<Boolean> checkState = new ArrayList<Boolean>();
	private class GetAThread extends Thread{
		
		private String whererefresh;
		public GetAThread(String where){
			whererefresh=where;
		}
		/**
		 * Runs on the executor's worker. Example of the ALL branch: with now still PM10 and a site
		 * whose items are pH值 and 浊度, PM10 is not found, so now becomes pH值 and that item's
		 * history is loaded.
		 */
		public void run(){
			try {
				if(whererefresh.equals("ALL")){
					str=wdc.getWaterRadioString(Selectedsiteid,WaterParticularsActivity.this);
					HistoryAQIbySite=wdc.getSiteDataValues(Selectedsite);
					boolean isrefresh = false;
					for(String s:str){
					if(s.equals(now)){
						isrefresh = true;
						}
					}
					if(isrefresh == false){
						// An empty str makes this throw; the catch below then leaves the line list
						// empty.
						now=str[0];
	
					}
					HistorybySiteWRWByHours=wdc.getPollutionDataValues(Selectedsite,now);
				}
				else if(whererefresh.equals("Line")){
					HistorybySiteWRWByHours=wdc.getPollutionDataValues(Selectedsite,now);
				}
				
	
			} catch (Exception e) {
				e.printStackTrace();
				// The line chart shows the no-data text, not the values of the item shown before.
				HistorybySiteWRWByHours=new ArrayList<String>();
		}
			// Every caller raises chartThreadCount before calling ChartThread, and each thread
			// lowers it by one when it finishes. Only the thread that brings the count back to
			// zero posts to ChartHandler. Loads run one after another, so when requests overlap the
			// chart is drawn once, from the lists of the newest one.
			if(chartThreadCount.decrementAndGet()==0){
				// The kind of the finishing load picks the message: ALL redraws both charts, Line
				// only the line chart.
				if(whererefresh.equals("ALL")){
					ChartHandler.obtainMessage(Statics_Message.MSG_REFRESH).sendToTarget();
				}
				else if(whererefresh.equals("Line")){
					ChartHandler.obtainMessage(Statics_Message.MSG_LINE_REFRESH).sendToTarget();
				}
			}
		}

	}
}
