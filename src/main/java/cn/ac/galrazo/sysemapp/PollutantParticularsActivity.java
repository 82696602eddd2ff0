/*
 * Shows one pollution-source site: a header that opens a popup list of sites (with multi-select, a
 * keep action and a name search), two panels built from the site's info and pollutant list, and a
 * line chart of one pollutant's history chosen by radio buttons. listItems and checkState are
 * parallel lists indexed by Selectedposition; initelseView copies the picked row into Selectedsite
 * and Selectedsiteid, then starts the panel AsyncTask and queues a chart load. Panel results
 * return through mHandler and chart results through ChartHandler, both on the main thread.
 * chartThreadCount is raised before each chart load and lowered when it ends, so only the last
 * outstanding load redraws the chart. Pulling the scroll view down past a threshold reloads the
 * site data from a bundled asset and redraws everything.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import sict.basicClass.DBHelper;
import sict.basicClass.HelloChartColumn;
import sict.beans.Pollutan_Info;
import sict.beans.PollutantDeatils_info;
import sict.beans.SiteDetails_info;
import sict.beans.Site_Info;
import sict.customClass.ExpandBaseAdapter;
import sict.customClass.MyPollutantAdapter;
import sict.customClass.MySearchAdapter;
import sict.customClass.PollutantSourceView;
import sict.customClass.PollutantSourceView2;
import sict.statics.Statics_Message;
import sict.util.ExpandableData;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class PollutantParticularsActivity extends Activity implements View.OnClickListener {
	private LinearLayout config_menu1;// 相应区域布局
	private LinearLayout forcast1;// 相应区域布局
	private ColumnChartView mColumnChartView;// 柱状图展示视图
	private LineChartView mLineChartView;
	private LineChartData mLineChartData;
	private ColumnChartData mColumnChartData;// 柱状图数据
	private HelloChartColumn mHelloChartColumn;// 绘制柱状图类
	private LinearLayout ll; // 污染源展示区域布局
	private LinearLayout ll_detail;// 污染源时间段展示区域布局
	private Button back;
	private PopupWindow popup; // 预览污染源数据的popup
	private ProgressBar pb;// 正在获取数据的进度条
	private ProgressBar chartpb;// 正在获取数据的进度条
	private RadioGroup chartrg;// 柱状图展示选择的按钮组
	private LinearLayout chartll;// 柱状图展示选择按钮组放置布局
	private TextView SiteHistory;
	private TextView wrwHistoryUnit;
	private TextView text1;// 污染源没有数据时显示的提示
	private TextView text2;// 柱状图没有数据显示的提示
	private ImageView whiteLine;// 柱状图白色框
	private boolean ischanged;
	private Dialog dg;// 进度条
	/**
	 * Rows of the popup list, each a map with keys such as "sitename", "siteid", "pollutanttype",
	 * "keep" and "warning"; it is reassigned on reload and refresh, and a new MyPollutantAdapter
	 * is built from the new list after each of those reassignments.
	 */
	private List<Map<String, Object>> listItems;// 在ListView中展示的项目
	private List<PollutantDeatils_info> l_pdi;// 单个污染源的详细数据容器
	/**
	 * p_l_pi and p_si are written on the panel task's worker thread and read by mHandler message
	 * 11 on the main thread.
	 */
	private List<Pollutan_Info> p_l_pi;// 单个污染源的简要数据容器
	private Site_Info p_si;
	private SiteDetails_info sdi;// 单只水质的详细数据容器
	private boolean isorder;
	private boolean issearch;
	private boolean isBack;// true代表下拉刷新中松开恢复原状的那个箭头，false于之相反
	private List<String> HistoryAQIbySite = new ArrayList<String>();// 各个城市对应气站污染源的历史AQI数据值
	private List<String> HistorybySiteWRWByHours = new ArrayList<String>();// 各个城市对应气站污染源24小时历史水污染数据值
	public static Map<String, Integer> map_pollutant = new HashMap<String, Integer>();
	private String[] allSitename;
	private String fg = "";// 用于识别客户端是否为最新版本
	private Tools tls = new Tools();
	/**
	 * Name passed to the panel task and the chart worker; initelseView sets it from the chosen
	 * row, or to "无数据" when listItems is empty.
	 */
	private String Selectedsite;// 选中的城市
	private String Selectedsiteid;// 选中的城市
	private RelativeLayout keep_rel;
	private EditText sv_et;
	private WebDataConvert wdc = new WebDataConvert();
	private InputStream xml;
	/**
	 * Index into listItems and checkState; it must be below listItems.size() whenever the list is
	 * not empty, because initpreview and initelseView read that row without a bound check.
	 */
	private int Selectedposition = 0;// 选中的气站位置，0代表当前默认第一个气站
	/**
	 * One flag per listItems row, handed to MyPollutantAdapter; it is sized to match listItems
	 * when the rows are first built and again after a pull refresh.
	 */
	private ArrayList<Boolean> checkState = new ArrayList<Boolean>();// 记录污染源中选中状态
	private ListView popuplst;// 气站ListView
	private ListView sitelst;// 气站ListView
	/**
	 * headerState moves from PULL to RELEASE while dragging, from RELEASE to REFRESHING on
	 * release, and from REFRESHING to DONE when onRefreshComplete runs.
	 */
	private static final int RELEASE_To_REFRESH = 0; // 状态：松开刷新
	private static final int PULL_To_REFRESH = 1; // 状态：下拉刷新
	private static final int REFRESHING = 2; // 状态：正在刷新
	private static final int DONE = 3; // 状态：刷新完成
	private static Boolean isExit = false;
	/**
	 * Top padding of the pull header: minus headerHeight keeps it hidden above the content, 0
	 * shows it fully, and larger values push it further down while the finger drags.
	 */
	private int lastHeaderPadding;// 记录下拉刷新顶部的高度
	private int headerHeight;// 顶部高度
	private int headerState = DONE; // 初始为刷新完成
	private LinearLayout globleLayout; // 下拉头部的整体布局
	private LinearLayout ref_header; // 下拉头部布局
	private ProgressBar ref_headProgress;
	private ImageView ref_arrowImg;
	private TextView ref_tipsTxt; // 顶部提示文字
	private TextView ref_lastUpdateTxt; // 最后更新时间
	private RotateAnimation tipsAnimation;
	private RotateAnimation reverseAnimation;
	private LayoutInflater inflater; // 布局填充管理器
	private RelativeLayout popupw; // 污染源选择框
	private ImageButton cancelsearch;
	private RelativeLayout extendbutton; // 扩展按钮
	private RelativeLayout updatebutton; // 更新按钮
	private RelativeLayout illustratebutton;// 图例按钮
	private RelativeLayout aboutbutton;// 关于按钮
	private RelativeLayout pollutantsecletor;// 污染源选择按钮
	private RelativeLayout ypmbutton;// 预览模式按钮
	private RelativeLayout standardbutton;
	private RelativeLayout keepbt; // 预览界面的关注按钮
	private RelativeLayout warningbt; // 预览界面的报警按钮
	private RelativeLayout dbfxbutton;// 对比预警按钮
	private RelativeLayout picturebutton;// 服务机构按钮
	private RelativeLayout dwsjbutton;// 对外数据按钮
	private Button keep_bt; // 预览界面取消关注按钮
	private CheckBox dx, keepcb, warningcb;
	private View preview;
	private View root;
	private ScrollView scrollView; // scrollView包裹整体布局
	/**
	 * Thirty flags passed to getPreviewPollutantData; in this class only index 24 is set, from the
	 * "iscb" extra.
	 */
	private boolean[] bool = new boolean[30];
	/**
	 * Labels for the chart radio buttons, replaced by the chart worker; the single "Loading" entry
	 * is what the buttons show if they are built before any load has finished.
	 */
	String[] str = new String[] { "Loading" };
	/**
	 * Label of the pollutant whose history is charted; each chart load keeps it if the new labels
	 * still contain it and falls back to the first label otherwise.
	 */
	String now = "PM10";
	/**
	 * Counts radio-button rebuilds since the last site selection; MSG_REFRESH rebuilds only while
	 * it is 0.
	 */
	private int radioButtonBuilds = 0;
	/**
	 * Raised on the main thread before each chart load and lowered by the load's worker, so it is
	 * atomic.
	 */
	private AtomicInteger chartThreadCount = new AtomicInteger();
	/**
	 * Runs the chart loads one at a time, in the order they were asked for, so an older load never
	 * writes str or HistorybySiteWRWByHours after a newer one. Its thread ends when idle.
	 */
	private ThreadPoolExecutor chartLoads = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	public static List<String> list_site;
	/** 气站选择设置, */
	public static int WHICH_SYSTEM_GPA = 8;
	ExpandableListView exList;// 满屏扩展菜单
	ExpandBaseAdapter exadapter;
	ExpandableData epd = new ExpandableData();
	List<Map<String, String>> groupData;
	List<List<Map<String, String>>> childData;
	List<List<Map<String, Boolean>>> childCheckBox;

	/**
	 * Needs scrollView to be assigned first, so onCreate looks it up before calling this.
	 */
	private void initBackground() {
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

		scrollView.setBackgroundResource(R.drawable.air_background);

		ll_detail.setVisibility(View.VISIBLE);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pollutantparticulars);
		// The "page" extra is a number in string form; a value Integer.parseInt cannot read throws
		// and ends onCreate.
		if (getIntent().hasExtra("page")) {
			System.out.println("传递的页面ID" + getIntent().getStringExtra("page"));
			Selectedposition = Integer.parseInt(getIntent().getStringExtra("page"));
		}

		scrollView = (ScrollView) findViewById(R.id.scrollView_main);
		initBackground();
		// Set before initpopupw, because bool is passed to getPreviewPollutantData there; only an
		// "iscb" extra equal to "0" turns this flag off.
		bool[24] = true;
		if (getIntent().hasExtra("iscb"))
			if (getIntent().getStringExtra("iscb").equals("0"))
				bool[24] = false;

		popupw = (RelativeLayout) findViewById(R.id.popupw);
		/*----popupview初始化--*/
		initpopupw();
		/*----余下内容初始化--*/
		if (getIntent().hasExtra("sitename")) {
			System.out.println("传递的页面ID" + getIntent().getStringExtra("sitename"));
			Selectedsite = getIntent().getStringExtra("sitename");
			Selectedsiteid = getIntent().getStringExtra("siteId");
			Selectedposition = wdc.getPosition(listItems, Selectedsiteid);
		}
		mHelloChartColumn = new HelloChartColumn(this);
		mColumnChartView = (ColumnChartView) findViewById(R.id.column);
		mLineChartView = (LineChartView) findViewById(R.id.line);
		// 图表初始化
		mColumnChartData = new ColumnChartData();
		mLineChartData = new LineChartData();
		SiteHistory = (TextView) findViewById(R.id.SiteHistory);
		wrwHistoryUnit = (TextView) findViewById(R.id.wrwHistoryUnit);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		chartll = (LinearLayout) findViewById(R.id.line_type_rg);
		pb = (ProgressBar) findViewById(R.id.pb);
		chartpb = (ProgressBar) findViewById(R.id.chartpb);
		whiteLine = (ImageView) findViewById(R.id.whiteLine);

		l_pdi = new ArrayList<PollutantDeatils_info>();
		sdi = new SiteDetails_info();
		// Reads text1, text2, pb and the chart views, so it comes after they are looked up; its
		// panel message is handled only after onCreate returns, by which time ll below is assigned
		// too.
		initelseView();

		ll = (LinearLayout) findViewById(R.id.ll);
		// This panel load checks the connection first; the one started just above by initelseView
		// does not.
		if (new Tools().isNetworkConnected(this)) {
			new getDataFromDatabaseTask().execute();
		} else {
			Toast.makeText(PollutantParticularsActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
		}

		config_menu1 = (LinearLayout) findViewById(R.id.config_menu);
		forcast1 = (LinearLayout) findViewById(R.id.forcast);
		// The header is inserted into globleLayout and the scroll view gets its touch listener
		// here; both need scrollView, which is already assigned.
		initpulltoRefresh();
		initpreview();

	}

	/**
	 * PopupWindow初始化
	 */
	private void initpopupw() {
		// The popup content is inflated once and kept in root; its two lists share the space,
		// popuplst in list mode and sitelst in search mode.
		root = this.getLayoutInflater().inflate(R.layout.popupview, null);
		popuplst = (ListView) root.findViewById(R.id.popuplst);
		sitelst = (ListView) root.findViewById(R.id.sitelst);

		final RelativeLayout popupwhead_air = (RelativeLayout) root.findViewById(R.id.popupwhead_air);
		RelativeLayout layout = (RelativeLayout) root.findViewById(R.id.popupwhead_water);
		RelativeLayout popupwhead_pollutant = (RelativeLayout) root.findViewById(R.id.popupwhead_pollutant);

		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ViewGroup.LayoutParams param1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// First build of the rows; checkState is sized to match just below, and preview is
		// inflated before initpreview reads it at the end of this method.
		listItems = wdc.getPreviewPollutantData(this, bool, "");

		allSitename = wdc.getPollutantAllSitename(this);
		preview = this.getLayoutInflater().inflate(R.layout.perviewhead_pollutant, null);
		popupw.addView(preview, param1);

		popupwhead_air.setVisibility(View.GONE);

		popupwhead_pollutant.setVisibility(View.VISIBLE);
		for (int i = 0; i < listItems.size(); i++) {
			checkState.add(false);
		}
		MyPollutantAdapter MyAdapter = new MyPollutantAdapter(

				this, listItems, R.layout.listviewitem_pollutant, checkState);
		popuplst.setAdapter(MyAdapter);
		sitelst.setAdapter(new MySearchAdapter(this, R.layout.sitelist_item, allSitename));

		dx = (CheckBox) root.findViewById(R.id.mult_check);
		// The select-all box sets every flag to its own state and rebuilds the adapter so the rows
		// redraw with the new flags.
		dx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					for (int i = 0; i < listItems.size(); i++) {
						checkState.set(i, true);
					}
				} else {
					for (int i = 0; i < listItems.size(); i++) {
						checkState.set(i, false);
					}
				}
				MyPollutantAdapter MyAdapter = new MyPollutantAdapter(

						PollutantParticularsActivity.this, listItems, R.layout.listviewitem_pollutant, checkState);
				popuplst.setAdapter(MyAdapter);

			}
		});
		cancelsearch = (ImageButton) root.findViewById(R.id.cancelsearch);

		keep_rel = (RelativeLayout) root.findViewById(R.id.keep_rel);
		sv_et = (EditText) root.findViewById(R.id.sv_et);
		ImageButton sv_bt = (ImageButton) root.findViewById(R.id.sv_bt);
		sv_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first tap enters search mode: the site list replaces popuplst and the text
				// is cleared; a tap while already searching only hides the keyboard.
				if (!issearch) {
					keep_rel.setVisibility(View.GONE);
					sv_et.setVisibility(View.VISIBLE);
					dx.setVisibility(View.GONE);
					popuplst.setVisibility(View.GONE);
					sitelst.setVisibility(View.VISIBLE);
					cancelsearch.setVisibility(View.VISIBLE);
					issearch = true;

					sv_et.getText().clear();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sv_et.getWindowToken(), 0);
				}
			}
		});
		// Leaves search mode and restores list mode, clearing the text and hiding the keyboard.
		cancelsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				keep_rel.setVisibility(View.VISIBLE);
				sv_et.setVisibility(View.GONE);
				cancelsearch.setVisibility(View.GONE);
				dx.setVisibility(View.VISIBLE);
				popuplst.setVisibility(View.VISIBLE);
				issearch = false;
				sitelst.setVisibility(View.GONE);
				sv_et.getText().clear();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sv_et.getWindowToken(), 0);
			}
		});
		keep_bt = (Button) root.findViewById(R.id.keeps_bt);
		// Marks the checked rows as kept: for each checked row with no "keep" value the Site_Info
		// is looked up by sitename, its keep set to "1" and its database row updated by siteID.
		// Every checked flag is cleared whether or not it was written. Example: rows 0 and 2
		// checked, row 2 already kept, gives one update, b true, and a reload of listItems.
		keep_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DBHelper dbh = new DBHelper(PollutantParticularsActivity.this);
				dbh.open();
				boolean b = false;
				for (int i = 0; i < checkState.size(); i++) {
					if (checkState.get(i)) {
						if (listItems.get(i).get("keep") == null) {
							String str = (String) listItems.get(i).get("sitename");
							Site_Info si = wdc.getSiteInfo(PollutantParticularsActivity.this, str);
							si.setKeep("1");
							dbh.update(si, "siteID='" + si.getSiteID() + "'");
							b = true;

						}

						checkState.set(i, false);

					}
				}
				// The helper is opened once before the loop and closed after it, so all updates
				// share one open.
				dbh.close();
				// The rows are rebuilt only if something was written, so a new keep shows at once.
				if (b) {
					listItems = wdc.getPreviewPollutantData(PollutantParticularsActivity.this, bool, "");
				}
				MyPollutantAdapter MyAdapter = new MyPollutantAdapter(

						PollutantParticularsActivity.this, listItems, R.layout.listviewitem_pollutant, checkState);
				popuplst.setAdapter(MyAdapter);
				dx.setChecked(false);
			}

		});
		// Each change to the search text filters the site-name adapter; the matching itself is
		// done by that adapter's Filter.
		sv_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				MySearchAdapter adapter = (MySearchAdapter) sitelst.getAdapter();
				adapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// A search pick is shown through the same path as a list pick: a row map like those from
		// getPreviewPollutantData is appended, Selectedposition points at it, and initpreview and
		// initelseView read it. initelseView copies the name and id into fields before returning,
		// so the row can be removed right after and the loads it started still use that site.
		sitelst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ListAdapter adapter = sitelst.getAdapter();
				String searchedsite = adapter.getItem(position).toString();
				Site_Info si = wdc.getSiteInfo(PollutantParticularsActivity.this, searchedsite);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sitename", si.getSitename());
				map.put("pollutanttype", si.getPollutanttype());
				String time = si.getJcsj();
				map.put("jcsj", time);
				map.put("siteid", si.getSiteID());
				map.put("order", listItems.size() + 1);
				// A keep of "1" becomes the label "已关注" and any other value null, and a warning
				// holding the text "null" becomes null, matching the form the popup rows use.
				if (si.getKeep() != null) {
					if (si.getKeep().equals("1")) {
						si.setKeep("已关注");
					} else
						si.setKeep(null);
				}
				map.put("keep", si.getKeep());

				if (si.getPollutantwarning() != null) {
					if (si.getPollutantwarning().equals("null"))
						si.setPollutantwarning(null);
				}
				map.put("warning", si.getPollutantwarning());

				listItems.add(map);
				checkState.add(false);
				Selectedposition = listItems.size() - 1;

				initpreview();
				initelseView();
				// Position returns to 0, so later reads use the first list row again.
				listItems.remove(Selectedposition);
				Selectedposition = 0;
				popup.dismiss();
			}
		});

		popuplst.setOnItemClickListener(poicl);
		initpreview();
		// Tapping the header always opens the popup in list mode, whatever mode it was left in.
		popupw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				keep_rel.setVisibility(View.VISIBLE);
				sv_et.setVisibility(View.GONE);
				dx.setVisibility(View.VISIBLE);
				cancelsearch.setVisibility(View.GONE);
				popuplst.setVisibility(View.VISIBLE);
				sitelst.setVisibility(View.GONE);
				issearch = false;
				/* 设置动画效果 */
				popup.setAnimationStyle(R.style.ljmpopwindow_anim_style);
				/* 显示为PopupWindow */
				popup.setFocusable(true);
				// With a background drawable and focus set, touches outside the popup and the back
				// key dismiss it.
				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.showAsDropDown(popupw, 0, 0);
			}
		});

	}

	/**
	 * A list pick makes that row current and reloads the header, panels and chart for it.
	 */
	public AdapterView.OnItemClickListener poicl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Selectedposition = position;

			initpreview();
			initelseView();

			sitelst.setVisibility(View.GONE);
			popup.dismiss();

		}
	};

	/**
	 * 用于初始化除菜单图标以外的其他部分(非 Javadoc) param
	 */
	private void initelseView() {

		// With an empty list the placeholder "无数据" is used as both name and id and is still passed
		// to both loads.
		if (listItems.size() > 0) {
			Selectedsite = (String) listItems.get(Selectedposition).get("sitename");
			Selectedsiteid = (String) listItems.get(Selectedposition).get("siteid");
		} else {
			Selectedsite = "无数据";
			Selectedsiteid = "无数据";
		}

		new getDataFromDatabaseTask().execute();
		// 初始化白色折线图
		// Handled at once, before the fetch below starts, so a quick fetch's data is not cleared afterwards.
		ChartHandler.handleMessage(ChartHandler.obtainMessage(7));
		text1.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		// Reset so the next MSG_REFRESH rebuilds the radio buttons from this site's labels.
		radioButtonBuilds = 0;
		// Raised before queuing; ChartThread takes it back if no load starts, so the count matches
		// the loads that are queued or running.
		chartThreadCount.incrementAndGet();
		ChartThread("ALL"); // 更新折线图
	}

	/**
	 * 预览 初始化预览信息 (非 Javadoc) param
	 */
	private void initpreview() {

		// Shown name and type icon of the current row; with no rows the name "无此类型" and no icon
		// are shown.
		String sn = "无此类型";
		String pollutanttype = null;
		if (listItems.size() > 0) {
			sn = (String) listItems.get(Selectedposition).get("sitename");
			pollutanttype = (String) listItems.get(Selectedposition).get("pollutanttype");
		}
		TextView sitene = (TextView) preview.findViewById(R.id.sitename3);
		sitene.setText(sn);
		if (pollutanttype == null)
			pollutanttype = "";
		ImageView poluttype_im = (ImageView) preview.findViewById(R.id.poluttype_im);
		// Type code "1" picks one drawable, "2" and "3" share the other, and anything else,
		// including a missing type, clears the image.
		if (pollutanttype.equals("1")) {
			poluttype_im.setImageResource(R.drawable.qi);
		} else if (pollutanttype.equals("2")) {
			poluttype_im.setImageResource(R.drawable.shui);
		} else if (pollutanttype.equals("3")) {
			poluttype_im.setImageResource(R.drawable.shui);
		} else {
			poluttype_im.setImageDrawable(null);
		}
	}

	/**
	 * 折线图属性配置
	 * 
	 * @param whererefresh
	 *            用于识别哪种图表要刷新
	 */
	private void ChartThread(String whererefresh) {
		// Loads are queued on chartLoads, which runs them in order on one thread, so this returns
		// at once.
		if (tls.isNetworkConnected(this)) {
			GetAThread getaThread = new GetAThread(whererefresh);
			chartLoads.execute(getaThread);
		} else {
			// No load starts, so the caller's raise is taken back here.
			chartThreadCount.decrementAndGet();
		}
	}

	/**
	 * 绘制折线图表文字内容 (非 Javadoc)
	 * 
	 */
	private void initRadioButtonView() {

		// 创建并初始化 RadioGroup 组件
		chartrg = new RadioGroup(getApplicationContext());
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 20;
		params.bottomMargin = 10;
		params.topMargin = 10;

		for (int i = 0; i < str.length; i++) {
			// 动态创建 radiobutton
			RadioButton radioButton = (RadioButton) LayoutInflater.from(getBaseContext())
					.inflate(R.layout.radiobutton_bg, null);

			Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.bg_chartradiobutton);

			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			radioButton.setLayoutParams(params);// 相当于设置margin
			radioButton.setId(i * 100 + 1);
			radioButton.setPadding(12, 6, 12, 6);
			radioButton.setTextSize(16);
			radioButton.setTextColor(Color.WHITE);
			radioButton.setBackgroundDrawable(drawable);
			radioButton.setText(str[i]);

			// 将 RadioButton 添加到 RadioGroup 中
			chartrg.addView(radioButton);
			chartrg.check(1);
			chartrg.setOrientation(RadioGroup.HORIZONTAL);
		}

		// 将 RadioGroup 添加到布局文件相应id的 LinearLayout 组件中
		chartll.removeAllViews();
		chartll.addView(chartrg);
	}

	@SuppressWarnings("deprecation")
	private void initChartView() {
		List<Float> list = new ArrayList<Float>();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = sdf.parse(HistoryAQIbySite.get(0));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		for (int i = 1; i < HistoryAQIbySite.size(); i++) {
			list.add(Float.parseFloat(HistoryAQIbySite.get(i)));
		}

		mColumnChartData = mHelloChartColumn.generateColumnData(list, date);
		mColumnChartView.setColumnChartData(mColumnChartData);
		previewX();
	}

	@SuppressWarnings("deprecation")
	private void initLineView() {

		List<Float> listline = new ArrayList<Float>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		Date date = new Date();
		try {
			date = sdf.parse(HistorybySiteWRWByHours.get(0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (int i = 1; i < HistorybySiteWRWByHours.size(); i++) {
			listline.add((float) Math.round(Float.parseFloat(HistorybySiteWRWByHours.get(i)) * 10) / 10);
		}
		mLineChartData = mHelloChartColumn.generateLineData(listline, date);
		mLineChartView.setPadding(20, 0, 0, 0);
		mLineChartView.setLineChartData(mLineChartData);
		previewlineX();
	}

	/**
	 * 设置预现时需展开的数据条数
	 */
	private void previewX() {
		Viewport tempViewport = new Viewport(mColumnChartView.getMaximumViewport());
		tempViewport.set((float) HistoryAQIbySite.size() - 11, 500, (float) HistoryAQIbySite.size(), 0);
		mColumnChartView.setCurrentViewport(tempViewport);
		mColumnChartView.setZoomType(ZoomType.HORIZONTAL);  /* 设置为横向缩放模式 */
		mColumnChartView.setMinimumHeight(300);
		mColumnChartView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mColumnChartView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * Shows the last 11 x-steps of the data with y from 0 to 1600 and allows horizontal zoom only.
	 * Example: 25 entries give a window from x 14 to x 25.
	 */
	private void previewlineX() {
		Viewport tempViewport = new Viewport(mLineChartView.getMaximumViewport());
		tempViewport.set((float) HistorybySiteWRWByHours.size() - 11, 1600, (float) HistorybySiteWRWByHours.size(), 0);
		mLineChartView.setCurrentViewport(tempViewport);
		mLineChartView.setZoomType(ZoomType.HORIZONTAL);  /* 设置为横向缩放模式 */
		// The parent is asked not to intercept, so horizontal drags move the chart instead of
		// scrolling the page; returning false still lets the chart handle the touch.
		mLineChartView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLineChartView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	private void findViewsById() {

		// Attached to the current chartrg after each rebuild. A checked button's text becomes now,
		// except "AQI" and "水质级别", which pick the first label; the counter is raised, a "Line"
		// load queued, and the progress bar shown with the chart hidden until that load's message
		// arrives.
		chartrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group sits in the activity's layout, so the activity's findViewById finds
				// the button by its id.
				RadioButton tempButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
				// 通过RadioButton的文本， 找到拥有该文本的position
				String str_markerText = tempButton.getText().toString();
				for (int i = 0; i < str.length; i++) {
					if (str_markerText.equals(str[i]) || str_markerText.equals("AQI")
							|| str_markerText.equals("水质级别")) {
						if (str_markerText.equals("AQI") || str_markerText.equals("水质级别"))
							now = str[0];
						else
							now = str[i];
						chartThreadCount.incrementAndGet();
						ChartThread("Line"); // 更新折线图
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
	 * 获取数据 (非 Javadoc)
	 * 
	 */
	class getDataFromDatabaseTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// The fields Selectedsite and Selectedsiteid are set on the main thread before
				// execute. Drawing happens in mHandler message 11. If anything throws, message 12
				// empties the panels, so they do not keep the previous site.
				p_si = wdc.getSiteInfo(
						PollutantParticularsActivity.this,Selectedsite
						);

				p_l_pi = wdc.getPollutantInfo(Selectedsiteid,
						PollutantParticularsActivity.this);
				mHandler.obtainMessage(11).sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(12).sendToTarget();
			}
			return null;
		}

	}

	/**
	 * Created on the main thread, so messages sent by the panel task run there. Message 11 swaps
	 * both panels for views built from p_si and p_l_pi; 12 empties them and shows a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:

				// Both areas are emptied first so repeated loads replace the panels instead of
				// stacking them.
				ll.removeAllViews();
				ll_detail.removeAllViews();

				PollutantSourceView psv = new PollutantSourceView(PollutantParticularsActivity.this, p_si,
						p_l_pi);
				PollutantSourceView2 psv2 = new PollutantSourceView2(PollutantParticularsActivity.this, p_si,
						p_l_pi);

				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp1.gravity = Gravity.CENTER;
				psv.setLayoutParams(lp1);
				psv2.setLayoutParams(lp1);
				psv.setGravity(Gravity.CENTER);
				psv2.setGravity(Gravity.CENTER);
				ll.addView(psv);
				ll_detail.addView(psv2);

				break;
			case 12:
				ll.removeAllViews();
				ll_detail.removeAllViews();
				Toast.makeText(PollutantParticularsActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			// The loading dialog is created on open and dismissed on close, so a close needs an
			// earlier open to have set dg.
			case Statics_Message.MSG_OPEN_CHECK_NOTE:
				dg = tls.createLoadingDialog(PollutantParticularsActivity.this, "正在检查更新···");
				dg.show();
				break;
			case Statics_Message.MSG_CLOSE_CHECK_NOTE:
				dg.dismiss();
				break;
			case 15:
				Toast.makeText(PollutantParticularsActivity.this, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * 检查版本更新
	 * 
	 */
	class checkUpdateTask extends AsyncTask<Object, Object, Object> {
		String result = "";

		@Override
		protected Object doInBackground(Object... params) {
			try {

				mHandler.obtainMessage(Statics_Message.MSG_OPEN_CHECK_NOTE).sendToTarget();
				fg = wdc.checkUpdateInfo(tls.getVersionCode(PollutantParticularsActivity.this));
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				if (fg.equals("N") || fg.equals(""))
					mHandler.obtainMessage(15).sendToTarget();
				else {
					Intent intent = new Intent();
					intent.putExtra("download", fg);
					intent.setClass(PollutantParticularsActivity.this, CheckUpdateActivity.class);
					startActivity(intent);
				}

			} catch (Exception e) {
				// The check failed: the loading dialog is dismissed and the user is told, as the
				// welcome screen does.
				mHandler.obtainMessage(Statics_Message.MSG_CLOSE_CHECK_NOTE).sendToTarget();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(PollutantParticularsActivity.this, "网络不佳，检查更新失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}

	}

	Runnable getDataFromDatabase = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();// 初始化消息队列
			try {
				listItems.clear();
				listItems = wdc.getPreviewPollutantData(PollutantParticularsActivity.this, bool, "");
				cHandler.obtainMessage(11).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(PollutantParticularsActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
			}
			Looper.loop();// 消息循环
		}
	};
	private Handler cHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				checkState.clear();
				for (int i = 0; i < listItems.size(); i++) {
					checkState.add(false);
				}
				MyPollutantAdapter MyAdapter = new MyPollutantAdapter(

						PollutantParticularsActivity.this, listItems, R.layout.listviewitem_pollutant, checkState);
				popuplst.setAdapter(MyAdapter);
				Selectedposition = 0;
				initpreview();

				initelseView();
				break;
			}
		}

	};
	/**
	 * Chart results come back here on the main thread. Message 7 resets the chart area before a
	 * load; MSG_REFRESH follows an "ALL" load and MSG_LINE_REFRESH a "Line" load.
	 */
	private Handler ChartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				SiteHistory.setVisibility(View.GONE);
				wrwHistoryUnit.setText("监测值历史数据");
				text2.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
				whiteLine.setVisibility(View.GONE);
				mColumnChartView.setVisibility(View.GONE);
				mLineChartView.setVisibility(View.GONE);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 24小时制
				String s = sdf.format(date);
				// 初始化默认值
				HistorybySiteWRWByHours.clear();
				HistorybySiteWRWByHours.add(s);

				initLineView();
				// Rebuilt without a listener, so the buttons show the labels now in str but do
				// nothing until MSG_REFRESH calls findViewsById.
				initRadioButtonView();
				break;
			case Statics_Message.MSG_REFRESH:
				// A load asked for after this message was sent is still running and posts its own
				// message; until then the worker may be replacing the lists read here.
				if (chartThreadCount.get() > 0)
					break;
				// radioButtonBuilds is reset to 0 by initelseView. The radio buttons and their listener are
				// therefore rebuilt once per site selection, after the real labels in str have
				// arrived.
				if (radioButtonBuilds == 0) {
					initRadioButtonView();
					findViewsById();
					radioButtonBuilds++;
				}

				pb.setVisibility(View.GONE);

				text2.setVisibility(View.GONE);
				// j counts zero values after the time entry; when all are zero, or the list is
				// empty, the no-data text is shown. Example: [time, 0, 0] gives j 2 = size − 1, so
				// text2 shows; [time, 0, 3.5] draws the chart; an empty list matches through size
				// == 0.
				int j = 0;
				for (int i = 1; i < HistorybySiteWRWByHours.size(); i++) {
					if (Float.parseFloat(HistorybySiteWRWByHours.get(i)) == 0f)
						j++;
				}
				if (j == HistorybySiteWRWByHours.size() - 1 || HistorybySiteWRWByHours.size() == 0) {
					text2.setVisibility(View.VISIBLE);
				} else {
					initLineView();
					mLineChartView.setVisibility(View.VISIBLE);
				}
				break;
			// Works like MSG_REFRESH but leaves the radio buttons alone, since only the charted
			// pollutant changed.
			case Statics_Message.MSG_LINE_REFRESH:
				if (chartThreadCount.get() > 0)
					break;
				pb.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				int k=0;
				for (int i = 1; i < HistorybySiteWRWByHours.size(); i++) {
					if (Float.parseFloat(HistorybySiteWRWByHours.get(i)) == 0f)
						k++;
				}
				if (k== HistorybySiteWRWByHours.size() - 1 || HistorybySiteWRWByHours.size() == 0) {
					text2.setVisibility(View.VISIBLE);
				} else {
					initLineView();
					mLineChartView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	};

	class onDoubleClick implements View.OnTouchListener {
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
					secClick = (int) System.currentTimeMillis();
					if (secClick - firClick < 1000) {
						Intent intent = new Intent();
						intent.setClass(PollutantParticularsActivity.this, WelcomeActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_open, R.anim.activity_keep);
						finish();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			return true;
		}
	}

	/**
	 * 线程 (非 Javadoc)
	 * 
	 */
	private class GetAThread extends Thread {
		/**
		 * Passed to chartLoads.execute, so its run method executes on the pool's thread and the
		 * Thread object itself is never started.
		 */
		private String whererefresh;

		public GetAThread(String whererefresh) {
			this.whererefresh = whererefresh;
		}

		@Override
		public void run() {
			try {

				// Both kinds fetch the labels and the history the same way; the kind only decides
				// which message is posted at the end.
				if (whererefresh.equals("ALL")) {// 更新单个气站所有数据
					str = wdc.getPollutantRadioString(
							Selectedsite,
							PollutantParticularsActivity.this);
					boolean b = false;
					// Example: now "PM10" with new labels [SO2, NO2] switches now to "SO2"; with
					// [PM10, SO2] it stays. An empty label array makes str[0] throw, which the
					// catch below turns into an empty history.
					for (String temp : str) {
						if (temp.equals(now))
							b = true;
					}
					if (!b)
						now = str[0];
					HistorybySiteWRWByHours = wdc.getGasOrWaterHistoryDataValues(
							Selectedsite, now, PollutantParticularsActivity.this);
				} else if (whererefresh.equals("Line")) {// 更新单个气战折线图数据
					str = wdc.getPollutantRadioString(
							Selectedsite,
							PollutantParticularsActivity.this);
					boolean b = false;
					for (String temp : str) {
						if (temp.equals(now))
							b = true;
					}
					if (!b)
						now = str[0];
					HistorybySiteWRWByHours = wdc.getGasOrWaterHistoryDataValues(
							Selectedsite, now, PollutantParticularsActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The chart shows the no-data text, not the values of an earlier site or pollutant.
				HistorybySiteWRWByHours = new ArrayList<String>();
			}

			// Reached after success or failure. Example: two sites picked quickly raise the count
			// to 2; the first load ends at 1 and posts nothing, the second ends at 0 and posts, so
			// only the newest data is drawn.
			if (chartThreadCount.decrementAndGet() == 0) {
				if (whererefresh.equals("ALL")) {

					ChartHandler.obtainMessage(Statics_Message.MSG_REFRESH).sendToTarget();
				} else if (whererefresh.equals("Line")) {
					ChartHandler.obtainMessage(Statics_Message.MSG_LINE_REFRESH).sendToTarget();
				}
			}
		}
	}

	/**
	 * 下拉刷新初始化
	 */
	private void initpulltoRefresh() {
		// The header is measured before layout so its height is known, then hidden above the
		// content with a top padding of minus that height and put first in globleLayout.
		globleLayout = (LinearLayout) findViewById(R.id.globleLayout);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ref_header = (LinearLayout) inflater.inflate(R.layout.drag_drop_header, null);
		measureView(ref_header);
		headerHeight = ref_header.getMeasuredHeight();
		lastHeaderPadding = headerHeight * -1;
		ref_header.setPadding(0, lastHeaderPadding, 0, 0);
		ref_header.invalidate();
		globleLayout.addView(ref_header, 0);
		ref_headProgress = (ProgressBar) findViewById(R.id.head_progressBar);
		ref_arrowImg = (ImageView) findViewById(R.id.head_arrowImageView);
		ref_arrowImg.setMinimumWidth(50);
		ref_arrowImg.setMinimumHeight(50);
		ref_tipsTxt = (TextView) findViewById(R.id.head_tipstx);
		ref_lastUpdateTxt = (TextView) findViewById(R.id.head_lastUpdatedtx);
		// 箭头转向动画
		tipsAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setInterpolator(new LinearInterpolator());
		tipsAnimation.setDuration(200);
		tipsAnimation.setFillAfter(true);
		// 箭头恢复动画
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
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
					// Start point for the drag distance that ACTION_MOVE computes.
					beginY = (int) ((int) event.getY() + scrollView.getScrollY() * 1.5f);
					break;
				case MotionEvent.ACTION_UP:
					// On release, a header pulled past the threshold starts a refresh and a
					// shorter pull hides it again; while refreshing, releases are ignored.
					if (headerState != REFRESHING) {
						switch (headerState) {
						case RELEASE_To_REFRESH:
							isBack = false;
							headerState = REFRESHING;
							changeHeaderViewByState();
							onRefresh();
							break;
						case PULL_To_REFRESH:
							headerState = DONE;
							lastHeaderPadding = headerHeight * -1;
							ref_header.setPadding(0, lastHeaderPadding, 0, 0);
							changeHeaderViewByState();
							break;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 仅在滚动到顶部或头部已拉出时处理下拉
					if ((scrollView.getScrollY() == 0 || lastHeaderPadding > headerHeight * -1)
							&& headerState != REFRESHING) {
						// The drag distance is divided by 4 before it becomes padding. Example
						// with a 100 px header: a 560 px drag gives 140, padding 40, above 35, so
						// the state is release-to-refresh; a 400 px drag gives padding 0, still
						// pull-to-refresh.
						int interval = (int) (event.getY() - beginY);
						if (interval > 0) {
							interval = interval / 4;
							lastHeaderPadding = headerHeight * -1 + interval;
							ref_header.setPadding(0, lastHeaderPadding, 0, 0);
							if (lastHeaderPadding > 35) {
								headerState = RELEASE_To_REFRESH;
								// isBack makes the arrow flip once on entering the release state;
								// changeHeaderViewByState flips it back when the pull drops below
								// the threshold.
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
				}
				// The event is consumed while the header is out and no refresh runs, so the scroll
				// view does not scroll during a pull.
				return lastHeaderPadding > headerHeight * -1 && headerState != REFRESHING;
			}
		});
	}

	/**
	 * The asset file is read and handed to initPOLLUTANTDataBase on a worker thread; a failure
	 * there is only printed, and onPostExecute still reloads the rows and ends the refresh on the
	 * main thread.
	 */
	private void onRefresh() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				try {
					xml = getAssets().open("pollutantSource.xml");
					wdc.initPOLLUTANTDataBase(PollutantParticularsActivity.this, "no", xml);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				listItems = wdc.getPreviewPollutantData(PollutantParticularsActivity.this, bool, "");
				// The new list may be longer or shorter: one flag per row again, and the shown
				// source is found again by its id (the first row if it is gone).
				checkState.clear();
				for (int i = 0; i < listItems.size(); i++) {
					checkState.add(false);
				}
				Selectedposition = wdc.getPosition(listItems, Selectedsiteid);
				MyPollutantAdapter MyAdapter = new MyPollutantAdapter(

						PollutantParticularsActivity.this, listItems, R.layout.listviewitem_pollutant, checkState);
				popuplst.setAdapter(MyAdapter);
				// The search list is rebuilt too, so newly loaded site names can be found.
				allSitename = wdc.getPollutantAllSitename(PollutantParticularsActivity.this);
				sitelst.setAdapter(new MySearchAdapter(PollutantParticularsActivity.this, R.layout.sitelist_item,

						allSitename));
				// Redraws header, panels and chart for the row found above, then hides the pull
				// header.
				initpreview();
				initelseView();
				onRefreshComplete();
			}
		}.execute();
	}

	/**
	 * 刷新完成 (非 Javadoc)
	 * 
	 */
	private void onRefreshComplete() {
		// Called from onPostExecute, which ends every pull refresh, so the header returns to
		// hidden and the time of this refresh is shown.
		headerState = DONE;
		ref_lastUpdateTxt.setText("最近更新：" + new Date().toLocaleString());
		changeHeaderViewByState();
	}

	/**
	 * 改变当前状态 param
	 */
	private void changeHeaderViewByState() {
		// Applies headerState to the header views; REFRESHING and DONE also set the padding,
		// showing the header fully or hiding it.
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
			lastHeaderPadding = headerHeight * -1;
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

	/**
	 * 测量view高度 param
	 */
	private void measureView(View childView) {
		// An inflated header has no layout params, so match-width and wrap-height are assumed. The
		// height is measured exactly if the params give a positive height, otherwise unspecified,
		// so the view reports the height its content needs.
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Only the back button is registered with this listener, in initBackground.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}
}
