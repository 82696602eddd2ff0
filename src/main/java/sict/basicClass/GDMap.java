/*
 * Shows environmental monitoring sites as markers on an AMap 2D map in the host Activity, picking
 * its data and behaviour from the application's getWhichSystemIsSelect value (8, 9 or 10). The
 * constructor runs initAMap, which wires the Activity's map-type toggle and radio group, loads
 * Site_Info rows through DBHelper into list_siteInfo, and keeps the rows that have coordinates in
 * siteMap. It then fills the parallel arrays value and value_level by siteMap index and draws the
 * markers. Checking a radio button clears the map, queries readings again for the chosen item and
 * redraws through addMarkersToMap. mAMap, marker_list, value, value_level and str_markerText are
 * static, so every instance shares them.
 */
package sict.basicClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.ac.galrazo.sysemapp.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sict.beans.GlobalParameterApplication;
import sict.beans.Pollutan_Info;
import sict.beans.SiteMap;
import sict.beans.Site_Info;
import sict.statics.Statics_String;
import sict.util.Tools;

@SuppressLint("NewApi")
public class GDMap extends View {

	/**
	 * Has the same value as the system code 8 that the switch statements test as a literal.
	 */
	public static int WHICH_SYSTEM_GPA = 8;
	public MapView mMapView;
	/**
	 * Static, so the map of the most recently constructed instance, or the one passed to setmAMap,
	 * is the map that every instance and getmAMap use.
	 */
	private static AMap mAMap;
	/**
	 * Supplies the InfluenceRange setting. The air-site click handler multiplies it by 1000 to get
	 * the circle radius in metres, so the setting is read as kilometres.
	 */
	private ConfigService cs = new ConfigService();
	/**
	 * Its characterFilter result is compared with the empty string to decide whether a site's
	 * latitude or longitude is usable.
	 */
	Tools tls = new Tools();
	Boolean isShow = true;
	/**
	 * Holds the source markers drawn around the last clicked air site. The next marker click or
	 * map click destroys each of them.
	 */
	private static List<Marker> marker_list;
	private Spinner mapSpinner;
	private ToggleButton mapSwitch;
	private GlobalParameterApplication myapp;
	
	private RadioGroup rg;
	private ToggleButton showPS;//显示污染源关联的站点按钮
	
	/**
	 * The influence circle of the last clicked air site. It is removed before a new circle is
	 * added and on any map click.
	 */
	private Circle mcircle;
	/**
	 * Filled in the air-site click handler. Its radius is read back there to decide which sources
	 * fall inside the circle.
	 */
	private CircleOptions coptions;

	/**
	 * Text of the checked radio button. It stays null until the first selection, and
	 * changeImageViewBgColor then treats it as 水质级别.
	 */
	private static String str_markerText;

	public static AMap getmAMap() {
		return mAMap;
	}

	public static void setmAMap(AMap mAMap) {
		GDMap.mAMap = mAMap;
	}

	Context context;
	
	/**
	 * The most recent marker added for a source inside the influence circle. Every such marker is
	 * also kept in marker_list.
	 */
	private Marker markerAirIncloudPoll;

	private RadioButtonBar radioButtonBar;
	
	/**
	 * Needs an Activity context that contains the map_type_rg, buttonBar, layers_sp_2 and showPS
	 * views, and a MapView whose getMap returns a map. All loading and drawing happens here,
	 * during construction.
	 */
	public GDMap(Context context, MapView mv) {
		super(context);
		this.context = context;
		this.mMapView = mv;
		initAMap();
	}

