/*
 * Shows monitoring sites on an AMap 2D map for the system value held by the application object (8,
 * 9 or 10), with one marker per site. onCreate wires the section checkboxes and toggles, then
 * initAMap starts a background thread that reads Site_Info rows from the local database. That
 * thread fills the parallel static arrays value and value_level, which are indexed like siteMap,
 * and posts marker drawing to the main thread. mHandler switches between the loading note and the
 * map. A radio-button change queries the values again and redraws the markers. The section toggle
 * reads an asset XML, filtered by the four checkbox flags, and adds section markers.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sict.basicClass.ConfigService;
import sict.basicClass.DBHelper;
import sict.basicClass.RadioButtonBar;
import sict.beans.GlobalParameterApplication;
import sict.beans.Pollutan_Info;
import sict.beans.SiteMap;
import sict.beans.Site_Info;
import sict.beans.WaterSection;
import sict.customClass.ExpandBaseAdapter;
import sict.statics.Statics_String;
import sict.util.ExpandableData;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class MymapActivity extends Activity  {
	public static Map<String, Integer> map_pollutant = new HashMap<String, Integer>();
	public static int WHICH_SYSTEM_GPA = 8; //默认为空气采集系统
	/**
	 * Refers to the last pollution-source marker added inside the click circle in system 8; every
	 * such marker is also kept in marker_list.
	 */
	private Marker markerAirIncloudPoll; // 空气包含污染源专用
	/**
	 * Text of the selected radio button. It chooses between a site-level query and a
	 * pollutant-name query. It stays null until the first selection, and changeImageViewBgColor
	 * sets it to 水质级别 in system 9 when it is still null.
	 */
	private static String str_markerText;
	/**
	 * Pollution-source markers found inside the circle on the last marker click in system 8. Each
	 * new click destroys them before it searches again.
	 */
	private static List<Marker> marker_list;
	/**
	 * Section markers added by addSectionsToMap. They are destroyed and the list is cleared when
	 * showSW is unchecked, so a later check starts from an empty list.
	 */
	private static List<Marker> section_list = new ArrayList<Marker>();
	private LinearLayout SWlayout;
	private ToggleButton showSW; 
	/**
	 * Their states are copied into checks at indexes 0 to 3, in the order listed here.
	 */
	private CheckBox water_site_cb,guo_sec_cb,sheng_sec_cb,wast_water_cb;

	private GlobalParameterApplication myapp;

	ExpandableListView exList;
	ExpandBaseAdapter exadapter;
	List<Map<String, String>> groupData;
	List<List<Map<String, String>>> childData;
	List<List<Map<String, Boolean>>> childCheckBox;
	private LinearLayout mynoteLayout;
	private ConfigService cs = new ConfigService();
	public MapView mMapView ;
	private static AMap mAMap;
	private RadioGroup rg;
	private RadioButtonBar radioButtonBar;
	String str[] = new String[] {"Loading"};
	String now = "PM10";
	/**
	 * Sites that have usable coordinates. Entry i lines up with value[i] and value_level[i], which
	 * are resized to siteMap.size() each time this list is rebuilt.
	 */
	private List<SiteMap> siteMap;
	 private UiSettings mUiSettings;
	 
	 /**
	  * Options of the circle drawn at the last clicked marker. Its radius is also the threshold
	  * for the inclusion test on pollution sources.
	  */
	 private CircleOptions coptions;
	 
	/**
	 * Asset stream opened by getSectionsOfMap. If opening fails, it keeps its previous value,
	 * which is null before the first successful open.
	 */
	private InputStream xml = null;
	private WebDataConvert wdc = new WebDataConvert();
	 private List<WaterSection>  list_section;
	ExpandableData epd = new ExpandableData();
	Tools tls = new Tools();
	/**
	 * Circle currently on the map. It is removed before a new one is added, so at most one circle
	 * drawn by this code is shown.
	 */
	private  Circle mcircle;

	/**
	 * Static arrays shared by every instance of this activity, created with room for 100 entries.
	 * getSiteByAir and getSiteByWater replace them with arrays the size of siteMap.
	 */
	private static String [] value = new String [100];
	private static String [] value_level = new String [100];
	/**
	 * Flags in checkbox order: water_site_cb, guo_sec_cb, sheng_sec_cb, wast_water_cb.
	 * getSectionsOfMap passes them to getWaterXMLData.
	 */
	private Boolean [] checks = new Boolean[]{false, false, false, false};
	public static List<String> list_site;
	Boolean isShow = true;
	private ToggleButton mapSwitch;

	/**
	 * Icon descriptor built for the most recent site in addMarkersToMap1; it is overwritten on
	 * each loop pass.
	 */
	private BitmapDescriptor bd;
	/**
	 * 空气质量，污染源  数据
	 */
	private List<Object> list_siteInfo;
	/**
	 * 每个站点的预警信息
	 */
    private static String[] siteWarning 	        = new String[value.length];
    /**
     * Like siteWarning, this array is created once with value's initial length of 100 and is not
     * reallocated when value is resized. An index into it must therefore stay below 100.
     */
    private static String[] pollutantWarning        = new String[value.length];
  
    /**
     * Filled by isWarning and read straight away as the snippet of the marker being added, so it
     * holds only the text of the latest site.
     */
    private String showPollVal = "";
    /**
     * Of these 25 flags, only index 24 is set, in onCreate.
     */
    private boolean[] bool =new boolean[25];
    /**
     * Inflates the layout, wires the checkboxes and the section toggle, and creates the map view.
     * initAMap runs last because it calls getMap, which needs mMapView.onCreate to have run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		myapp = (GlobalParameterApplication) this.getApplicationContext();
        setContentView(R.layout.activity_mymap);

        water_site_cb = (CheckBox) findViewById(R.id.water_site_cb);
        guo_sec_cb = (CheckBox) findViewById(R.id.guo_sec_cb);
        sheng_sec_cb = (CheckBox) findViewById(R.id.sheng_sec_cb);
        wast_water_cb = (CheckBox) findViewById(R.id.wast_water_cb);
        water_site_cb.setOnCheckedChangeListener(occl);
        guo_sec_cb.setOnCheckedChangeListener(occl);
        sheng_sec_cb.setOnCheckedChangeListener(occl);
        wast_water_cb.setOnCheckedChangeListener(occl);
        
        SWlayout = (LinearLayout) findViewById(R.id.SWlayout);
        
        // 9 shows the section controls and 10 hides them. Any other value, such as 8, leaves the
        // visibility set in the layout.
        switch (myapp.getWhichSystemIsSelect()) {
		case 9:
			SWlayout.setVisibility(View.VISIBLE);
			break;
		case 10:
			SWlayout.setVisibility(View.GONE);
			break;
		}

        
        showSW = (ToggleButton) findViewById(R.id.showSW);
        showSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				
				// Message 1 queues the loading note, and getSectionsOfMap then parses the asset at
				// once on the main thread. Message 2 is queued after message 1 on the same looper,
				// so by the time it adds the markers list_section is already filled.
				if (isChecked) {					
					mHandler.obtainMessage(1).sendToTarget();
					getSectionsOfMap();
					mHandler.obtainMessage(2).sendToTarget();					
				}else {	
					
						// Destroys each section marker and empties the list, so a later check does
						// not keep references to markers that are gone.
						if (section_list!=null&&section_list.size()>0) {
							for (int i = 0; i < section_list.size(); i++) {
								section_list.get(i).destroy();
								}
							section_list.clear();
						}
						mMapView.refreshDrawableState();
					}
			}
		});
        
        bool[24] =true;
        
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		// The map stays hidden until mHandler receives message 2 or 3 and shows it.
		mMapView.setVisibility(View.GONE);
		
		initAMap();
    }
    
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Message 1 shows the loading note. Message 2 adds section markers and then shows the map.
	 * Message 3 shows the map without adding anything.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:					
					mMapView.setVisibility(View.GONE);
					mynoteLayout.setVisibility(View.VISIBLE);					
					break;
				case 2:
					addSectionsToMap();
					mMapView.refreshDrawableState();
					mMapView.setVisibility(View.VISIBLE);
					mynoteLayout.setVisibility(View.GONE);
					mapSwitch.setVisibility(View.VISIBLE);
					break;
				case 3:
					mMapView.refreshDrawableState();
					mMapView.setVisibility(View.VISIBLE);
					mynoteLayout.setVisibility(View.GONE);
					mapSwitch.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Only records the checkbox states. They take effect the next time showSW is checked, because
	 * getSectionsOfMap reads checks at that moment.
	 */
	private CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
			switch (cb.getId()) {
			case R.id.water_site_cb:
				if (isChecked) {
					checks[0] = true;
				}else {
					checks[0] = false;
				}
				break;
			case R.id.guo_sec_cb:
				if (isChecked) {
					checks[1] = true;
				}else {
					checks[1] = false;
				}
				break;
			case R.id.sheng_sec_cb:
				if (isChecked) {
					checks[2] = true;
				}else {
					checks[2] = false;
				}
				break;
			case R.id.wast_water_cb:
				if (isChecked) {
					checks[3] = true;
				}else {
					checks[3] = false;
				}
				break;
			}
		}
	};
	/**
	 * 改变地图中心
	 * @param str_siteId
	 */
	private void changerMap(String str_siteId) {
		// Looks up the site by siteID and animates the camera to its coordinates over 1000 ms,
		// keeping the current zoom. Nothing moves if no row is found or the coordinates are null,
		// empty or the text "null".
		DBHelper dbh = new DBHelper(this);
		dbh.open();
		Class<Site_Info> c = Site_Info.class;
		String str_where = "siteID='"+str_siteId+"'";
		List<Object> list  = dbh.getwhere(c, str_where);
		dbh.close();
		// Only the first matching row is used.
		if (list.size()>0) {
			Site_Info pi  = (Site_Info) list.get(0);
			if (pi.getLatitude()!=null&&pi.getLongitude()!=null&&
					!pi.getLatitude().equals("null")&&!pi.getLatitude().equals("")&&
					!pi.getLongitude().equals("null")&&!pi.getLongitude().equals("")) {
				if (myapp.getWhichSystemIsSelect() == 9
						&&mAMap!=null) {//水系统在这里处理
					mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(pi.getLatitude()),Double.parseDouble(pi.getLongitude())), 
							mAMap.getCameraPosition().zoom),1000,null);
					}
				// In system 8, the three named sites are skipped here, as getSiteByAir also leaves
				// them out of the map.
				if (myapp.getWhichSystemIsSelect() ==8&&mAMap!=null
						&&!"全市".equals(pi.getSitename())
						&&!"移动站点".equals(pi.getSitename())
						&&!"沈阳".equals(pi.getSitename())) {
					mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(pi.getLatitude()),Double.parseDouble(pi.getLongitude())), 
							mAMap.getCameraPosition().zoom),1000,null);
				}
				if (myapp.getWhichSystemIsSelect() ==10&&mAMap!=null) {
					mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(pi.getLatitude()),Double.parseDouble(pi.getLongitude())), 
							mAMap.getCameraPosition().zoom),1000,null);
				}
			}
		
		}
	}
	/**
	 * Looks up the controls, fixes the gesture and zoom settings, and then branches on the system
	 * value. Branches 9 and 10 each set the start camera and start a loader thread. Any other
	 * value starts no loader from this method.
	 */
	private void initAMap() {
		rg = (RadioGroup) findViewById(R.id.map_type_rg);
		mynoteLayout= (LinearLayout) findViewById(R.id.mynoteLayout);
		radioButtonBar = (RadioButtonBar) findViewById(R.id.buttonBar);
		System.out.println("initAmap:null");
		// Needs mMapView.onCreate to have been called already, which onCreate does before calling
		// this method.
		mAMap = mMapView.getMap();
		mapSwitch = (ToggleButton) findViewById(R.id.layers_sp_2);
		mapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					if (mAMap!=null) {
						setLayer("卫星模式");
					}
				}else {
					if (mAMap!=null) {
						setLayer("标准模式");
					}
				}
			}
		});
		mUiSettings = mAMap.getUiSettings();
		mUiSettings.setZoomPosition(5);
		mUiSettings.setAllGesturesEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setZoomGesturesEnabled(true);
		switch (myapp.getWhichSystemIsSelect()) {
		case 9:
			// Asking the parent not to intercept touch events keeps map drags from being taken by
			// an enclosing scrolling view.
			mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
				@Override
				public void onTouch(MotionEvent motionEvent) {
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
				}
			});
			// Both branches centre on latitude 41.8 and longitude 123.43. This branch starts at
			// zoom 9 and branch 10 at zoom 8.
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8, 123.43), 9));
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			mapSwitch.setVisibility(View.GONE);
			// Database reads run off the main thread. Views change on the main thread: markers are
			// added through runOnUiThread, and mHandler's 1 shows the loading note, 3 the map.
			Thread myThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The steps must run in this order. getAllSiteInfoDate fills list_siteInfo,
					// getSiteByWater builds siteMap and resizes the value arrays, and
					// getInitWaterValue then fills them by index. Marker drawing waits until all
					// of this is done.
					mHandler.obtainMessage(1).sendToTarget();
					hiddenProgress();
					getAllSiteInfoDate("2");
					getSiteByWater();
					if (value!=null||value.length>0||value_level!=null||value_level.length>0) {
						getInitWaterValue();
						// The selection listener is registered only after the first values are
						// loaded, so a change redraws over initialised arrays.
						radioButtonChange();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addMarkersToMap();
							}
						});
						mHandler.obtainMessage(3).sendToTarget();	
					}
				}
			});
			myThread.start();
			
			break;

		case 10:
			mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
				@Override
				public void onTouch(MotionEvent motionEvent) {
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
				}
			});
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8, 123.43), 8));
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			mapSwitch.setVisibility(View.GONE);
			// Stored in the field th so that mapHandler can interrupt it once the markers are
			// drawn.
			th = new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(1).sendToTarget();			
					getAllSiteInfoDate("3");
					// Unlike the water branch, this one does not build siteMap. addMarkersToMap1
					// works from the filtered list_siteInfo directly.
					getSiteByPolluSource();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addMarkersToMap1();
						}
					});
					mHandler.obtainMessage(3).sendToTarget();
				}
			});
			th.start();
			break;
		}
			
	}
	
	/**
	 * Keeps rows whose filtered latitude and longitude are not empty and whose name is none of the
	 * three excluded names. The site-control value is carried along. For example, 12 rows of which
	 * 2 lack a latitude and 1 is named 全市 give 9 sites, and value and value_level get 9 slots.
	 */
	private List<SiteMap> getSiteByAir(){
		siteMap = new ArrayList<SiteMap>();
		for (int i = 0; i < list_siteInfo.size(); i++) {
			Site_Info pi = (Site_Info) list_siteInfo.get(i);
			if (!tls.characterFilter(pi.getLatitude()).equals("")&& !tls.characterFilter(pi.getLongitude()).equals("")&&
					!"全市".equals(pi.getSitename())&& !"移动站点".equals(pi.getSitename())&& !"沈阳".equals(pi.getSitename())) {				
				siteMap.add(new SiteMap(pi.getSitename(),
						(Double.parseDouble(pi.getLatitude())),
						(Double.parseDouble(pi.getLongitude())),pi.getSitecontrol()));
			}	
		} 
		
		// Resizing here keeps value[i] in line with siteMap.get(i). It also drops any values
		// loaded before.
		value = new String [siteMap.size()];
		value_level = new String [siteMap.size()];
		return siteMap;
	}
	
	/**
	 * 这里做地图上控制点的初始化工作
	 * return  site list
	 */
	private List<SiteMap> getSiteByWater() {
		// Like getSiteByAir but with no name exclusion, and it uses the three-argument SiteMap
		// constructor, so no site-control value is passed in. Marker setup reads the rebuilt
		// siteMap and the resized arrays.
		siteMap = new ArrayList<SiteMap>();
		for (int i = 0; i < list_siteInfo.size(); i++) {
			Site_Info pi = (Site_Info) list_siteInfo.get(i);
			if (!tls.characterFilter(pi.getLatitude()).equals("")
					&& !tls.characterFilter(pi.getLongitude()).equals("")) {
				siteMap.add(new SiteMap(pi.getSitename(),
						(Double.parseDouble(pi.getLatitude())),
						(Double.parseDouble(pi.getLongitude()))));
			}
		}
		value = new String [siteMap.size()];
		value_level = new String [siteMap.size()];
		return siteMap;
	}
	/**
	 * Removes rows in place from list_siteInfo when either coordinate filters to an empty string.
	 */
	private void getSiteByPolluSource(){
		// Going from the end keeps removal from shifting rows not yet checked. With three rows
		// where rows 0 and 1 lack coordinates, i=2 is kept, then i=1 and i=0 are removed, and one
		// row remains.
		for (int i = list_siteInfo.size() - 1; i >= 0; i--) {
			Site_Info pi = (Site_Info) list_siteInfo.get(i);
				if (tls.characterFilter(pi.getLatitude()).equals("")
						|| tls.characterFilter(pi.getLongitude()).equals("")) {
					list_siteInfo.remove(i);
				}
		}
	}
	/**
	 * Registers the listener that reloads values when the marker type changes. Each change clears
	 * the map, reads the button text, queries the database for every site under the current
	 * system, closes the helper, and draws the markers again.
	 */
	private void radioButtonChange(){
		rg = (RadioGroup) findViewById(R.id.map_type_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	// Clearing the map removes every marker and circle added before, so
            	// addMarkersToMap below starts from an empty map.
            	mAMap.clear();
            	// When showSW was checked, unchecking it runs its listener's else branch, which
            	// destroys and empties section_list.
            	showSW.setChecked(false);
            	RadioButton tempButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
            	str_markerText = tempButton.getText().toString();
            	DBHelper dbh = new DBHelper(MymapActivity.this);
            	dbh.open();
            	switch (myapp.getWhichSystemIsSelect()) {
            	case 8:
            		try {
                		// The JSON maps site names to site IDs. getString throws JSONException for
                		// a name that is not a key, which ends the loop and jumps to the catch.
                		JSONObject jsonObj = new JSONObject(Statics_String.jsonAirSite);
                		// AQI reads the site's AQI and level. Any other button text is used as the
                		// pollutantname in the query.
                		if ("AQI".equals(str_markerText)) {
                			for (int i = 0; i < siteMap.size(); i++) {
                    			Class<Site_Info> c = Site_Info.class;
                    			String siteId = jsonObj.getString(siteMap.get(i).getSiteName().trim());
                    			String str_where = "siteID='"+siteId+"'";
                    			List<Object> list = dbh.getwhere(c, str_where);
                    			if (list.size()<=0) {
									value[i] = "";
									continue;
								}
                    			// When several rows match, the last one returned is used.
                    			Site_Info pi = (Site_Info) list.get(list.size()-1);
                    			value[i] = pi.getAQI();
                    			value_level[i] = pi.getSitelevel();
                    		}
    					}else {
    						for (int i = 0; i < siteMap.size(); i++) {
        						Class<Pollutan_Info> c = Pollutan_Info.class;
        						String siteId = jsonObj.getString(siteMap.get(i).getSiteName().trim());
        						String str_where = "pollutantname = '"+str_markerText+"' and siteID='"+siteId+"'" ;
        						List<Object> list = dbh.getwhere(c, str_where);
        						if (list.size()<=0) {
									value[i] = "";
									continue;
								}
        						Pollutan_Info pi = (Pollutan_Info) list.get(list.size()-1);
        						value[i] = pi.getPollutantcontent();
        						value_level[i] = pi.getPollutantlevel();
        					}
						}
					} catch (JSONException e) {                
						// On a JSON parse failure every site is left without a value, so each
						// marker shows 未监测 instead of a reading.
						value = new String [siteMap.size()];
						Toast.makeText(MymapActivity.this,"后台站点值有异常" ,checkedId);
					}
            		break;
            	case 9:
            		try {
                		// A fixed name-to-ID object for system 9. A siteMap name missing from it
                		// makes getString throw and stops the loop.
                		JSONObject jsonObj1 = new JSONObject("{\"五里河\":\"2101000001\",\"浑河于家房\":\"2102000003\",\"蒲河六间房\":\"2102000008\"}");
                		// 水质级别 shows the level name given by getLevelName. Any other text looks up
                		// that pollutant's content and level.
                		if ("水质级别".equals(str_markerText)) {
                			for (int i = 0; i < siteMap.size(); i++) {
                    			Class<Site_Info> c = Site_Info.class;
                    			String siteId = jsonObj1.getString(siteMap.get(i).getSiteName().trim());
                    			String str_where = "siteID='"+siteId+"'";
                    			List<Object> list = dbh.getwhere(c, str_where);
                    			if (list.size()<=0) {
									value[i] = "";
									continue;
								}
                    			Site_Info pi = (Site_Info) list.get(list.size()-1);
                    			value[i] =getLevelName(pi.getSitelevel());
                    			value_level[i] = pi.getSitelevel();
                    		}
    					}else {
    						for (int i = 0; i < siteMap.size(); i++) {
        						Class<Pollutan_Info> c = Pollutan_Info.class;
        						String siteId = jsonObj1.getString(siteMap.get(i).getSiteName().trim());
        						String str_where = "pollutantname = '"+str_markerText+"' and siteID='"+siteId+"'" ;
        						List<Object> list = dbh.getwhere(c, str_where);
        						// With no pollutant row, the value is left empty and the level is
        						// "1". setTextView then shows 未监测 for the empty value.
        						if (list.size()<=0) {
									value[i] = "";
        							value_level[i] = "1";
        						}else {
        							Pollutan_Info pi = (Pollutan_Info) list.get(list.size()-1);
            						value[i] = pi.getPollutantcontent();
            						value_level[i] = pi.getPollutantlevel();
								}
        					}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
            		break;
            	case 10:
            		try {
            			// A fixed name-to-ID object for system 10. A name it lacks makes getString
            			// throw and the remaining sites are not filled.
            			JSONObject jsonObj2 = new JSONObject("{\"沈阳米其林轮胎\":\"0243116\",\"沈阳石蜡化#2#3#总出口\":\"0243162\",\"黎明航空发动机2号供热\":\"0245384\",\"辽宁省沈阳市和平区文体西路110号\":\"0245397\"}");
                		// The first entry of strPolluSourceName selects the site-level query; any
                		// other text is treated as a pollutant name.
                		if (Statics_String.strPolluSourceName[0].equals(str_markerText)) {
                			for (int i = 0; i < siteMap.size(); i++) {
                    			Class<Site_Info> c = Site_Info.class;
                    			String siteId = jsonObj2.getString(siteMap.get(i).getSiteName().trim());
                    			String str_where = "siteID='"+siteId+"'";
                    			List<Object> list = dbh.getwhere(c, str_where);
                    			if (list.size()<=0) {
									value[i] = "";
									continue;
								}
                    			Site_Info pi = (Site_Info) list.get(list.size()-1);
                    			value[i] = getLevelName(pi.getSitelevel());
                    			value_level[i] = pi.getSitelevel();
                    		}
    					}else {
    						for (int i = 0; i < siteMap.size(); i++) {
        						Class<Pollutan_Info> c = Pollutan_Info.class;
        						String siteId = jsonObj2.getString(siteMap.get(i).getSiteName().trim());
        						String str_where = "pollutantname = '"+str_markerText+"' and siteID='"+siteId+"'" ;
        						List<Object> list = dbh.getwhere(c, str_where);
        						if (list.size()<=0) {
									value[i] = "";
        							value_level[i] = "1";
        						}else {
        							Pollutan_Info pi = (Pollutan_Info) list.get(list.size()-1);
            						value[i] = pi.getPollutantcontent();
            						value_level[i] = pi.getPollutantlevel();
								}
        					}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
            		break;
            	}
            	// The helper is closed before the markers are redrawn; addMarkersToMap only reads
            	// the arrays already filled.
            	dbh.close();
            		addMarkersToMap();
            }
        });
	}
	/**
	 * Draws system 10 sites from list_siteInfo. Each icon is rendered from sd_linearlayout with
	 * its detail panel hidden, and the site's pollutant rows become the snippet. The adapter and
	 * listeners are set again on every pass with the same behaviour, so the last setting is the
	 * one in effect. After the last row, message 1 goes to mapHandler.
	 */
	private void addMarkersToMap1(){
			if (list_siteInfo!=null||list_siteInfo.size()>0) {
				for (int i = 0; i < list_siteInfo.size(); i++) {
				LinearLayout llayout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sd_linearlayout, null);
				ImageView imageView = (ImageView) llayout.findViewById(R.id.pollutype);
				llayout.findViewById(R.id.sd_linerlayout_l).setVisibility(View.GONE);
				final Site_Info temp_site_info = (Site_Info) list_siteInfo.get(i);
				if (!tls.characterFilter(temp_site_info.getLatitude()).equals("")
						&& !tls.characterFilter(temp_site_info.getLongitude()).equals("")) {
					// Type "1" uses qi and type "2" uses shui; each switches to its warning
					// drawable when sitewarning is "1". Any other type uses ws.
					if ("1".equals(temp_site_info.getPollutanttype())) {
						imageView.setImageResource(R.drawable.qi);
						if (temp_site_info.getSitewarning().equals("1")) {
							imageView.setImageResource(R.drawable.qi_warning);
						}
					}else if ("2".equals(temp_site_info.getPollutanttype())) {
						imageView.setImageResource(R.drawable.shui);
						if (temp_site_info.getSitewarning().equals("1")) {
							imageView.setImageResource(R.drawable.shui_warning);
						}
					}else {
						imageView.setImageResource(R.drawable.ws);
					}
					// AMap renders an icon list in turn. With one descriptor and period 1, the
					// marker shows a single static image.
					ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				    bd = BitmapDescriptorFactory.fromView(llayout);
				    giflist.add(bd); 
				    // Called for its side effect: it rebuilds showPollVal, which the snippet of
				    // the marker below reads. The return value is not used.
				    isWarning(temp_site_info);
					mAMap.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.position(	
										new LatLng(Double.parseDouble(temp_site_info.getLatitude()),
												Double.parseDouble(temp_site_info.getLongitude())))
							.icons(giflist).title(temp_site_info.getSitename())
							.snippet(showPollVal).draggable(true).period(1));
					// The custom window shows the marker title and its snippet over several lines,
					// so each pollutant line from isWarning appears on its own row.
					mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
						
						@Override
						public View getInfoWindow(Marker arg0) {
							LinearLayout llayout = (LinearLayout) LayoutInflater.from(MymapActivity.this)
									.inflate(R.layout.sd_linearlayout, null);
							LinearLayout li = (LinearLayout) llayout.findViewById(R.id.sd_linerlayout_l);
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
					
						// Pans to the clicked marker and keeps the current zoom. Returning false
						// lets the map go on with its default click handling.
						mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {	
						@Override
						public boolean onMarkerClick(Marker arg0) {
							mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(arg0.getPosition().latitude,arg0.getPosition().longitude), 
									mAMap.getCameraPosition().zoom),1000,null);

							return false;
						}
					});
					// getSiteByPolluSource already removed rows without coordinates, so the last
					// index passes the coordinate test and this message is sent once.
					if (i==(list_siteInfo.size()-1)) {
						Message msg = new Message();
						msg.what = 1;
						mapHandler.sendMessage(msg);
					}
				}
				
			}
		}
	}
	/**
	 * Adds one marker per siteMap entry, with its icon rendered from setTextView(i). The click
	 * listener is replaced on every pass with the same code, so one listener serves all markers.
	 * Only system 8 draws an influence circle and shows nearby pollution sources.
	 */
	private void addMarkersToMap() {
		//位图集合。在地图上依次显示
		switch (myapp.getWhichSystemIsSelect()) {
		case 8:
			for (int i = 0; i < siteMap.size(); i++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				ArrayList<BitmapDescriptor> bitmapdeslist = new ArrayList<BitmapDescriptor>();			
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(setTextView(i));
				
				giflist.add(bd);
				mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								new LatLng(siteMap.get(i).getLatitude(), siteMap
										.get(i).getLongitude()))
						.icons(giflist).draggable(false));	
				
				// A click pans to the marker and draws a circle whose radius, in metres, comes
				// from the InfluenceRange config value. It then removes the old circle and source
				// markers, and adds a marker for each source with sitemark 3 and pollutanttype 1
				// lying inside the radius.
				mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(arg0.getPosition().latitude,arg0.getPosition().longitude), 
								mAMap.getCameraPosition().zoom),1000,null);
						coptions = new CircleOptions();
						coptions.center(new LatLng(arg0.getPosition().latitude,
								arg0.getPosition().longitude));
						coptions.fillColor(Color.argb(50, 1, 1, 1));
						coptions.strokeWidth(10);
						// parseDouble throws NumberFormatException if the configured
						// InfluenceRange value is not numeric.
						coptions.radius(Double.parseDouble(cs.ReadXmlUser(MymapActivity.this, "InfluenceRange")));
						coptions.strokeColor(Color.argb(50, 1, 1, 1));
						if (mcircle!=null) {
							mcircle.remove();
						}
						
						// The markers from the previous click are destroyed here, and the list is
						// replaced with a new one below.
						if (marker_list!=null&&marker_list.size()>0) {
							for (int i = 0; i < marker_list.size(); i++) {
								marker_list.get(i).destroy();
							}
						}
						mcircle = mAMap.addCircle(coptions);
						// 获取采集地点下 重点污染企业
						List<Object> temp_list = getAllSiteInfoDateList("3");
						Site_Info temp_site_Info = new Site_Info();
						marker_list = new ArrayList<Marker>();
						for (int i = 0; i < temp_list.size(); i++) {
							temp_site_Info = (Site_Info)temp_list.get(i);
							if (tls.characterFilter(temp_site_Info.getLatitude()).equals("")
									||tls.characterFilter(temp_site_Info.getLongitude()).equals(""))
								continue;
							else {
								double dLatitude1 = Double.parseDouble(temp_site_Info.getLatitude());
								double dLongitude1 = Double.parseDouble(temp_site_Info.getLongitude());
								double dLatitude2 = arg0.getPosition().latitude;  
								double dLongitude2 = arg0.getPosition().longitude;  
								// calculateLineDistance returns the straight-line distance in
								// metres between the source and the clicked marker.
								double dan = AMapUtils.calculateLineDistance(new LatLng(dLatitude1,dLongitude1),new LatLng(dLatitude2,dLongitude2));
								boolean isincircle = false;
								// The test is strict. With a radius of 3000, a source 2500 m away
								// is added, and one exactly 3000 m away is not.
								isincircle = (coptions.getRadius()>dan);
								if (isincircle) {
									LinearLayout temp_ll = setTextView2(i, temp_site_Info);
									ArrayList<BitmapDescriptor> bitmapdeslist = new ArrayList<BitmapDescriptor>();			
									BitmapDescriptor bd = BitmapDescriptorFactory
											.fromView(temp_ll);
									bitmapdeslist.add(bd);
									markerAirIncloudPoll = mAMap.addMarker(new MarkerOptions()
									.anchor(0.5f, 0.5f)
									.position(
													new LatLng(dLatitude1,dLongitude1))
									.icons(bitmapdeslist).draggable(true).period(1));
									marker_list.add(markerAirIncloudPoll);
								}
							}
						}
						// The window shows the name field set to 暂无信息 in place of per-marker
						// details.
						mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
							@Override
							public View getInfoWindow(Marker arg0) {
								LinearLayout llayout = (LinearLayout) LayoutInflater.from(MymapActivity.this)
										.inflate(R.layout.sd_linearlayout, null);
								LinearLayout li = (LinearLayout) llayout.findViewById(R.id.sd_linerlayout_l);
								if (li.getVisibility()==View.VISIBLE) {
									li.setVisibility(View.INVISIBLE);
								}else {
									li.setVisibility(View.VISIBLE);
								}
							TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
							tview.setText("暂无信息");
								return llayout;
							}
							@Override
							public View getInfoContents(Marker arg0) {
								LinearLayout llayout = (LinearLayout) LayoutInflater.from(MymapActivity.this)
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
						return false;
					}
				});
			}
			break;
		case 9:
			// Same marker building as system 8, but a click only pans the camera with the current
			// zoom, with no circle or source search.
			for (int i = 0; i < siteMap.size(); i++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				ArrayList<BitmapDescriptor> bitmapdeslist = new ArrayList<BitmapDescriptor>();			
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(setTextView(i));
				
				giflist.add(bd);
				mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								new LatLng(siteMap.get(i).getLatitude(), siteMap
										.get(i).getLongitude()))
						.icons(giflist).draggable(false).period(1));
				
				mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
					
					@Override
					public boolean onMarkerClick(Marker arg0) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(arg0.getPosition().latitude,arg0.getPosition().longitude), 
								mAMap.getCameraPosition().zoom),1000,null);
						return false;
					}
				});
			}
			break;
		case 10:
			// System 10 markers carry the site name as title. A click always animates to zoom 8,
			// whatever the current zoom is.
			for (int i = 0; i < siteMap.size(); i++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				ArrayList<BitmapDescriptor> bitmapdeslist = new ArrayList<BitmapDescriptor>();			
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(setTextView(i));
				giflist.add(bd);
				// Set again on every pass with the same code; one listener serves every marker
				// added here.
				mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(arg0.getPosition().latitude,arg0.getPosition().longitude), 
								8),1000,null);
						return false;
					}
				});
				mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
					@Override
					public View getInfoWindow(Marker arg0) {
						LinearLayout llayout = (LinearLayout) LayoutInflater.from(MymapActivity.this)
								.inflate(R.layout.sd_linearlayout, null);
						TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
						tview.setText("咋整");
						return llayout;
					}
					@Override
					public View getInfoContents(Marker arg0) {
						LinearLayout llayout = (LinearLayout) LayoutInflater.from(MymapActivity.this)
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
								new LatLng(siteMap.get(i).getLatitude(), siteMap
										.get(i).getLongitude())).title(siteMap.get(i).getSiteName())
						.icons(giflist).draggable(false).period(1));				
			}				
			break;
		}
	}
	
	/**
	 * Parses the bundled section XML into list_section, keeping entries according to the checks
	 * flags.
	 */
	private void getSectionsOfMap(){
		try {
			// If open fails, the stack trace is printed and xml keeps its previous value, which is
			// still passed to getWaterXMLData.
			xml = getAssets().open("waterSection.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		list_section =  wdc.getWaterXMLData(xml, checks);
	}
	
	/**
	 * Adds a marker for each parsed section at its parsed latitude and longitude and records it in
	 * section_list, so unchecking showSW can remove it.
	 */
	private void addSectionsToMap() {
		// 位图集合。在地图上依次显示
			for (int j = 0; j < list_section.size(); j++) {
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromView(getSectionView(list_section.get(j)));

				giflist.add(bd);
				// parseDouble throws NumberFormatException if a section's latitude or longitude is
				// not numeric.
				section_list.add(mAMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								new LatLng(Double.parseDouble(list_section.get(
										j).getLatitude()), Double
										.parseDouble(list_section.get(j)
												.getLongitude())))
						 .icons(giflist).draggable(false).period(1)));
			}
	}
	
	
	/**
	 * Builds a source icon by querying Site_Info on sitemark 3 and the site name. The type icon is
	 * set as the background and the warning drawable as the image, so the warning image is drawn
	 * above it.
	 */
	private LinearLayout setTextView1(int i) {
		LinearLayout llayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.sd_linearlayout, null);
		ImageView imageView = (ImageView) llayout.findViewById(R.id.pollutype);
		TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
		tview.setText(siteMap.get(i).getSiteName());
		DBHelper dbh = new DBHelper(this);
		dbh.open();
		Class<Site_Info> c = Site_Info.class;
		SiteMap sm = siteMap.get(i);
		String where = "sitemark='3'"+" and  sitename='" + sm.getSiteName()
				+ "'";
		List<Object> list = dbh.getwhere(c, where);
		// Any exception, including an empty result where get(0) fails, is swallowed and the icon
		// is left as inflated.
		try {
			Site_Info si = (Site_Info) list.get(0);
			String polltype = si.getPollutanttype();
			if ("1".equals(polltype)) {
				imageView.setBackgroundResource(R.drawable.qi);
				if (si.getSitewarning().equals("1")) {
					imageView.setImageResource(R.drawable.qi_warning);
				}
			}else if ("2".equals(polltype)) {
				imageView.setBackgroundResource(R.drawable.shui);
				if (si.getSitewarning().equals("1")) {
					imageView.setImageResource(R.drawable.shui_warning);
				}
			}else if ("3".equals(polltype)) {
				imageView.setBackgroundResource(R.drawable.ws);
			}
		} catch (Exception e) {
		}

		dbh.close();
		return llayout;
	}
	/**
	 * Builds a source marker view with its detail panel visible. It shows the name and the
	 * pollutant lines from getPolluInfo, and picks the icon by type and warning flag.
	 */
	private LinearLayout setTextView2(int i,Site_Info temp_siteInfo) {
		LinearLayout llayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.sd_linearlayout, null);
		ImageView imageView = (ImageView) llayout.findViewById(R.id.pollutype);
		llayout.findViewById(R.id.sd_linerlayout_l).setVisibility(View.VISIBLE);
		TextView tview = (TextView) llayout.findViewById(R.id.mpop_site_name);
		TextView tview1 = (TextView) llayout.findViewById(R.id.mpop_site_pl);
		tview.setText(temp_siteInfo.getSitename());
		tview1.setSingleLine(false);
		tview1.setText(getPolluInfo(temp_siteInfo));

		if ("1".equals(temp_siteInfo.getPollutanttype())) {
			imageView.setImageResource(R.drawable.qi);
			if (temp_siteInfo.getSitewarning().equals("1")) {
				imageView.setImageResource(R.drawable.qi_warning);
			}
		}else if ("2".equals(temp_siteInfo.getPollutanttype())) {
			imageView.setImageResource(R.drawable.shui);
			if (temp_siteInfo.getSitewarning().equals("1")) {
				imageView.setImageResource(R.drawable.shui_warning);
			}
		}else if ("3".equals(temp_siteInfo.getPollutanttype())) {
			imageView.setImageResource(R.drawable.ws);
		}

		return llayout;
	}
	/**
	 * Builds a site's value box. The background is first set for level "1" and then reset below
	 * from value[i] and value_level[i]. For example, in system 9 a value of III级 with level "3"
	 * shows III级 on the border2 background.
	 */
	private LinearLayout setTextView(int i) {
		LinearLayout llayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.t_linearlayout, null);
		TextView tv = (TextView) llayout.findViewById(R.id.textv1);
		
		TextView tv1 = (TextView) llayout.findViewById(R.id.textv2);
		tv1.setText(siteMap.get(i).getSiteName());
		
		ImageView iv_siteControl = (ImageView) llayout.findViewById(R.id.sitecontrol);
		showSiteControlView(iv_siteControl,i);
		
		ImageView iv_siteWarming = (ImageView) llayout.findViewById(R.id.pollutImage);
		ImageView iv_pollutantWarming = (ImageView) llayout.findViewById(R.id.pollutImage1);
		tv.setText(value[i]);
		
		//给文本框进行初始化的背景设置
		changeTextBgColor(tv, "1", i);
		
		// The text is centred for every case below.
		tv.setGravity(Gravity.CENTER);
        // 给文本框设置背景和设置站点状态
			try {
				// NA or - counts as no reading: the text shows - and the background is chosen with
				// level "10", which falls to the border7 style in each system.
				if ("NA".equals(value[i])||(("-".equals(value[i])))) {
					changeTextBgColor(tv, "10", i);
					tv.setText("-");
					tv.setGravity(Gravity.CENTER);
				}else if (null==value[i]||value[i] == "") {
					tv.setText("未监测");
					changeTextBgColor(tv, "10", i);
				}else { 
				// Only real readings set the level background and the warning lights; the two
				// cases above leave the lights as inflated.
				changeTextBgColor(tv, value_level[i], i);
				changeImageViewBgColor(iv_siteWarming,iv_pollutantWarming,i);
				}
			} catch (Exception e) {
				// Any exception while styling, such as a null warning entry being trimmed, ends in
				// the level-6 background.
				changeTextBgColor(tv, "6", i);
			}
		return llayout;
	}
	
	
	/**
	 * Builds a section icon: site type 1, 2 or 3 chooses the station, section or wastewater
	 * background, and control 1 or 2 chooses the control badge. Other values leave an image unset.
	 */
	private LinearLayout getSectionView(WaterSection ws){
		LinearLayout llayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.sd_watersection, null);		
		ImageView image_siteType = (ImageView) llayout.findViewById(R.id.image_siteType);
		ImageView image_sitecCntrol = (ImageView) llayout.findViewById(R.id.image_sitecCntrol);
		TextView tv_sectionName = (TextView) llayout.findViewById(R.id.tv_sectionName);
		LinearLayout layout = (LinearLayout) llayout.findViewById(R.id.ll_section);
		tv_sectionName.setText(ws.getSectionName());
		// A null site type or site control throws NullPointerException here.
		if (ws.getSiteType().equals("1")) {
			image_siteType.setBackgroundResource(R.drawable.icon_station);
		}else if (ws.getSiteType().equals("2")) {
			image_siteType.setBackgroundResource(R.drawable.icon_section);
		}else if (ws.getSiteType().equals("3")) {
			image_siteType.setBackgroundResource(R.drawable.icon_wastewater);
		}
		
		if (ws.getSiteControl().equals("1")) {
			image_sitecCntrol.setBackgroundResource(R.drawable.guo_s);
		}else if (ws.getSiteControl().equals("2")) {
			image_sitecCntrol.setBackgroundResource(R.drawable.common_icon_provence);
		}
		return llayout;
	}
	
	
	
	/**
	 * 此方法的调用是需要先判断站点属性的不同
	 */
    private void changeImageViewBgColor(ImageView str_siteWarming,ImageView str_pollutantWarming,int i){
    	// Acts only in system 9 when the marker type is 水质级别. It sets the site light from
    	// siteWarning[i] and the pollutant light from pollutantWarning[i].
    	switch (myapp.getWhichSystemIsSelect()) {
    	case 9:
    		if (str_markerText==null) {
				str_markerText= "水质级别";
			}
    		// A null str_markerText was set to 水质级别 just above, so the first draw in system 9
    		// shows the lights.
    		if ("水质级别".equals(str_markerText)) {
    			str_siteWarming.setVisibility(View.VISIBLE);
    			str_pollutantWarming.setVisibility(View.VISIBLE);
    			str_siteWarming.setImageResource(R.drawable.main_item_small_pilot_yellow);
    			// nor or blank hides the site light and resets the pollutant light's margins to 0.
    			// yel and fly both show yellow, and red shows red. A null entry makes trim throw.
    			if ("nor".equals(siteWarning[i])||"".equals(siteWarning[i].trim())) {// 无值
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 0;
					params.topMargin = 0;
					str_siteWarming.setVisibility(View.GONE);
					str_pollutantWarming.setLayoutParams(params);
				}else if ("yel".equals(siteWarning[i])||"fly".equals(siteWarning[i])) {
					str_siteWarming.setImageResource(R.drawable.main_item_small_pilot_yellow);
				}else if ("red".equals(siteWarning[i])) {
					str_siteWarming.setImageResource(R.drawable.main_item_small_pilot_red);
				}
    			// trn or blank hides the pollutant light, and grn, yel and red pick the matching
    			// small drawable. Any other value keeps the light as inflated.
    			if ("trn".equals(pollutantWarning[i])||"".equals(pollutantWarning[i].trim())) {// 无值
    				str_pollutantWarming.setVisibility(View.GONE);
				}else if ("grn".equals(pollutantWarning[i])) {
					str_pollutantWarming.setImageResource(R.drawable.main_item_pilot_s_grn);
				}else if ("yel".equals(pollutantWarning[i])) {
					str_pollutantWarming.setImageResource(R.drawable.main_item_pilot_s_yel);
				}else if ("red".equals(pollutantWarning[i])) {
					str_pollutantWarming.setImageResource(R.drawable.main_item_pilot_s_red);
				} 
			}
    		break;
    	}
    }
    /**
     * 改变文本框背景
     * @param str_Level
     * @param str_Tv
     */
    private TextView changeTextBgColor( TextView str_Tv,String str_Level,int i){
    	// Maps a level string to a border drawable for the current system; the same TextView is
    	// returned.
    	switch (myapp.getWhichSystemIsSelect()) {
    	case 8:
    		

          if ("0".equals(str_Level)||"一级".equals(str_Level)) {
				// System 8 accepts 0 to 5 or 一级 to 六级 and maps them to border1 to border6, with
				// anything else giving border7. A site control of 2 picks the circle variant; for
				// example, level 二级 with control 2 gives border2_circle.
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border1_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border1);
				}
			}else if ("1".equals(str_Level)||"二级".equals(str_Level)) {
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border2_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border2);
				}
			}else if ("2".equals(str_Level)||"三级".equals(str_Level)) {
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border3_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border3);
				}
			}
			else if ("3".equals(str_Level)||"四级".equals(str_Level)) {
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border4_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border4);
				}
			}else if ("4".equals(str_Level)||"五级".equals(str_Level)) {
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border5_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border5);
				}
			}else if ("5".equals(str_Level)||"六级".equals(str_Level)) {
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border6_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border6);
				}
			}
			else{
				if("2".equals(siteMap.get(i).getSiteControl().trim())){
					str_Tv.setBackgroundResource(R.drawable.text_view_border7_circle);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border7);
				}
			}
          
    		break;
    	case 9:
    		// System 9 maps 1 and 2 to border1, 3 to border2 and so on up to 6 to border5. Any
    		// other non-blank value gives border7, and null or blank gives border1.
    		if ("1".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			}else if (str_Level!=null&&!"".equals(str_Level.trim())) {
				if ("2".equals(str_Level)) {
					str_Tv.setBackgroundResource(R.drawable.text_view_border1);
				}else if ("3".equals(str_Level)) {
					str_Tv.setBackgroundResource(R.drawable.text_view_border2);
				}else if ("4".equals(str_Level)) {
					str_Tv.setBackgroundResource(R.drawable.text_view_border3);
				}else if ("5".equals(str_Level)) {
					str_Tv.setBackgroundResource(R.drawable.text_view_border4);
				}else if ("6".equals(str_Level)) {
					str_Tv.setBackgroundResource(R.drawable.text_view_border5);
				}else {
					str_Tv.setBackgroundResource(R.drawable.text_view_border7);
				}
			}else {
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			}
    		break;
    	case 10:
    		if ("0".equals(str_Level)||"一级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			}else if ("1".equals(str_Level)||"二级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border2);
			}else if ("".equals(str_Level.trim())){
				str_Tv.setBackgroundResource(R.drawable.text_view_border1);
			}else if ("2".equals(str_Level)||"三级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border3);
			}
			else if ("3".equals(str_Level)||"四级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border4);
			}else if ("4".equals(str_Level)||"五级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border5);
			}else if ("5".equals(str_Level)||"六级".equals(str_Level)) {
				str_Tv.setBackgroundResource(R.drawable.text_view_border6);
			}
			else{
				str_Tv.setBackgroundResource(R.drawable.text_view_border7);
			}
    		break;
    	}
		return str_Tv;
    }
    
    /**
     * 
     * 程序刚加载时 水站点默认值
     */
    private void getInitWaterValue(){
    	// Needs siteMap and the resized arrays from getSiteByWater. For each site it fills the
    	// level name, the raw level and both warning flags from the last matching Site_Info row.
    	DBHelper dbh = new DBHelper(this);
    			dbh.open();
    			try {
    				JSONObject jsonObj = new JSONObject("{\"五里河\":\"2101000001\",\"浑河于家房\":\"2102000003\",\"蒲河六间房\":\"2102000008\"}");
    	    		// A name missing from the JSON stops the loop through the catch. Sites after
    	    		// it keep null values and show 未监测.
    	    		for (int i = 0; i < siteMap.size(); i++) {
    	    			Class<Site_Info> c = Site_Info.class;
    	    			String siteId = jsonObj.getString(siteMap.get(i).getSiteName().trim());
    	    			String str_where = "siteID='"+siteId+"'";
    	    			List<Object> list = dbh.getwhere(c, str_where);
    	    			// An empty lookup leaves this site without a value (shown as 未监测); later
    	    			// sites are still filled.
    	    			if (list.size()<=0) {
							value[i] = "";
							continue;
						}
    	    			Site_Info pi = (Site_Info) list.get(list.size()-1);
    	    			value[i] = getLevelName(pi.getSitelevel());
    	    			value_level[i] = pi.getSitelevel();
    	    			// 为每个站点取 是否预警
    	    			pollutantWarning[i] = pi.getPollutantwarning();
    	    			siteWarning[i] = pi.getSitewarning();
    	    		}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			dbh.close();
    }
    
    /**
     * 第一次加载空气默认值
     */
    private void getInitAirValue(){
    	// The same loading scheme as the water version, reading the AQI and level from the air
    	// site JSON. The warning arrays are not filled.
    	DBHelper dbh = new DBHelper(this);
    			dbh.open();
    			try {
    				JSONObject jsonObj = new JSONObject(Statics_String.jsonAirSite);
    	    		for (int i = 0; i < siteMap.size(); i++) {
    	    			Class<Site_Info> c = Site_Info.class;
    	    			String siteId = jsonObj.getString(siteMap.get(i).getSiteName().trim());
    	    			String str_where = "siteID='"+siteId+"'";
    	    			List<Object> list = dbh.getwhere(c, str_where);
    	    			if (list.size()<=0) {
							value[i] = "";
							continue;
						}
    	    			Site_Info pi = (Site_Info) list.get(list.size()-1);
    	    			value[i] = pi.getAQI();
    	    			value_level[i] = pi.getSitelevel();
    	    		}
    			
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			dbh.close();
    }
    
    /**
     * 第一次加载污染源默认值
     */
    private void getInitPolluValue(){
    	// Looks up Pollutan_Info rows whose siteID comes from the fixed JSON and whose
    	// pollutantname equals the site's own trimmed name, and takes the last row's content and
    	// level.
    	DBHelper dbh = new DBHelper(this);
    			dbh.open();
    			try {
    				JSONObject jsonObj = new JSONObject("{\"沈阳米其林轮胎\":\"0243116\",\"沈阳石蜡化#2#3#总出口\":\"0243162\",\"黎明航空发动机2号供热\":\"0245384\",\"辽宁省沈阳市和平区文体西路110号\":\"0245397\"}");
    	    		for (int i = 0; i < siteMap.size(); i++) {
    	    			Class<Pollutan_Info> c = Pollutan_Info.class;
    	    			String siteId = jsonObj.getString(siteMap.get(i).getSiteName().trim());
    	    			// The same trimmed site name is used both as the JSON key and as the
    	    			// pollutantname filter.
    	    			String str_where = "siteID='"+siteId+"'"+ " and pollutantname='"+siteMap.get(i).getSiteName().trim()+"'";
    	    			List<Object> list = dbh.getwhere(c, str_where);
    	    			if (list.size()<=0) {
    	    				value[i] = "";
							continue;
						}
    	    			Pollutan_Info pi = (Pollutan_Info) list.get(list.size()-1);
    	    			value[i] = pi.getPollutantcontent();
    	    			value_level[i] = pi.getPollutantlevel();
    	    		}
    			
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			dbh.close();
    }
    
    /**
     * Turns codes 1 to 6 into I级 to 劣V级; for example, "4" gives IV级. Null or any other code gives
     * -, which setTextView displays as no reading.
     */
    private String getLevelName(String str_level){
    	String str = "-";
		if ("1".equals(str_level)) {
			str = "I级";
		}else if ("2".equals(str_level)) {
			str = "II级";
		}else if ("3".equals(str_level)) {
			str = "III级";
		}else if ("4".equals(str_level)) {
			str = "IV级";
		}else if ("5".equals(str_level)) {
			str = "V级";
		}else if ("6".equals(str_level)) {
			str = "劣V级";
		}
		return str;
    }
    
    /**
     * 水系统    显示是否国控
     */
	private void showSiteControlView(ImageView v,int i){
    	// A control of 1 shows guo_s and 2 shows shi_s. Null, empty, null text or any other value
    	// leaves the image as inflated.
    	if (!isNull(siteMap.get(i).getSiteControl())) {
				if ("1".equals(siteMap.get(i).getSiteControl().trim())) {
					v.setVisibility(View.VISIBLE);
					v.setImageResource(R.drawable.guo_s);
				}else if ("2".equals(siteMap.get(i).getSiteControl().trim())) {
					v.setVisibility(View.VISIBLE);
					v.setImageResource(R.drawable.shi_s);
				}
    	}
    }
	
    /**
     * Replaces list_siteInfo with every Site_Info row whose sitemark equals the argument. The
     * helper is opened and closed within the call.
     */
    private void getAllSiteInfoDate(String str_siteMark){
    	DBHelper dbh = new DBHelper(this);
    	dbh.open();
    	String where = "sitemark='"+str_siteMark+"' ";
    	list_siteInfo = new ArrayList<Object>();
    	list_siteInfo = dbh.getwhere(Site_Info.class, where);
    	dbh.close();
    }
    
    /**
     * 
     * @param str_siteMark
     * @return 获取采集点下所有 重点污染企业
     */
    private List<Object> getAllSiteInfoDateList(String str_siteMark){
    	// Returns rows matching both sitemark and pollutanttype 1 as a new list, leaving
    	// list_siteInfo untouched.
    	DBHelper dbh = new DBHelper(this);
    	dbh.open();
    	String where = "sitemark='"+str_siteMark+"' and pollutanttype='1'";
    	List<Object> temp_list_siteInfo = new ArrayList<Object>();
    	temp_list_siteInfo = dbh.getwhere(Site_Info.class, where);
    	dbh.close();
    	return temp_list_siteInfo;
    }
    
    
	/**
	 * Maps null and the text "null" to an empty string and returns any other input unchanged.
	 */
	public String nvl(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}
	
	/**
	 * True for null, the empty string and the text "null"; a string of spaces counts as not null.
	 */
	public boolean isNull(String str) {
		return str == null || "".equals(str)|| "null".equals(str) ? true : false;
	}
	/**
	 * 加载污染源的后台线程；mapHandler收到1时中断它
	 */
	private Thread th;
	/**
	 * Runs on the main thread. Message 1, sent by addMarkersToMap1 after its last marker,
	 * interrupts the loader thread and hides mapSwitch. Any other message only hides mapSwitch.
	 */
	private Handler mapHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				th.interrupt();
				hiddenProgress();
			}else {
				mapSwitch.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Only hides the map-type switch.
	 */
	private void hiddenProgress(){
		mapSwitch.setVisibility(View.GONE);
	}
	/**
	 * Builds one name:content line per Pollutan_Info row of the site, adding (超标) when the trimmed
	 * warning mark is 1, with each line ending in a newline. For example, SO2 12 marked and NOx 8
	 * unmarked give "SO2:12(超标)\nNOx:8\n". With no rows it returns "".
	 */
	private String getPolluInfo(Site_Info temp_site_info){
		String strPolluInfo = "";
		DBHelper dbh = new DBHelper(this);
		dbh.open();
		Class<Pollutan_Info> c =Pollutan_Info.class;
		String siteId = temp_site_info.getSiteID();
		String where  = " siteID='"+siteId+"' ";
		List<Object> list_temp = dbh.getwhere(c, where);
		if (list_temp == null || list_temp.size()<=0) {
			dbh.close();
			return strPolluInfo;
		}
		for (int k = 0; k < list_temp.size(); k++) {
			// A null warning mark throws NullPointerException on trim.
			if("1".equals(((Pollutan_Info)list_temp.get(k)).getWarningmark().trim())){
				strPolluInfo+=((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"(超标)"+"\n";
			}else {
				strPolluInfo+=((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"\n";
			}
		}
		dbh.close();
		return strPolluInfo;
	}
	
	/**
	 * Writes the same text as getPolluInfo into showPollVal and returns true if any row's trimmed
	 * warning mark is 1.
	 */
	private boolean isWarning(Site_Info temp_site_info){
		// Reset first, so a site with no pollutant rows gets an empty snippet, not the text of the
		// previous site.
		showPollVal = "";
		boolean iswarn = false;
		String siteId = temp_site_info.getSiteID();
		DBHelper dbh = new DBHelper(this);
		dbh.open();
		Class<Pollutan_Info> c =Pollutan_Info.class;
		String where  = " siteID='"+siteId+"' ";
		List<Object> list_temp = dbh.getwhere(c, where);
		if (list_temp == null || list_temp.size()<=0) {
			dbh.close();
			return false;
		}
		for (int k = 0; k < list_temp.size(); k++) {
			if("1".equals(((Pollutan_Info)list_temp.get(k)).getWarningmark().trim())){
				showPollVal+=((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"(超标)"+"\n";
				iswarn =  true;
			}else {
				showPollVal+=((Pollutan_Info)list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info)list_temp.get(k)).getPollutantcontent()+"\n";
			}
		}
		dbh.close();
		return iswarn;
	}
	
	/**
	 * Only the two mode names are recognised; any other name leaves the map type unchanged.
	 */
	private void setLayer(String layerName) {
		if (layerName.equals("标准模式")) {
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else if (layerName.equals("卫星模式")) {
			mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
	}

    /**
     * MapView needs the activity's lifecycle calls passed on to it; this method and the three
     * below each forward one after calling super.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Destroying the map view here releases the map that every marker and circle above was added
     * to.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
