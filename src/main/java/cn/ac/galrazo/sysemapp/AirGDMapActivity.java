/*
 * Shows a 2D AMap map with pollutant-source site markers, a 0–5 km influence-range slider whose
 * value is saved through ConfigService, and two toggles: one for satellite view and one for
 * showing the markers. onCreate reads the stored range, takes the shared MapView from
 * MapLinearLayout, wraps it in GDMap and centres the camera on one site. Checking showPS starts a
 * worker thread that imports the asset database once, loads sites with sitemark "3" and drops
 * those without coordinates. Through mHandler, message 10 then hides the map behind a loading
 * layout, and message 20 draws the markers on the UI thread. Unchecking showPS destroys every
 * marker.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sict.basicClass.ConfigService;
import sict.basicClass.DBHelper;
import sict.basicClass.GDMap;
import sict.basicClass.MapLinearLayout;
import sict.beans.GlobalParameterApplication;
import sict.beans.Pollutan_Info;
import sict.beans.Site_Info;
import sict.util.Tools;
import sict.util.WebDataConvert;

/**
 * <p>
 * 标题:高德Demo
 * </p>
 * <p>
 * 功能: 高德地图的使用以及替换
 * </p>
 */
public class AirGDMapActivity extends Activity {
	/**
	 * Fetched from GDMap.getmAMap() in changerMap and addPollutantSites, so it is null until one
	 * of them has run; the layer toggle checks it before calling setLayer.
	 */
	private AMap mAMap;
	/**
	 * Reassigned in onCreate to the static MapView of MapLinearLayout; every lifecycle callback
	 * below forwards to that view.
	 */
	public MapView mMapView; 
	private TextView maptv;
	private SeekBar mapseekBar;
	private GlobalParameterApplication myapp;
	private Spinner mapSpinner;
	private ArrayAdapter<String> adapter;
	private ToggleButton mapSwitch;
	private  Tools tls = new Tools();
	/**
	 * Set after the first asset import so later checks of showPS skip reloading
	 * pollutantSource.xml; it is read and written on the worker thread.
	 */
	private Boolean isAlreadyInitDataBase = false;
	private WebDataConvert wdc = new WebDataConvert();
	private InputStream xml;
	/**
	 * Filled by getAllSiteInfoDate and filtered by getSiteByPolluSource on the worker thread, then
	 * read by addMarkersToMap1 on the UI thread after message 20.
	 */
	private List<Object> list_siteInfo;
	private BitmapDescriptor  bd;
	/**
	 * Scratch text that isWarning rebuilds for one site; addMarkersToMap1 copies it into the
	 * marker snippet right after that call, so the two must stay in that order.
	 */
	private String showPollVal="";
	private ToggleButton showPS;
	private ConfigService cs=new ConfigService();
	private LinearLayout  mynoteLayout;
	/**
	 * Static, so all instances of this activity share it; addMarkersToMap1 appends to it and
	 * unchecking showPS empties it.
	 */
	private static List<Marker> marker_list= new ArrayList<Marker>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapp=(GlobalParameterApplication)getApplicationContext();
		setContentView(R.layout.activity_gdmap);
		myapp.setWhichSystemIsSelect(8);
		mMapView =(MapView)findViewById(R.id.map);
		maptv=(TextView)findViewById(R.id.maptv);
		mynoteLayout=(LinearLayout)findViewById(R.id.mynoteLayout);
		mapseekBar=(SeekBar)findViewById(R.id.mapseekBar);
//		set the max value of the seekBar
		mapseekBar.setMax(5);
		// An empty reading means no InfluenceRange is stored; then "3" is written and used,
		// otherwise the stored text is parsed as an int.
		String InfluenceRange = ""+cs.ReadXmlUser(AirGDMapActivity.this,"InfluenceRange");
		if (InfluenceRange.equals("")) {
			cs.writeToXml(AirGDMapActivity.this,cs.WriteToString("3"));
			mapseekBar.setProgress(3);
		} else {
			mapseekBar.setProgress(Integer.parseInt(InfluenceRange));
		}
		maptv.setText("影响范围:"+mapseekBar.getProgress()+"km");
		// Replaces the view found by id with the shared MapView; onCreate must reach that view
		// before GDMap wraps it.
		mMapView=MapLinearLayout.mMapView;
		mMapView.onCreate(savedInstanceState);
		new GDMap(AirGDMapActivity.this,mMapView);
		// Runs after system code 8 is set above, so changerMap takes its code-8 branch.
		changerMap("2101000020");
		mapSwitch = (ToggleButton)findViewById(R.id.layers_sp_l);
		showPS = (ToggleButton)findViewById(R.id.showPS);
		showPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecking destroys each marker and clears the list, so the next check starts with
			// no markers left on the map.
			if (isChecked) {
				addPollutantSites();
			} else {
				if (marker_list==null||marker_list.size()<=0) {
					
				}else {
					for (int i = 0; i < marker_list.size(); i++) {
						marker_list.get(i).destroy();
					}
					marker_list.clear();
				}

			}
		}
		});

		mapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 卫星
							if (mAMap != null) {
								setLayer("卫星模式");
							}
						} else {
							// 标准
							if (mAMap != null) {
								setLayer("标准模式");
							}
						}
					}
				});
		mapseekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
	}
	/**
	 * Replaces list_siteInfo with Site_Info rows whose sitemark equals the argument and whose
	 * pollutanttype is '1'; the argument is placed between quotes in the where text.
	 */
	private void getAllSiteInfoDate(String str_siteMark){
		DBHelper dbh=new DBHelper(AirGDMapActivity.this);
		dbh.open();
		Class<Site_Info> c;
		c=Site_Info.class;
		String where="sitemark="+"'"+str_siteMark+"'"+" and pollutanttype="+"'1' ";
	
		list_siteInfo=new ArrayList<Object>();
		list_siteInfo=dbh.getwhere(c, where);
		dbh.close();
	}
	private void  getSiteByPolluSource(){
		// Walks backwards so removing index i does not shift entries not yet visited; with 3 rows
		// and row 1 blank, row 1 goes and rows 0 and 2 stay.
		for (int i = list_siteInfo.size() - 1; i >= 0; i--) {
			Site_Info pi=(Site_Info) list_siteInfo.get(i);
			String lat = tls.characterFilter(pi.getLatitude());
			String lng = tls.characterFilter(pi.getLongitude());
			if (lat.equals("")
					|| lng.equals("")) {		
				list_siteInfo.remove(i);
			}

		}

	}
	
	/**
	 * Builds one marker per site that has coordinates. The icon is sd_linearlayout with its detail
	 * section hidden, and its image is picked by pollutanttype and sitewarning: type 1 gives qi or
	 * qi_warning, type 2 gives shui or shui_warning, type 3 gives ws, and any other type keeps the
	 * layout's own image.
	 */
	private void addMarkersToMap1() {
		if((list_siteInfo!=null)||(list_siteInfo.size()>0)){
			for (int i = 0; i < list_siteInfo.size(); i++) {
			    LinearLayout llayout=(LinearLayout) LayoutInflater.from(AirGDMapActivity.this).inflate(R.layout.sd_linearlayout,null);	
			    ImageView imageView=(ImageView)llayout.findViewById(R.id.pollutype);
		    	llayout.findViewById(R.id.sd_linerlayout_l).setVisibility(View.GONE);		    
				Site_Info temp_site_info = (Site_Info) list_siteInfo.get(i);
				String lat = tls.characterFilter(temp_site_info.getLatitude());
				String lng = tls.characterFilter(temp_site_info.getLongitude());
				if (lat.equals("")
						|| lng.equals("")) {
				} else {
					if ("1".equals(temp_site_info.getPollutanttype())) {
						if (temp_site_info.getSitewarning().equals("1")) {   
							imageView.setImageResource(R.drawable.qi_warning);
						}else {
							imageView.setImageResource(R.drawable.qi);
						}								 
					}else if("2".equals(temp_site_info.getPollutanttype())){
						if (temp_site_info.getSitewarning().equals("1")) {   
							imageView.setImageResource(R.drawable.shui_warning);	
						}else {
							imageView.setImageResource(R.drawable.shui);
						}		
					}
					else if("3".equals(temp_site_info.getPollutanttype())) {		
						imageView.setImageResource( R.drawable.ws );
					}

					ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
					 bd =BitmapDescriptorFactory.fromView(llayout);
					giflist.add(bd);
					// The return value is ignored; the call is made for the showPollVal text it
					// leaves behind, which becomes the snippet below.
					isWarning(temp_site_info);
            		Marker gdMarker = mAMap.addMarker(new MarkerOptions()
            				.anchor(0.5f, 0.5f).position(
									new LatLng(Double.parseDouble(temp_site_info.getLatitude()),Double.parseDouble(temp_site_info.getLongitude())))
            		        .icons(giflist)
            				.title(temp_site_info.getSitename()).snippet(showPollVal)
            				.draggable(true).period(1));		
            		AirGDMapActivity.marker_list.add(gdMarker);
					// The adapter and the listeners below apply to the whole map and are set again
					// for each marker; each setting is the same, so the last one stays in force.
					mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
						
						@Override
						public View getInfoWindow(Marker marker) {
						    LinearLayout llayout=(LinearLayout) LayoutInflater.from(AirGDMapActivity.this).inflate(R.layout.sd_linearlayout,null);	
						    LinearLayout li=(LinearLayout) llayout.findViewById(R.id.sd_linerlayout_l);
						    li.setVisibility(View.VISIBLE);
						    TextView tview =(TextView) llayout.findViewById(R.id.mpop_site_name);
						    TextView tview1 =(TextView) llayout.findViewById(R.id.mpop_site_pl);					   
							tview1.setText(marker.getSnippet());
							tview1.setSingleLine(false);
							tview.setText(marker.getTitle());
							return llayout;
						}
						
						@Override
						public View getInfoContents(Marker marker) {
							return null;
						}
					});
					mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
						
						@Override
						public void onInfoWindowClick(Marker marker) {						
							marker.hideInfoWindow();
						}
						
					});
					mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(Marker marker) {
							
							// Pans to the tapped marker over 1000 ms while keeping the current
							// zoom; returning false lets the map also run its default click
							// handling.
							mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), mAMap.getCameraPosition().zoom), 1000, null);

							return false;
						}
						
					});
					
				}

			}
		}
		
	}
	/**
	 * Rebuilds showPollVal from the site's Pollutan_Info rows as one "name:content" line each,
	 * adding "(超标)" when the trimmed warningmark is "1", and returns true if any row is flagged.
	 * Rows (SO2, 0.1, "1") and (NO2, 0.2, "0") give "SO2:0.1(超标)\nNO2:0.2\n" and true; no rows
	 * give "" and false.
	 */
	private boolean isWarning(Site_Info temp_site_info) {
		showPollVal="";
		boolean iswarn=false;
		String siteId = temp_site_info.getSiteID();
		DBHelper dbh=new DBHelper(AirGDMapActivity.this);
		dbh.open();
		Class<Pollutan_Info> c = Pollutan_Info.class;
		String where = " siteID=" + "'" + siteId + "' ";
		
		List<Object> list_temp = dbh.getwhere(c, where);
		if (list_temp != null) {
			if (list_temp.size() > 0) {
				for (int k = 0; k < list_temp.size(); k++) {
					if ("1"
							.equals(((Pollutan_Info) list_temp.get(k))
									.getWarningmark().trim())) {					
						this.showPollVal=this.showPollVal+((Pollutan_Info) list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info) list_temp.get(k))
								.getPollutantcontent()+"(超标)"+"\n";
						iswarn=true;										
					}else{
						this.showPollVal=this.showPollVal+((Pollutan_Info) list_temp.get(k)).getPollutantname()+":"+((Pollutan_Info) list_temp.get(k))
								.getPollutantcontent()+"\n";
					}										
				}
				dbh.close();
			}
			else {
				dbh.close();
				return	false;
			}
	} else {
		dbh.close();
	}	
		return iswarn;
	}

	/**
	 * Takes mAMap on the UI thread and does the file and database work on a worker thread; all
	 * view changes go through mHandler because views may only be touched on the main thread.
	 */
	private void addPollutantSites() {
		mAMap = GDMap.getmAMap();
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Hides the map behind the loading layout before the slow work begins.
				mHandler.obtainMessage(10).sendToTarget();
				if(!isAlreadyInitDataBase){
					try {
						xml = AirGDMapActivity.this.getAssets()
								.open("pollutantSource.xml");
						wdc.initPOLLUTANTDataBaseForAirMap(AirGDMapActivity.this,"yes",
								xml);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Flipped even when opening the asset failed, because the catch only prints
					// the error.
					isAlreadyInitDataBase=!isAlreadyInitDataBase;
				}
				getAllSiteInfoDate("3");					
				getSiteByPolluSource();
				// Sent only after the list is filtered, so addMarkersToMap1 sees complete data.
				mHandler.obtainMessage(20).sendToTarget();
			}
		});
		th.start();
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				/* 显示进度框 */
				mMapView.setVisibility(View.GONE);
				 mynoteLayout.setVisibility(View.VISIBLE);
				break;
			case 20:
				addMarkersToMap1();
				mMapView.refreshDrawableState();
			    mMapView.setVisibility(View.VISIBLE);		
				mynoteLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Looks up one Site_Info by siteID and, when both coordinates are neither empty nor the text
	 * "null", animates the camera there over 1000 ms at the current zoom. Codes 9 and 10 always
	 * move the camera; code 8 skips sites named 全市, 移动站点 and 沈阳.
	 */
	private void changerMap(String str_siteId) {
		// 通过siteID找到Site
		DBHelper dbh = new DBHelper(AirGDMapActivity.this);
		dbh.open();
		Class<Site_Info> c;
		c = Site_Info.class;
		String str_where = "siteID=" + "'" + str_siteId + "'";
		List<Object> list = dbh.getwhere(c, str_where);
		dbh.close();
		// With no matching row the camera stays where it is.
		if (list.size() > 0) {
			Site_Info pi = (Site_Info) list.get(0);
			if (pi.getLatitude() != null && pi.getLongitude() != null
					&& !pi.getLatitude().equals("null")
					&& !pi.getLatitude().equals("")
					&& !pi.getLongitude().equals("null")
					&& !pi.getLongitude().equals("")) {
				mAMap = GDMap.getmAMap();				
				// 判断空气系统进入的地图中类型			
				if (myapp.getWhichSystemIsSelect() == 9) {
					if (mAMap != null) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(Double.parseDouble(pi.getLatitude()),
										Double.parseDouble(pi.getLongitude())),
										mAMap.getCameraPosition().zoom), 1000, null);
					}
				}
				if (myapp.getWhichSystemIsSelect() == 8) {
					if (mAMap != null) {
						if (!"全市".equals(pi.getSitename())
								&& !"移动站点".equals(pi.getSitename())
								&& !"沈阳".equals(pi.getSitename())) {
							mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(Double.parseDouble(pi.getLatitude()),
											Double.parseDouble(pi.getLongitude())),
									mAMap.getCameraPosition().zoom), 1000, null);
						}
					}
				}
				if (myapp.getWhichSystemIsSelect() == 10) {
					if (mAMap != null) {
						mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(Double.parseDouble(pi.getLatitude()),
										Double.parseDouble(pi.getLongitude())),
										mAMap.getCameraPosition().zoom), 1000, null);
					}
				}
			}
		}

	}

	/**
	 * Each lifecycle callback is passed on to the MapView, which the AMap MapView needs in order
	 * to run and release its map.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Any other name leaves the map type unchanged.
	 */
	private void setLayer(String layerName) {
		if (layerName.equals("标准模式")) {
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else if (layerName.equals("卫星模式")) {
			mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		}
	}

	// 继承自SeekBar.OnSeekBarChangeListener，实现其监听事件
	private class OnSeekBarChangeListenerImp implements
			SeekBar.OnSeekBarChangeListener {
		// 拖动条停止拖动的时候调用
		@Override
		public void onStopTrackingTouch(SeekBar sb) {
	// Saves the range only when dragging stops, while onProgressChanged updates the label on every
	// step.
	cs.writeToXml(AirGDMapActivity.this,cs.WriteToString(""+sb.getProgress()));
		}
		// 拖动条开始拖动的时候调用
		@Override
		public void onStartTrackingTouch(SeekBar sb) {
		}
		// 拖动条进度改变的时候调用
		@Override
		public void onProgressChanged(SeekBar sb, int progress,
				boolean fromUser) {		
			// Same "影响范围:Nkm" format that onCreate sets, so a drag to 5 shows 影响范围:5km.
			maptv.setText("影响范围:"+sb.getProgress()+"km");
		}
	}
}