	/**
	 * Does all setup in one pass. It looks up the views, sets the gestures, and then chooses the
	 * data path by system code. For 8 and 9 the steps run in a fixed order: load rows, build
	 * siteMap, fill the value arrays, register the radio listener, then add markers. Each step
	 * reads what the step before it wrote.
	 */
	private void initAMap() {
		rg = (RadioGroup) ((Activity)context).findViewById(R.id.map_type_rg);
		radioButtonBar = (RadioButtonBar) ((Activity)context).findViewById(R.id.buttonBar);
		
		System.out.println("initAmap:null");
		// The application object must be a GlobalParameterApplication, because the system code
		// comes from it.
		myapp = ((GlobalParameterApplication)context.getApplicationContext());
		// Overwrites the shared static map, so any earlier instance now works on this map as well.
		mAMap = mMapView.getMap();
		mapSwitch = (ToggleButton) ((Activity)context).findViewById(R.id.layers_sp_2);
		showPS = (ToggleButton)((Activity)context).findViewById(R.id.showPS);
		
		// Switches between satellite and standard tiles through setLayer. In all three system
		// cases the toggle is first hidden and is then made visible again after the switch
		// statement.
		mapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					if (mAMap != null) {
						setLayer("卫星模式");
					}
				} else {
					if (mAMap != null) {
						setLayer("标准模式");
					}
				}
			}

		});
		// Keeps gestures on but hides the zoom and my-location buttons. Pinch and scroll therefore
		// remain the only ways to change the view.
		mUiSettings = mAMap.getUiSettings();
		
		mUiSettings.setZoomPosition(5);
		mUiSettings.setAllGesturesEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setZoomGesturesEnabled(true);
		
		
		// Only codes 8, 9 and 10 load data. Any other value gets just the UI settings and the view
		// visibility changes made after the switch.
		switch (myapp.getWhichSystemIsSelect()) {
		case 8:
			hiddenProgress();
			// Loads air sites with sitemark "1" whose sitecontrol is '1' or '2'. getSiteByAir then
			// filters these rows by coordinates.
			getAirSiteInfoDate("1");
			getSiteByAir();
			if ((value == null && value.length <= 0)
					&& (value_level == null && value_level.length <= 0))
				return;
			// Fills value with each site's AQI, so the first markers show AQI before any radio
			// button is checked.
			getInitAirValue();// 初始化监测点位的空气值
			radioButtonChange();
			// Stops the parent views from taking over the touch stream. Without this, a scrolling
			// container around the map would steal pan gestures.
			mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener(){

				@Override
				public void onTouch(MotionEvent event) {
					//当手指触摸地图,请求父视图/祖父视图不要拦截Touch事件  置为true
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
					System.out.println("点击map！！！！！！！！！！");
				}});
			// A tap on empty map removes the influence circle and the nearby source markers added
			// by the air-site marker click handler.
			mAMap.setOnMapClickListener(new AMap.OnMapClickListener(){

				@Override
				public void onMapClick(LatLng arg0) {
					System.out.println("点击事件！！！！！！！！！！");
					if(mcircle != null){
						mcircle.remove();
					}
					if(marker_list!=null&&marker_list.size()>0){
						for(int i=0;i<marker_list.size();i++){
							marker_list.get(i).destroy();
						}
					}
				}});
			// Centres on a fixed point at zoom 12. The water case uses zoom 9 and the source case
			// zoom 8.
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8,
					123.43), 12));
			// Must come after getInitAirValue, because setTextView builds each marker's label from
			// value[i] and value_level[i].
			addMarkersToMap();
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			mapSwitch.setVisibility(View.GONE);
			break;
		case 9:
			hiddenProgress();
			// Water sites use sitemark "2" and no sitecontrol filter. getSiteByWater stores only
			// name and coordinates, so later lookups find the site ID from the name.
			getAllSiteInfoDate("2");
			getSiteByWater();
			if ((value == null && value.length <= 0)
					&& (value_level == null && value_level.length <= 0))
				return;
			getInitWaterValue();// 初始化监测点位的水质值
			radioButtonChange();
			mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener(){

				@Override
				public void onTouch(MotionEvent event) {
					//当手指触摸地图,请求父视图/祖父视图不要拦截Touch事件  置为true
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
				}});
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8,
					123.43), 9));
			addMarkersToMap();
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			mapSwitch.setVisibility(View.GONE);
			break;
		case 10:
			mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener(){

				@Override
				public void onTouch(MotionEvent event) {
					//当手指触摸地图,请求父视图/祖父视图不要拦截Touch事件  置为true
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
				}});
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8,
					123.43), 8));
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			mapSwitch.setVisibility(View.GONE);
			// 在后台线程中加载污染源站点，在界面线程中添加标记
			th  = new Thread(new Runnable(){

					@Override
					public void run() {
						getAllSiteInfoDate("3");
						// Removes, in place, the source rows that have no usable coordinates
						// before they are drawn.
						getSiteByPolluSource();
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// addMarkersToMap1 posts message 1 to mapHandler after the last
								// site, which interrupts this thread and hides the toggle.
								addMarkersToMap1();
							}
						});
					}
					
				});
			th.start();
			
		
			break;
		}
		// Runs for every code, including 10, where the loading thread may still be running. It
		// makes the map, toggle, radio group and button bar visible.
		mMapView.setVisibility(View.VISIBLE);
		mapSwitch.setVisibility(View.VISIBLE);
		rg.setVisibility(View.VISIBLE);
		radioButtonBar.setVisibility(View.VISIBLE);
	}
	private com.amap.api.maps2d.UiSettings mUiSettings;
	private List<Object> list_siteInfo;
	private List<Pollutan_Info> list_pollutanInfo;// 污染物信息

	private List<SiteMap> siteMap;
	private BitmapDescriptor bd;
	/**
	 * Starts with 100 entries. getSiteByAir and getSiteByWater replace the array with one sized to
	 * siteMap, so a valid index i always matches siteMap.get(i) after loading.
	 */
	private static String[] value = new String[100];// 存放AQI/特征污染物浓度
	private static String[] value_level = new String[100];// 存放AQI/特征污染物级别
	/**
	 * Sized once, when the class is initialised, from value's starting length. It therefore keeps
	 * 100 entries and is not resized when value is.
	 */
	private static String[] siteWarning = new String[value.length];//存放自动站运行状态节点
	private static String[] pollutantWarning = new String[value.length];//存放在线仪器运行状态节点
	private ArrayAdapter<String> adapter;

	/**
	 * Builds siteMap from list_siteInfo. It keeps only rows whose latitude and longitude both pass
	 * characterFilter as non-empty, and copies name, coordinates, sitecontrol and siteID. The
	 * value arrays are then reallocated to siteMap's size, and their old contents are discarded.
	 */
	private List<SiteMap> getSiteByAir() {
		siteMap = new ArrayList<SiteMap>();
		for (int i = 0; i < list_siteInfo.size(); i++) {
			Site_Info pi = (Site_Info) list_siteInfo.get(i);
			if (!tls.characterFilter(pi.getLatitude()).equals("")
					&& !tls.characterFilter(pi.getLongitude()).equals("")) {
				siteMap.add(new SiteMap(pi.getSitename(), Double.parseDouble(pi
						.getLatitude()), Double.parseDouble(pi.getLongitude()),
						pi.getSitecontrol(), pi.getSiteID()));
			}
		}
		// New arrays start filled with nulls. setTextView shows a null value as 未监测 until a loader
		// fills it.
		value = new String[siteMap.size()];
		value_level = new String[siteMap.size()];
		return siteMap;
	}

	/**
	 * Like getSiteByAir, but uses the three-argument SiteMap constructor, so no sitecontrol or
	 * siteID is stored for water sites.
	 */
	private List<SiteMap> getSiteByWater() {
		siteMap = new ArrayList<SiteMap>();
		for (int i = 0; i < list_siteInfo.size(); i++) {
			Site_Info pi = (Site_Info) list_siteInfo.get(i);
			if (!tls.characterFilter(pi.getLatitude()).equals("")
					&& !tls.characterFilter(pi.getLongitude()).equals("")) {
				siteMap.add(new SiteMap(pi.getSitename(), Double.parseDouble(pi
						.getLatitude()), Double.parseDouble(pi.getLongitude())));
			}
		}
		value = new String[siteMap.size()];
		value_level = new String[siteMap.size()];
		return siteMap;
	}
	/**
	 * Walks from the end so that remove(i) shifts only elements already visited. For example, with
	 * 3 rows where row 1 lacks coordinates, removing index 1 moves row 2 into a slot the loop has
	 * already passed.
	 */
	private void getSiteByPolluSource() {
		for (int i = list_siteInfo.size() - 1; i >= 0; i--) {
			Site_Info pi = (Site_Info) list_siteInfo.get(i);
			if (tls.characterFilter(pi.getLatitude()).equals("")
					|| tls.characterFilter(pi.getLongitude()).equals("")) {
				list_siteInfo.remove(i);
			}
		}
		
	}
	/***
	 *  复选按钮切换
	 */
	private void radioButtonChange() {
		rg = (RadioGroup) ((Activity)context).findViewById(R.id.map_type_rg);
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing removes all markers and circles, because addMarkersToMap below adds a
				// full new set instead of updating the old ones.
				mAMap.clear();
				// Unchecks showPS whenever the displayed item changes.
				showPS.setChecked(false);
				RadioButton tempButton = ((RadioButton) ((Activity)context).findViewById(group
						.getCheckedRadioButtonId()));
				// The button's visible text is used both as the mode switch and as the
				// pollutantname in the SQL filter, so button labels must match the stored
				// pollutant names.
				str_markerText = tempButton.getText().toString();
				
				DBHelper dbh = new DBHelper(context);
				dbh.open();
				switch (myapp.getWhichSystemIsSelect()) {
				case 8:
					try {
						// "AQI" reads from Site_Info. Any other label is treated as a pollutant
						// name and read from Pollutan_Info for the same siteID.
						if ("AQI".equals(str_markerText)) {
							for (int i = 0; i < siteMap.size(); i++) {
								Class<Site_Info> c = Site_Info.class;
								String siteID = (siteMap.get(i)
										.getSiteID()).trim();
								// sqlValue quotes and escapes the ID, so a stored ID containing a
								// quote still forms a valid literal.
								String str_where = " siteID=" + sqlValue(siteID)
										+ " ";
								List<Object> list = dbh.getwhere(c,
										str_where);
								// The last returned row is used. A site with no rows gets an empty
								// value, which setTextView shows as 未监测.
								if (list.size() > 0) {
									Site_Info pi = (Site_Info) list
											.get(list.size() - 1);
									value[i] = pi.getAQI();
									value_level[i] = pi.getSitelevel();
								} else {
									value[i] = "";
								}
							}
						} else {
							for (int i = 0; i < siteMap.size(); i++) {
								siteMap.get(i).getSiteName().trim();
								Class<Pollutan_Info> c = Pollutan_Info.class;
								String siteID = (siteMap.get(i)
										.getSiteID()).trim();
								String str_where = "pollutantname = "
										+ sqlValue(str_markerText) + " and siteID="
										+ sqlValue(siteID);
								List<Object> list = dbh.getwhere(c,
										str_where);
								if (list.size() > 0) {
									Pollutan_Info pi = (Pollutan_Info) list
											.get(list.size() - 1);
									value[i] = pi.getPollutantcontent();
									value_level[i] = pi
											.getPollutantlevel();
								} else {
									value[i] = "";
								}
							}
						}
					} catch (Exception e) {
						value = new String[siteMap.size()];
						Toast.makeText(context, "后台站点值有异常",
								Toast.LENGTH_SHORT).show();
					}

					break;
				case 9:
					try {
						// A fixed JSON table maps water site names to site IDs. getString throws
						// JSONException for a name missing from the table. The catch below then
						// stops the loop, and the remaining sites keep their earlier values.
						JSONObject jsonObj1 = new JSONObject(
								"{\"五里河\":\"2101000001\",\"浑河于家房\":\"2102000003\",\"蒲河六间房\":\"2102000008\"}");
						// 水质级别 shows the site's class name from getLevelName. Any other label
						// shows that pollutant's latest content.
						if ("水质级别".equals(str_markerText)) {
							for (int i = 0; i < siteMap.size(); i++) {
								Class<Site_Info> c = Site_Info.class;
								String siteID = jsonObj1.getString((siteMap
										.get(i).getSiteName()).trim());
								String str_where = "siteID=" + sqlValue(siteID);
								List<Object> list = dbh.getwhere(c,
										str_where);
								if (list.size() > 0) {
									Site_Info pi = (Site_Info) list
											.get(list.size() - 1);
									// Converts the numeric level to a class label. For example,
									// "3" becomes "III级", and any other value becomes "-", which
									// setTextView draws with the level-"10" background.
									value[i] = getLevelName(pi
											.getSitelevel());
									value_level[i] = pi.getSitelevel();
								} else {
									value[i] = "";
								}
							}
						} else {
							for (int i = 0; i < siteMap.size(); i++) {
								Class<Pollutan_Info> c = Pollutan_Info.class;
								
								String siteID = jsonObj1.getString((siteMap
										.get(i).getSiteName()).trim());
								String str_where = "pollutantname = "
										+ sqlValue(str_markerText) + " and siteID="
										+ sqlValue(siteID);
								List<Object> list = dbh.getwhere(c,
										str_where);
								if (list.size() > 0) {
									Pollutan_Info pi = (Pollutan_Info) list
											.get(list.size() - 1);
									value[i] = pi.getPollutantcontent();
									value_level[i] = pi
											.getPollutantlevel();
								} else {
									// 没有监测数据的站点显示为空
									value[i] = "";
									// Level "1" selects text_view_border0 for water sites in
									// changeTextBgColor, the same background as an empty level.
									value_level[i] = "1";
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 10:
					try {
						// A second fixed JSON table maps source names to site IDs. As in the water
						// case, a name missing from it ends the loop through the JSONException
						// catch.
						JSONObject jsonObj2 = new JSONObject(
								"{\"沈阳米其林轮胎\":\"0243116\",\"沈阳石蜡化#2#3#总出口\":\"0243162\",\"黎明航空发动机2号供热\":\"0245384\",\"辽宁省沈阳市和平区文体西路110号\":\"0245397\"}");
						// The first entry of Statics_String.strPolluSourceName selects the
						// site-level view. Other labels query that pollutant for each source.
						if (Statics_String.strPolluSourceName[0]
								.equals(str_markerText)) {
							for (int i = 0; i < siteMap.size(); i++) {
								Class<Site_Info> c = Site_Info.class;
								String siteID = jsonObj2.getString((siteMap
										.get(i).getSiteName()).trim());
								String str_where = "siteID=" + sqlValue(siteID);
								List<Object> list = dbh.getwhere(c,
										str_where);
								if (list.size() > 0) {
									Site_Info pi = (Site_Info) list
											.get(list.size() - 1);
									value[i] = getLevelName(pi
											.getSitelevel());
									value_level[i] = pi.getSitelevel();
								} else {
									value[i] = "";
								}
							}
						} else {
							for (int i = 0; i < siteMap.size(); i++) {
								Class<Pollutan_Info> c = Pollutan_Info.class;
								
								String siteID = jsonObj2.getString((siteMap
										.get(i).getSiteName()).trim());
								String str_where = "pollutantname = "
										+ sqlValue(str_markerText) + " and siteID="
										+ sqlValue(siteID);
								List<Object> list = dbh.getwhere(c,
										str_where);
								if (list.size() > 0) {
									Pollutan_Info pi = (Pollutan_Info) list
											.get(list.size() - 1);
									value[i] = pi.getPollutantcontent();
									value_level[i] = pi
											.getPollutantlevel();
								} else {
									// 没有监测数据的站点显示为空
									value[i] = "";
									value_level[i] = "1";
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}

				// The database is closed before redrawing, and addMarkersToMap reads only the
				// arrays that were just filled.
				dbh.close();
				addMarkersToMap();
			}
		});
	}
	/**
	 * 添加污染源标记
	 */
	private void addMarkersToMap1(){
		if(list_siteInfo != null && list_siteInfo.size()>0){
			for (int i = 0; i < list_siteInfo.size(); i++) {
				
				// Each marker gets its own inflated layout, because fromView captures the view's
				// current image as a bitmap.
				LinearLayout llayout = (LinearLayout) LayoutInflater
						.from(getContext()).inflate(
								R.layout.sd_linearlayout, null);
				ImageView imageView = (ImageView) llayout
						.findViewById(R.id.pollutype);
				// Hides the text part so the marker bitmap shows only the type icon.
				llayout.findViewById(R.id.sd_linerlayout_l).setVisibility(View.GONE);
				Site_Info temp_site_info = (Site_Info) list_siteInfo.get(i);
				if (!tls.characterFilter(temp_site_info.getLatitude()).equals("")
				&& !tls.characterFilter(temp_site_info.getLongitude()).equals("")) {
					// Type "1" and "2" have a separate warning icon, used when sitewarning is "1".
					// Type "3" has one icon. Any other type keeps the layout's default image.
					if("1".equals(temp_site_info.getPollutanttype())){
						imageView.setImageResource(R.drawable.qi);
						if(temp_site_info.getSitewarning().equals("1")){
							imageView.setImageResource(R.drawable.qi_warning);
						}
					}else if("2".equals(temp_site_info.getPollutanttype())){
						imageView.setImageResource(R.drawable.shui);
						if(temp_site_info.getSitewarning().equals("1")){
							imageView.setImageResource(R.drawable.shui_warning);
						}
					}else if("3".equals(temp_site_info.getPollutanttype())){
						imageView.setImageResource(R.drawable.ws);
					}
					ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
					
					bd = BitmapDescriptorFactory.fromView(llayout);
					giflist.add(bd);
					// Must run before addMarker, because it rebuilds the showPollVal field that
					// the snippet reads.
					isWarning(temp_site_info);//生成污染物信息，作为标记的说明文字
					mAMap.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.position(
									new LatLng(Double
											.parseDouble(temp_site_info
													.getLatitude()), Double
											.parseDouble(temp_site_info
													.getLongitude()))).icons(giflist) .title(temp_site_info.getSitename()).snippet(showPollVal)
									.draggable(true).period(1));
					// Set again on every loop pass, and only the last adapter set stays active. It
					// builds a fresh layout with the text part visible, showing the marker's title
					// and its multi-line snippet.
					mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
						@Override
						public View getInfoWindow(Marker arg0) {
							LinearLayout llayout = (LinearLayout) LayoutInflater.from(getContext())
									.inflate(R.layout.sd_linearlayout, null);
							android.widget.LinearLayout li = (android.widget.LinearLayout) llayout.findViewById(R.id.sd_linerlayout_l);
							
							li.setVisibility(View.VISIBLE);
							
							TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
							TextView tview1 = (TextView) llayout.findViewById(R.id.mpop_site_pl);
							tview1.setText(arg0.getSnippet());
							tview1.setSingleLine(false);
							tview.setText(arg0.getTitle());
							
						return llayout;
						}
						@Override
						public View getInfoContents(Marker arg0) {
						return null;
						}
						});
					mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker arg0) {
						arg0.hideInfoWindow();
						}
						});
					// Pans to the tapped marker and keeps the current zoom. Returning false lets
					// the map's default marker click behaviour run as well.
					mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(Marker arg0) {
							mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(
											arg0.getPosition().latitude,
									arg0.getPosition().longitude),
									mAMap.getCameraPosition().zoom), 1000, null);
							return false;
						}

					});
					// Fires only when index i reaches the last entry. An empty list sends no
					// message, so the thread is not interrupted and the toggle is not hidden from
					// here.
					if(i == list_siteInfo.size()-1){
							Message msg = new Message();
							msg.what = 1;
							mapHandler.sendMessage(msg);
				    } 
				}
				
				
			}
		}
		
		
	}
	/**
	 * Adds one text-label marker per siteMap entry, built by setTextView from value and
	 * value_level. Click behaviour depends on the system code. Each loop pass replaces the
	 * map-wide click listener, so the listener from the last pass is the one in effect.
	 */
	private void addMarkersToMap() {
		switch (myapp.getWhichSystemIsSelect()) {
		case 8:
		
			for (int i = 0; i < siteMap.size(); i++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(setTextView(i));
				giflist.add(bd);

				mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								new LatLng(siteMap.get(i).getLatitude(),
										siteMap.get(i).getLongitude()))
						.icons(giflist)
						.draggable(false));

				// For air sites, a click pans to the marker, draws the influence circle and adds a
				// marker for every source within its radius. The previous circle and source
				// markers are removed first.
				mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(arg0.getPosition().latitude, arg0
										.getPosition().longitude), mAMap.getCameraPosition().zoom), 1000, null);
						coptions = new CircleOptions();// 圆形对象
						coptions.center(new LatLng(arg0.getPosition().latitude,
								arg0.getPosition().longitude)); // 中心点的位置，也就是站点的经纬度位置
						coptions.fillColor(Color.argb(50, 1, 1, 1)); // sets the fill
						// color for
						// the circle.
						coptions.strokeWidth(10); // 边框宽度
						// Example: an InfluenceRange of 2 gives a radius of 2000 metres.
						coptions.radius(Double.parseDouble(cs.ReadXmlUser(
								context, "InfluenceRange")) * 1000);
						coptions.strokeColor(Color.argb(50, 1, 1, 1));
						System.out.println("点击Marker！！！！！！！！！！");
						if (mcircle != null) {
							mcircle.remove();
						}// 在画圈之前先把 已经画好的圈去掉
						if (marker_list != null && marker_list.size() > 0) {
							for (int i = 0; i < marker_list.size(); i++) {
								marker_list.get(i).destroy();
							}
						}
						mcircle = mAMap.addCircle(coptions);
						// Queries the database on the UI thread at each click, for sitemark "3"
						// rows with pollutanttype '1'.
						List<Object> temp_list = getAllSiteInfoDateList("3");
						Site_Info temp_site_Info = new Site_Info();
						marker_list = new ArrayList<Marker>();
						for (int i = 0; i < temp_list.size(); i++) {
							temp_site_Info = (Site_Info) temp_list.get(i);
							if (!tls.characterFilter(
									temp_site_Info.getLatitude())
									.equals("")
									&& !tls.characterFilter(
											temp_site_Info.getLongitude())
											.equals("")) {
								double dLatitude1 = Double
										.parseDouble(temp_site_Info.getLatitude());
								double dLongitude1 = Double
										.parseDouble(temp_site_Info
												.getLongitude());
								double dLatitude2 = arg0.getPosition().latitude;
								double dLongitude2 = arg0.getPosition().longitude;
								// Straight-line distance in metres between the source and the
								// clicked marker.
								double dan = AMapUtils.calculateLineDistance(
										new LatLng(dLatitude1, dLongitude1),
										new LatLng(dLatitude2, dLongitude2));
								// With a radius of 2000, a source 1500 metres away gets a marker,
								// and one 2500 metres away does not.
								boolean isincircle = coptions.getRadius() > dan; // 判断控件是否在指定的区域内,这里在圆所包含的区域即可显示
								if (isincircle) {
									// setTextView2 runs another database query per source to build
									// its reading text.
									LinearLayout temp_ll = setTextView2(i, temp_site_Info);
									ArrayList<BitmapDescriptor> bitmapdeslist = new ArrayList<BitmapDescriptor>();
									BitmapDescriptor bd = BitmapDescriptorFactory
											.fromView(temp_ll);
									bitmapdeslist.add(bd);
									
									// These markers are draggable and are kept in marker_list, so
									// the next click or map tap can destroy them.
									markerAirIncloudPoll = mAMap.addMarker(new MarkerOptions()
											.anchor(0.5f, 0.5f)
											.position(
													new LatLng(dLatitude1,
															dLongitude1))
											.icons(bitmapdeslist)
											.draggable(true).period(1));
									marker_list.add(markerAirIncloudPoll);
								}
							}
						}
						// Replaces any earlier adapter. A freshly inflated layout has its text
						// part in the default visibility, so the check toggles that state and
						// shows a fixed 暂无信息 text.
						mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
							@Override
							public View getInfoWindow(Marker arg0) {
								LinearLayout llayout = (LinearLayout) LayoutInflater.from(getContext())
										.inflate(R.layout.sd_linearlayout, null);
								android.widget.LinearLayout li = (android.widget.LinearLayout) llayout.findViewById(R.id.sd_linerlayout_l);
								if (li.getVisibility() == android.widget.LinearLayout.VISIBLE) {
									li.setVisibility(android.widget.LinearLayout.INVISIBLE);
								} else {
									li.setVisibility(android.widget.LinearLayout.VISIBLE);
								}
								
								TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
								
								tview.setText("暂无信息");
							return llayout;
							}
							@Override
							public View getInfoContents(Marker arg0) {
								LinearLayout llayout = (LinearLayout) LayoutInflater.from(getContext())
										.inflate(R.layout.sd_linearlayout, null);
								TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
								
								tview.setText("wahaha222");
							return llayout;
							}
							});
						mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick(Marker arg0) {
							arg0.hideInfoWindow();
							}
							});
						// Returning false keeps the map's default marker click behaviour in
						// addition to this handler.
						return false;
					}
				});
			}
			break;
		case 9:
			for (int i = 0; i < siteMap.size(); i++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(setTextView(i));
				giflist.add(bd);

				mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								new LatLng(siteMap.get(i).getLatitude(),
										siteMap.get(i).getLongitude()))
						.icons(giflist).draggable(false)
						.period(1));

				// For water sites, a click only pans to the marker at the current zoom.
				mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(arg0.getPosition().latitude, arg0
										.getPosition().longitude), mAMap.getCameraPosition().zoom), 1000, null);
						return false;
					}

				});
			}
			break;
		case 10:
			for (int i = 0; i < siteMap.size(); i++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(setTextView(i));
				giflist.add(bd);
				mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {
						// For sources, a click pans to the marker and sets the zoom to 8, instead
						// of keeping the current zoom as the other cases do.
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(arg0.getPosition().latitude, arg0
										.getPosition().longitude), 8), 1000, null);
						return false;
					}

				});
				mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
					@Override
					public View getInfoWindow(Marker arg0) {
						LinearLayout llayout = (LinearLayout) LayoutInflater.from(getContext())
								.inflate(R.layout.sd_linearlayout, null);
						TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
						tview.setText("咋整");
					return llayout;
					}
					@Override
					public View getInfoContents(Marker arg0) {
						LinearLayout llayout = (LinearLayout) LayoutInflater.from(getContext())
								.inflate(R.layout.sd_linearlayout, null);
						TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
						
						tview.setText("wahaha222");
					return llayout;
					}
					});
				mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker arg0) {
					arg0.hideInfoWindow();
					}
					});
				mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								new LatLng(siteMap.get(i).getLatitude(),
										siteMap.get(i).getLongitude()))
						.title(siteMap.get(i).getSiteName())
						.icons(giflist)
						.draggable(false)
						.period(1));
			}
			break;
		}

	}
	/**
	 * 生成污染源标记的视图
	 */
	private LinearLayout setTextView2(int i, Site_Info temp_siteInfo){
		LinearLayout llayout = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.sd_linearlayout, null);
		ImageView imageView = (ImageView) llayout
				.findViewById(R.id.pollutype);
		llayout.findViewById(R.id.sd_linerlayout_l).setVisibility(View.VISIBLE);
		TextView tview = (TextView) llayout
				.findViewById(R.id.mpop_site_name);
		TextView tview1 = (TextView) llayout
				.findViewById(R.id.mpop_site_pl);
		tview.setText(temp_siteInfo.getSitename());
		tview1.setSingleLine(false);
		tview1.setText(getPolluInfo(temp_siteInfo));
		if("1".equals(temp_siteInfo.getPollutanttype())){
			imageView.setImageResource(R.drawable.qi);
			if(temp_siteInfo.getSitewarning().equals("1")){
				imageView.setImageResource(R.drawable.qi_warning);
			}
		}else if("2".equals(temp_siteInfo.getPollutanttype())){
			imageView.setImageResource(R.drawable.shui);
			if(temp_siteInfo.getSitewarning().equals("1")){
				imageView.setImageResource(R.drawable.shui_warning);
			}
		}else if("3".equals(temp_siteInfo.getPollutanttype())){
			imageView.setImageResource(R.drawable.ws);
		}
		
		return llayout;
	}
	/**
	 * 将文字按boarder的形式添加到站点上
	 * @param i 站点序号
	 * @return 站点标记的视图
	 */
	private LinearLayout setTextView(int i) {
		
		LinearLayout llayout = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.t_linearlayout, null);
		TextView tv = (TextView) llayout.findViewById(R.id.textv1);
		TextView tv1 = (TextView) llayout.findViewById(R.id.textv2);

		tv1.setText(siteMap.get(i).getSiteName());
		
		ImageView iv_siteControl = (ImageView) llayout
				.findViewById(R.id.sitecontrol);
		showSiteControlView(iv_siteControl, i);

		
		ImageView iv_siteWarming = (ImageView) llayout.findViewById(R.id.pollutImage);
		ImageView iv_pollutantWarming = (ImageView) llayout.findViewById(R.id.pollutImage1);
		
		tv.setText(value[i]);
		
		changeTextBgColor(tv,"1",i);
		tv.setGravity(Gravity.CENTER);
		try {
			
			if ("NA".equals(value[i])||"-".equals(value[i])) {
				// Level "10" matches no explicit branch, so it falls to text_view_border7 in every
				// system case.
				changeTextBgColor(tv, "10", i);
				tv.setText("-");
				tv.setGravity(Gravity.CENTER);
				
			} else {
				if(value[i]  !=null && !"".equals(value[i])){
				
					changeTextBgColor(tv,value_level[i],i);
					// Only water sites get warning icons. For other systems this call returns
					// without changing anything.
					changeImageViewBgColor(iv_siteWarming,iv_pollutantWarming,i);
				}else{
					tv.setText("未监测");
					changeTextBgColor(tv, "10", i);
				}
				
			}
		} catch (Exception e) {
			changeTextBgColor(tv, "6", i);
		}
		return llayout;
	}
	
	//显示站点图标报警 与污染物报警
	private void changeImageViewBgColor(ImageView str_siteWarming,ImageView str_pollutantWarming,int i) {
		switch (myapp.getWhichSystemIsSelect()) {
		case 9:
			if (str_markerText == null) {
				str_markerText = "水质级别";
			}
			if ("水质级别".equals(str_markerText)) {
				str_siteWarming.setVisibility(View.VISIBLE);
				str_pollutantWarming.setVisibility(View.VISIBLE);
				str_siteWarming.setImageResource(R.drawable.main_item_small_pilot_yellow);
				// A normal or blank site status hides the site icon and resets the instrument
				// icon's margins to 0, so it takes the freed space.
				if("nor".equals(siteWarning[i])||"".equals(siteWarning[i].trim())){
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 0;
					params.topMargin = 0;
					str_siteWarming.setVisibility(View.GONE);
					str_pollutantWarming.setLayoutParams(params);
					
				}else if("yel".equals(siteWarning[i])||"fly".equals(siteWarning[i])){
					str_siteWarming.setImageResource(R.drawable.main_item_small_pilot_yellow);
				}else if("red".equals(siteWarning[i])){
					str_siteWarming.setImageResource(R.drawable.main_item_small_pilot_red);
				}
				// "trn" or blank hides the instrument icon. "grn", "yel" and "red" pick the
				// matching small icon.
				if("trn".equals(pollutantWarning[i])||"".equals(pollutantWarning[i].trim())){
					str_pollutantWarming.setVisibility(View.GONE);
				}else if("grn".equals(pollutantWarning[i])){
					str_pollutantWarming.setImageResource(R.drawable.main_item_pilot_s_grn);
					
				}else if("yel".equals(pollutantWarning[i])){
					str_pollutantWarming.setImageResource(R.drawable.main_item_pilot_s_yel);
				}else if("red".equals(pollutantWarning[i])){
					str_pollutantWarming.setImageResource(R.drawable.main_item_pilot_s_red);
				}
			
				
				
			}
			return ;
		}
		return ;
	}
	/**
	 * 根据级别设置文本控件的背景
	 * @param str_Tv：文本控件
	 * @param str_Level： 不同参数对应的污染物级别
	 * @param i :站点序号
	 * @return
	 */
	private TextView changeTextBgColor(TextView str_Tv, String str_Level, int i) {
		switch (myapp.getWhichSystemIsSelect()) {
		case 8:
			if ("0".equals(str_Level) || "一级".equals(str_Level)) {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border1_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border1);
				}
				
			} else if ("1".equals(str_Level) || "二级".equals(str_Level)) {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border2_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border2);
				}
				
			} else if ("2".equals(str_Level) || "三级".equals(str_Level)) {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border3_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border3);
				}
				
			} else if ("3".equals(str_Level) || "四级".equals(str_Level)) {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border4_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border4);
				}
				
			} else if ("4".equals(str_Level) || "五级".equals(str_Level)) {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border5_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border5);
				}
				
			} else if ("5".equals(str_Level) || "六级".equals(str_Level)) {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border6_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border6);
				}
				
			} else {
				if(siteMap.get(i).getSiteControl().trim().equals("2")){
					str_Tv.setBackgroundResource(R.drawable.text_view_border7_circle);
				}else{
					str_Tv.setBackgroundResource(R.drawable.text_view_border7);
				}
			}
			break;
		case 9:
			// Water levels "1", "2", blank and null all share text_view_border0. Levels "3" to "6"
			// step through borders 1, 2, 4 and 5.
			if ("1".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border0);
			} else if (str_Level == null || "".equals(str_Level.trim())) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border0);
			} else if ("2".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border0);
			} else if ("3".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			} else if ("4".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border2);
			} else if ("5".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border4);
			} else if ("6".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border5);
			} else {
				str_Tv.setBackgroundResource(R.drawable.text_view_border7);
			}
			break;
		case 10:
			// An empty level is checked after the first two grades and shares text_view_border1
			// with grade "0" / 一级.
			if ("0".equals(str_Level) || "一级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			} else if ("1".equals(str_Level) || "二级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border2);
			}else if ("".equals(str_Level.trim())) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			} else if ("2".equals(str_Level) || "三级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border3);
			} else if ("3".equals(str_Level) || "四级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border4);
			} else if ("4".equals(str_Level) || "五级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border5);
			} else if ("5".equals(str_Level) || "六级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border6);
			} else {
				str_Tv.setBackgroundResource(R.drawable.text_view_border7);
			}
			break;
		}
		return str_Tv;
	}

	/**
	 * Fills value with each water site's class name and also copies the site and instrument
	 * warning states, which only the water path uses. The site ID comes from the fixed name table,
	 * because water SiteMap entries have no ID.
	 */
	private void getInitWaterValue() {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		try {
			
			JSONObject jsonObj1 = new JSONObject(
					"{\"五里河\":\"2101000001\",\"浑河于家房\":\"2102000003\",\"蒲河六间房\":\"2102000008\"}");
			for (int i = 0; i < siteMap.size(); i++) {
				Class<Site_Info> c = Site_Info.class;
				
				String siteID = jsonObj1.getString((siteMap
						.get(i).getSiteName()).trim());
				String str_where = "siteID=" + sqlValue(siteID);
				List<Object> list = dbh.getwhere(c,
						str_where);
				if (list.size() > 0) {
					Site_Info pi = (Site_Info) list
							.get(list.size() - 1);
					value[i] = getLevelName(pi
							.getSitelevel());
					value_level[i] = pi.getSitelevel();
					
					pollutantWarning[i] = pi.getPollutantwarning();
					siteWarning[i] = pi.getSitewarning();
				} else {
					// A site without rows gets an empty value, which setTextView shows as 未监测;
					// later sites are still filled.
					value[i] = "";
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		dbh.close();
	}

	/**
	 * For each air site, takes the last row returned for its siteID and stores the AQI and level.
	 * Sites with no row get an empty value.
	 */
	private void getInitAirValue() {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		try {
			for (int i = 0; i < siteMap.size(); i++) {
				Class<Site_Info> c = Site_Info.class;

				String siteID = (siteMap.get(i)
						.getSiteID()).trim();
				String str_where = "siteID=" + sqlValue(siteID);
				List<Object> list = dbh.getwhere(c,
						str_where);
				if (list.size() > 0) {
					Site_Info pi = (Site_Info) list
							.get(list.size() - 1);
					value[i] = pi.getAQI(); // 进入加载时默认为AQI
					value_level[i] = pi.getSitelevel();
				} else {
					value[i] = "";
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dbh.close();
	}

	/**
	 * Fills value for source sites from Pollutan_Info. The filter uses the site's own name as the
	 * pollutantname along with the ID looked up in the fixed name table.
	 */
	private void getInitPolluValue() {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		try {
			JSONObject jsonObj2 = new JSONObject(
					"{\"沈阳米其林轮胎\":\"0243116\",\"沈阳石蜡化#2#3#总出口\":\"0243162\",\"黎明航空发动机2号供热\":\"0245384\",\"辽宁省沈阳市和平区文体西路110号\":\"0245397\"}");
			for (int i = 0; i < siteMap.size(); i++) {
				Class<Pollutan_Info> c = Pollutan_Info.class;
				
				String siteID = jsonObj2.getString((siteMap
						.get(i).getSiteName()).trim());
				String str_where = "siteID=" + sqlValue(siteID)
						+ " and pollutantname="+ sqlValue((siteMap
								.get(i).getSiteName()).trim());
				List<Object> list = dbh.getwhere(c,
						str_where);
				if (list.size() > 0) {
					Pollutan_Info pi = (Pollutan_Info) list
							.get(list.size() - 1);

					value[i] = pi.getPollutantcontent();
					value_level[i] = pi.getPollutantlevel();
				} else {
					value[i] = "";
					continue;
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		dbh.close();
	}

	/**
	 * Returns "I级" to "劣V级" for levels "1" to "6". Any other input, including null, returns "-".
	 */
	private String getLevelName(String str_level) {
		String str = "-";
		if ("1".equals(str_level)) {
			str = "I级";
		} else if ("2".equals(str_level)) {
			str = "II级";
		} else if ("3".equals(str_level)) {
			str = "III级";
		} else if ("4".equals(str_level)) {
			str = "IV级";
		} else if ("5".equals(str_level)) {
			str = "V级";
		} else if ("6".equals(str_level)) {
			str = "劣V级";
		}

		return str;
	}

	/**
	 * Shows the guo_s badge for sitecontrol "1" and shi_s for "2". For any other value the
	 * ImageView keeps its layout-defined visibility.
	 */
	private void showSiteControlView(ImageView v, int siteMapPosition) {
		if (!isNull(siteMap.get(siteMapPosition).getSiteControl())) {
			if ("1".equals(siteMap.get(siteMapPosition).getSiteControl().trim())) {
				v.setVisibility(View.VISIBLE);
				v.setImageResource(R.drawable.guo_s);
			} else if ("2".equals(siteMap.get(siteMapPosition).getSiteControl().trim())) {
				v.setVisibility(View.VISIBLE);
				v.setImageResource(R.drawable.shi_s);
			}
		}
	}

	/**
	 * Replaces list_siteInfo with every Site_Info row of the given sitemark. Callers build siteMap
	 * from the field afterwards.
	 */
	private void getAllSiteInfoDate(final String str_siteMark) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		String where = " sitemark=" + sqlValue(str_siteMark) + " ";
		list_siteInfo = new ArrayList<Object>();
		list_siteInfo = dbh.getwhere(Site_Info.class, where);
		dbh.close();
	}
	/**
	 * Same as getAllSiteInfoDate, but keeps only rows whose sitecontrol is '1' or '2'.
	 */
	private void getAirSiteInfoDate(final String str_siteMark) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		String where = "sitemark=" + sqlValue(str_siteMark) + " and (sitecontrol='1' or sitecontrol='2')";
		list_siteInfo = new ArrayList<Object>();
		list_siteInfo = dbh.getwhere(Site_Info.class, where);

		dbh.close();
	}
	/**
	 * 查询被跟踪点
	 * @param str_siteMark
	 * @return
	 */
	private List<Object> getAllSiteInfoDateList(String str_siteMark){
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		String where = "sitemark=" + sqlValue(str_siteMark) + " and pollutanttype='1'";
		List<Object> temp_list_siteInfo = new ArrayList<Object>();
		temp_list_siteInfo = dbh.getwhere(Site_Info.class, where);
		dbh.close();
		return temp_list_siteInfo;
	}

	/**
	 * String.valueOf turns null into the text "null" before escaping. sqlEscapeString wraps the
	 * text in single quotes and doubles inner quotes, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlValue(String str) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(str));
	}

	/**
	 * Treats both null and the literal text "null" as empty.
	 */
	public String nvl(String str) {
		return (str == null || ("null").equals(str)) ? "" : str;
	}

	/**
	 * True for null, the empty string or the literal text "null".
	 */
	public boolean isNull(String str) {
		return 	str == null || ("").equals(str)
				|| ("null").equals(str) ? true : false;
	}

	 /**
	  * 加载污染源的后台线程；mapHandler收到1时中断它
	  */
	 private Thread th;
	 /**
	  * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	  * constructs GDMap. Message 1 interrupts the loader thread and hides the toggle. Any other
	  * message also hides the toggle.
	  */
	 private Handler mapHandler=new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	        	if(msg.what==1){
	                // The interrupt matters only if the loader is still running. By the time
	                // message 1 is handled, the loader has normally already returned from run.
	                th.interrupt();
	                hiddenProgress();
	        	}else {
	        		
	        		mapSwitch.setVisibility(View.GONE);
	        	}
	        }
	 };

	/**
	 * Matches the two Chinese layer names passed by the toggle listener. Any other name leaves the
	 * map type unchanged.
	 */
	private void setLayer(String layerName) {
		if (layerName.equals("标准模式")) {
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else if (layerName.equals("卫星模式")) {
			mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
	}
	
	/**
	 * Only hides the layer toggle. Code run after it may make the toggle visible again.
	 */
	private void hiddenProgress() {
		mapSwitch.setVisibility(View.GONE);
	}
	/**
	 * Reading text for the source being drawn. isWarning rebuilds it and addMarkersToMap1 reads it
	 * as the marker snippet right away.
	 */
	private String showPollVal = "";
	/**
	 * 根据污染源查询其污染物信息
	 * @param temp_site_info 污染源站点
	 * @return
	 */
	private String getPolluInfo(Site_Info temp_site_info) {
		String strPolluInfo = "";
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		
		
		Class<Pollutan_Info> c = Pollutan_Info.class;
		String siteID = temp_site_info.getSiteID();
		String where = " siteID=" + sqlValue(siteID) + " ";
		List<Object> list_temp = dbh.getwhere(c, where);
		if (list_temp != null && list_temp.size() > 0) {
			for (int k = 0; k < list_temp.size(); k++) {
				if("1".equals(((Pollutan_Info)list_temp.get(k)).getWarningmark().trim())){
					strPolluInfo += ((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"(超标)"+"\n";
					
				}else{
					strPolluInfo += ((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"\n";
				}
				
			}
		}
		dbh.close();
		return strPolluInfo;
	}
	/**
	 * 根据污染源判断该污染源及其污染物是否有报警，并生成污染物信息
	 * @param temp_site_info 污染源站点
	 * @return
	 */
	private boolean isWarning(Site_Info temp_site_info) {
		boolean iswarn = false;
		DBHelper dbh = new DBHelper(context);
		showPollVal = "";
		String siteID = temp_site_info.getSiteID();
		
		dbh.open();
		Class<Pollutan_Info> c = Pollutan_Info.class;
		String where = " siteID=" + sqlValue(siteID) + " ";
		List<Object> list_temp = dbh.getwhere(c, where);
		if (list_temp != null && list_temp.size() > 0) {
			for (int k = 0; k < list_temp.size(); k++) {
				if("1".equals(((Pollutan_Info)list_temp.get(k)).getWarningmark().trim())){
					showPollVal += ((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"(超标)"+"\n";
					iswarn = true;
				}else{
					showPollVal += ((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"\n";
				}
				
			}
		}else{
			dbh.close();
			return false;
		}
		
		dbh.close();
		return iswarn;
	}
	
}
