/*
 * Shows three panels that the user switches between: a current air-quality report, a set of
 * air-quality forecast pages, and a weather forecast. onCreate first binds the views. It then
 * fills the current-report panel from two synchronous WebDataConvert calls and starts two
 * AsyncTasks. Each task fetches a list off the UI thread. In onPostExecute it inflates one page
 * per entry into a view list, attaches an adapter backed by that list, and adds a row of dot
 * buttons whose highlight follows the selected page. The call order matters: initView fills the
 * widget fields that binddatas writes into, and getdatas sets si, rb and the four animations that
 * binddatas and onClick read.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sict.basicClass.BackGroundSelector;
import sict.beans.Forcast_Info;
import sict.beans.Site_Info;
import sict.beans.Weather_Info;
import sict.customClass.SpringProgressView;
import sict.util.WebDataConvert;

/**
 * The six switch views all share this class's onClick, which tells them apart by view id.
 */
public class AirForcastActivity extends Activity implements View.OnClickListener {
	private TextView switchbt1, switchbt2,switchbt3,switchbt4,switchbt5,switchbt6;
	private LinearLayout forcastreport,dailyreport,weatherreport;
	/**
	 * tv1 to tv10 and sd_forcast_days are reassigned for every forecast page built, so after the
	 * loop they point at the views of the last page only.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5, tv6,tv7,tv8,tv9,tv10,tv11,tv12,tips,windy,sd_forcast_days;
	private TextView curtemp,type,temp_range,date;
	private ImageView  iv1, iv2,iv3,iv4,iv5,weather_icon;
	private TextView pm10, so2, o31, co, pm25, no2, o38; 
	private SpringProgressView progressView;
	private ForcastPagerAdapter fPagerAdapter;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Holds the weather pages built from every weatherlist entry after the first; MyPagerAdapter
	 * reads this list.
	 */
	private ArrayList<View> mViewList = new ArrayList<View>();//存放ViewPager滑动界面的ArrayList
	/**
	 * Holds the forecast pages, one per fi entry in order; ForcastPagerAdapter reads this list.
	 */
	private ArrayList<View> dailyViewList = new ArrayList<View>();//存放ViewPager滑动界面的ArrayList
	private List<Weather_Info> weatherlist;
	private ViewPager mpager;
	private ViewPager sd_forcast_pager;
	private LinearLayout  mNumLayout, fNumLayout;
	/**
	 * mPreSelectedBt tracks the dot row of mpager and fPreSelectedBt the dot row of
	 * sd_forcast_pager; each starts as the first dot of its row.
	 */
	private Button mPreSelectedBt,fPreSelectedBt;//上一个被选中的按钮
	private LayoutInflater mLayoutInflater;//用于获取Layout中的View
	private List<Forcast_Info> fi=new ArrayList<Forcast_Info>();
	private Site_Info si;
	private Map<String,String> rb;
	/**
	 * The "1" pair moves content leftward: hide exits to the left, show enters from the right. The
	 * "2" pair moves it rightward.
	 */
	private TranslateAnimation mShowAction1,mShowAction2,mHiddenAction1,mHiddenAction2;
	private WebDataConvert wdc=new WebDataConvert();
	private BackGroundSelector bgs=new BackGroundSelector();// 图片选择类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forcast);
		
		mLayoutInflater = getLayoutInflater();
		// Must run before binddatas and before the listeners are set, because those use the fields
		// it assigns.
		initView();
		getdatas();
		binddatas();
		switchbt1.setOnClickListener(this);
		switchbt2.setOnClickListener(this);
		switchbt3.setOnClickListener(this);
		switchbt4.setOnClickListener(this);
		switchbt5.setOnClickListener(this);
		switchbt6.setOnClickListener(this);

		// The two tasks finish in no fixed order, but they touch separate views and lists, so
		// either can complete first.
		new getForcastdataAsyncTask().execute();
		new getweatherdataAsyncTask().execute();

	}
	
	/**
	 * Looks up only views inside activity_forcast; views of the pager pages are found later inside
	 * each inflated page.
	 */
	private void initView(){
		 switchbt1=(TextView) findViewById(R.id.switch_daily);
		 switchbt2=(TextView) findViewById(R.id.switch_forcast);
		 switchbt3=(TextView) findViewById(R.id.switch_weather);
		 switchbt4=(TextView) findViewById(R.id.switch_daily1);
		 switchbt5=(TextView) findViewById(R.id.switch_forcast1);
		 switchbt6=(TextView) findViewById(R.id.switch_weather1);
		 forcastreport=(LinearLayout) findViewById(R.id.forcast_report);
		 dailyreport=(LinearLayout) findViewById(R.id.daily_report);
		 weatherreport=(LinearLayout) findViewById(R.id.weather_forecast);
		 tv11=(TextView) findViewById(R.id.daily_time);
		 tv12=(TextView) findViewById(R.id.daily_AQI);
		 curtemp=(TextView) findViewById(R.id.weather_curtemp);
		 type=(TextView) findViewById(R.id.weather_type);
		 date=(TextView)findViewById(R.id.weather_date);
		 temp_range=(TextView) findViewById(R.id.temp_range);
		 windy=(TextView) findViewById(R.id.weather_windy);
		 tips=(TextView) findViewById(R.id.weather_tips);
		 mpager=(ViewPager) findViewById(R.id.weather_pager);
		 sd_forcast_pager = (ViewPager) findViewById(R.id.sd_forcast_pager);
		 mNumLayout = (LinearLayout) findViewById(R.id.weather_page_num);
		 fNumLayout =(LinearLayout) findViewById(R.id.sd_forcast_page_num);
		 iv3=(ImageView) findViewById(R.id.daily_level);
		 iv4=(ImageView) findViewById(R.id.daily_iv1);
		 iv5=(ImageView) findViewById(R.id.daily_iv2);
		 weather_icon=(ImageView) findViewById(R.id.weather_icon);
		 pm10 = (TextView) findViewById(R.id.pollutantsNum_textview1);
		 so2 = (TextView) findViewById(R.id.pollutantsNum_textview2);
		 o31 = (TextView) findViewById(R.id.pollutantsNum_textview3);
		 co = (TextView) findViewById(R.id.pollutantsNum_textview4);
		 pm25 = (TextView) findViewById(R.id.pollutantsNum_textview5);
		 no2= (TextView) findViewById(R.id.pollutantsNum_textview6);
		 o38= (TextView) findViewById(R.id.pollutantsNum_textview7);
	}
	
	private void getdatas(){
		// Both calls run synchronously on the UI thread before the first frame, unlike the
		// forecast and weather fetches, which run in AsyncTasks.
		si=wdc.getDailyreport(this);	
		rb=wdc.getRBdata(this);
		
		// X runs from 1.0 to 0.0 of the view's own width, so the view slides in from the right
		// edge.
		mShowAction1=new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, 1.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f);
		// X starts at -1.0 of its own width, so the view slides in from the left.
		mShowAction2=new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, -1.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f);		
		// All four animations last 500 ms and are reused for every switch.
		mShowAction1.setDuration(500);
		mShowAction2.setDuration(500);
		// X runs from 0.0 to -1.0, so the view slides out to the left.
		mHiddenAction1=new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, -1.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f);
		// X runs from 0.0 to 1.0, so the view slides out to the right.
		mHiddenAction2=new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 1.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f, 
				 Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction1.setDuration(500);
		mHiddenAction2.setDuration(500);
	}
	/**
	 * Requires si and rb to be set by getdatas; it fills the current-report panel once and never
	 * refreshes it.
	 */
	private void binddatas(){
		tv11.setText(si.getJcsj());
		tv12.setText(si.getAQI());
		if(si.getSitelevel()!=null){
			// Without a level, a fixed drawable is set as the background instead of the image.
			iv3.setImageResource(bgs.getBigLevel_img(si.getSitelevel()));
		}else{
			 iv3.setBackgroundResource(R.drawable.level_big_0);
		}
		// A pollutant string without a comma shows one icon and hides the second image. With
		// commas, only the first two parts are shown: "PM2.5,O3" gives str[0]="PM2.5" and
		// str[1]="O3". When it is null, neither image is set.
		if(si.getMainPollutant()!=null){
			if(!si.getMainPollutant().contains(",")){
				iv4.setImageResource(bgs.getPollutantImage(si.getMainPollutant()));
				iv5.setVisibility(TextView.GONE);
			}else{
				String str[]=si.getMainPollutant().split(",");
				iv4.setImageResource(bgs.getPollutantImage(str[0]));
				iv5.setImageResource(bgs.getPollutantImage(str[1]));
			}
		}
		// Java string concatenation turns a missing key (a null from get) into the text "null" in
		// front of the unit.
		pm10.setText(rb.get("PM10")+"    μg/m³");
		pm25.setText(rb.get("PM2.5")+"    μg/m³");
		so2.setText(rb.get("SO2")+"    μg/m³");
		no2.setText(rb.get("NO2")+"    μg/m³");
		o31.setText(rb.get("O3_1")+"    μg/m³");
		o38.setText(rb.get("O3_8")+"    μg/m³");
		// CO is the only value labelled in mg/m³; all the others are labelled μg/m³.
		co.setText(rb.get("CO")+"    mg/m³");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.switch_daily:
			forcastreport.startAnimation(mHiddenAction1);
			forcastreport.setVisibility(View.GONE);
			dailyreport.startAnimation(mShowAction1);
			dailyreport.setVisibility(View.VISIBLE);
			break;
		case R.id.switch_weather:
			forcastreport.startAnimation(mHiddenAction2);
			forcastreport.setVisibility(View.GONE);
			weatherreport.startAnimation(mShowAction2);
			weatherreport.setVisibility(View.VISIBLE);
			break;
		case R.id.switch_forcast:
			dailyreport.startAnimation(mHiddenAction1);
			dailyreport.setVisibility(View.GONE);
			forcastreport.startAnimation(mShowAction1);
			forcastreport.setVisibility(View.VISIBLE);
			break;
		case R.id.switch_weather1:
			dailyreport.startAnimation(mHiddenAction2);
			dailyreport.setVisibility(View.GONE);
			weatherreport.startAnimation(mShowAction2);
			weatherreport.setVisibility(View.VISIBLE);
			break;
		case R.id.switch_forcast1:
			weatherreport.startAnimation(mHiddenAction1);
			weatherreport.setVisibility(View.GONE);
			forcastreport.startAnimation(mShowAction1);
			forcastreport.setVisibility(View.VISIBLE);
			break;
		case R.id.switch_daily1:
			weatherreport.startAnimation(mHiddenAction2);
			weatherreport.setVisibility(View.GONE);
			dailyreport.startAnimation(mShowAction2);
			dailyreport.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Serves prebuilt views from mViewList. Each page's key object is the view itself, so
	 * isViewFromObject is a plain identity check.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position), 0);
			return mViewList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	/**
	 * Same scheme as MyPagerAdapter, but backed by dailyViewList for the forecast pager.
	 */
	class ForcastPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return dailyViewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(dailyViewList.get(position), 0);
			return dailyViewList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(dailyViewList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	class getForcastdataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
				// Runs off the UI thread and replaces fi outright. An empty result gets exactly
				// one more attempt.
				fi=wdc.getForcastInfo(AirForcastActivity.this);
				
				// 第一次获取为空时重试一次
				if (fi.size()==0) {
					fi=wdc.getForcastInfo(AirForcastActivity.this);
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the list is still empty after the retry, no pages, dots or listener are created
			// and the forecast pager stays without an adapter.
			if(fi.size()>0){
				for (int i = 0; i < fi.size(); i++) {
					View dailyview = mLayoutInflater.inflate(R.layout.airforcast_page, null);
					progressView=(SpringProgressView) dailyview.findViewById(R.id.sd_spring_progress_view);
					tv1=(TextView) dailyview.findViewById(R.id.sd_num_aqi_level_min);
					tv2=(TextView) dailyview.findViewById(R.id.sd_num_aqi_level_max);
					tv3=(TextView) dailyview.findViewById(R.id.sd_gdata_time);
					tv4=(TextView) dailyview.findViewById(R.id.sd_forcast_time);
					tv7=(TextView) dailyview.findViewById(R.id.sd_apmc_level);
					tv8=(TextView) dailyview.findViewById(R.id.sd_apmc_condition);
					tv9=(TextView) dailyview.findViewById(R.id.sd_apmc_description);
					tv10=(TextView) dailyview.findViewById(R.id.sd_aqi_description);
					tv5=(TextView) dailyview.findViewById(R.id.sd_aqi_level);
					iv1=(ImageView)dailyview.findViewById(R.id.sd_forcast_iv1);
					iv2=(ImageView)dailyview.findViewById(R.id.sd_forcast_iv2);
					sd_forcast_days=(TextView) dailyview.findViewById(R.id.sd_forcast_days);
					// The progress bar's scale is 0–300.
					progressView.setMaxCount(300);
					// A missing max counts as 0 and a missing min as -1. Integer.parseInt throws
					// NumberFormatException on non-numeric text.
					int max_num=0,min_num=-1;
					if(fi.get(i).getMaxAQI()!=null){
						max_num=Integer.parseInt(fi.get(i).getMaxAQI());
					}
					if(fi.get(i).getMinAQI()!=null){
						min_num=Integer.parseInt(fi.get(i).getMinAQI());
					}
					// Values above 300 are pulled below the scale end: max 350 becomes 299 and min
					// 320 becomes 298, while exactly 300 is left as is. tv1 and tv2 still show the
					// raw strings.
					if(max_num>300){
						max_num=299;
					}
					if(min_num>300){
						min_num=298;
					}
					progressView.setmincurrentCount(min_num);
					progressView.setmaxcurrentCount(max_num);
					tv1.setText(fi.get(i).getMinAQI());
					tv2.setText(fi.get(i).getMaxAQI());
					tv3.setText("数据生成时间："+fi.get(i).getGtime());
					tv4.setText(fi.get(i).getT24or48());
					tv5.setText(fi.get(i).getAqi_level());
					sd_forcast_days.setText(fi.get(i).getTdescription());
					// Same one-or-two pollutant icon rule as binddatas.
					if(fi.get(i).getMainpollutant()!=null){
						if(!fi.get(i).getMainpollutant().contains(",")){
							iv1.setImageResource(bgs.getPollutantImage(fi.get(i).getMainpollutant()));
							iv2.setVisibility(TextView.GONE);
						}else{
							String str[]=fi.get(i).getMainpollutant().split(",");
							iv1.setImageResource(bgs.getPollutantImage(str[0]));
							iv2.setImageResource(bgs.getPollutantImage(str[1]));
						}
					}
					tv7.setText(fi.get(i).getLevel());
					tv8.setText(fi.get(i).getState());
					tv9.setText(fi.get(i).getDescription());
					tv10.setText(fi.get(i).getRemark());
					// Pages are appended in fi order, so pager position i shows fi.get(i).
					dailyViewList.add(dailyview);
				}
				fPagerAdapter = new ForcastPagerAdapter(); // 构造适配器
				// The adapter is set only after every page is in dailyViewList, so getCount sees
				// the full count from the start.
				sd_forcast_pager.setAdapter(fPagerAdapter); // 设置适配器

				// The bitmap is decoded only to size each dot button to the drawable's width and
				// height.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
	                    R.drawable.icon_dot_nor);  
	            // 根据ViewPager的item数量创建对应数量的Button按钮  
	            for (int i = 0; i < dailyViewList.size(); i++) {  
	                Button bt = new Button(AirForcastActivity.this);  
	                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(),  
	                        bitmap.getHeight()));  
	                // The first dot starts highlighted and is stored, so the first page change can
	                // clear it.
	                if (i == 0) {  
	                	bt.setBackgroundResource(R.drawable.icon_dot_selected);  
	                    fPreSelectedBt = bt;  
	                } else {  
	                	bt.setBackgroundResource(R.drawable.icon_dot_nor);  
	                }  
	  
	                // Dots are added in page order, so child index equals page position;
	                // onPageSelected depends on this.
	                fNumLayout.addView(bt);  
	            }  
	  
	            sd_forcast_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
	  
	                @Override  
	                public void onPageSelected(int position) {  
	                    if (null != fPreSelectedBt) {  
	                    	fPreSelectedBt.setBackgroundResource(R.drawable.icon_dot_nor);  
	                    }  
	  
	                    // The child index is taken as the page index, which holds only while
	                    // fNumLayout contains nothing but these dots.
	                    Button currentBt = (Button) fNumLayout.getChildAt(position);  
	                    currentBt.setBackgroundResource(R.drawable.icon_dot_selected);  
	                    fPreSelectedBt = currentBt;  
	                }  
	  
	                @Override  
	                public void onPageScrolled(int position, float positionOffset,  
	                        int positionOffsetPixels) {  
	                }

					@Override
					public void onPageScrollStateChanged(int state) {
					}  
	            });  
	  				
			}
		}
	}
	
	/**
	 * Fills the weather panel: the first list entry goes to the fixed views, and each later entry
	 * becomes a pager page.
	 */
	class getweatherdataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The fetch is skipped if the list is already set; the shown code assigns weatherlist
			// only here.
			if(weatherlist==null){
				weatherlist=wdc.getWeatherData();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With n entries, entry 0 fills the main panel and n-1 pages and dots are built; for
			// example, 5 entries give 4 pages.
			if(weatherlist.size()>0){
				Weather_Info wi=weatherlist.get(0);
				 weather_icon.setImageResource(bgs.getWeather_icon(wi.getType()));
				 curtemp.setText(wi.getCurtemp());
				 date.setText(wi.getDate());
				 type.setText(wi.getType());
				 temp_range.setText(wi.getLowtemp()+"—"+wi.getHightemp());
				 windy.setText(wi.getFengxiang()+"——"+wi.getFengli());
				StringBuffer sbf=new StringBuffer();
				// Each tip is written as name + "：" + level, then "。" only when level is
				// non-empty, then details and a newline. Name "A", level "" and details "B" give
				// "A：B\n".
				for(int j=0;j<wi.getTips().size();j++){
					sbf.append(wi.getTips().get(j).get("name"));
					sbf.append("：");
					sbf.append(wi.getTips().get(j).get("level"));
					if(!wi.getTips().get(j).get("level").equals("")){
						sbf.append("。");
					}
					sbf.append(wi.getTips().get(j).get("details"));
					sbf.append("\n");
				}
				String tipsstr=sbf.toString();
				tips.setText(tipsstr);
				// Starts at 1 because entry 0 is already shown in the fixed views above.
				for (int i = 1; i < weatherlist.size(); i++) {
					Weather_Info wi_p=weatherlist.get(i);
					View pagerview = mLayoutInflater.inflate(R.layout.forecast_page, null);
					ImageView weather_icon_p=(ImageView) pagerview.findViewById(R.id.weather_icon_p);
					TextView type_p=(TextView) pagerview.findViewById(R.id.weather_type_p);
					TextView date_p=(TextView)pagerview.findViewById(R.id.weather_date_p);
					TextView week_p=(TextView)pagerview.findViewById(R.id.weather_week_p);
					TextView temp_rang_p=(TextView)pagerview.findViewById(R.id.temp_range_p);
					TextView windy_p=(TextView)pagerview.findViewById(R.id.weather_windy_p);
					
					weather_icon_p.setImageResource(bgs.getWeather_icon(wi_p.getType()));
					type_p.setText(wi_p.getType());
					date_p.setText(wi_p.getDate());
					week_p.setText(wi_p.getWeek());
					temp_rang_p.setText(wi_p.getLowtemp()+"—"+wi_p.getHightemp());
					windy_p.setText(wi_p.getFengxiang()+"——"+wi_p.getFengli());
					mViewList.add(pagerview);
				}
				mPagerAdapter = new MyPagerAdapter(); // 构造适配器
				// Set after mViewList is complete, as with the forecast pager.
				mpager.setAdapter(mPagerAdapter); // 设置适配器

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
	                    R.drawable.icon_dot_nor);  
	            // 根据ViewPager的item数量创建对应数量的Button按钮  
	            for (int i = 0; i < mViewList.size(); i++) {  
	                Button bt = new Button(AirForcastActivity.this);  
	                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(),  
	                        bitmap.getHeight()));  
	                // As in the forecast pager, the first dot starts selected and is remembered,
	                // so the first page change can reset it.
	                if (i == 0) {  
	                	bt.setBackgroundResource(R.drawable.icon_dot_selected);  
	                    mPreSelectedBt = bt;  
	                } else {  
	                	bt.setBackgroundResource(R.drawable.icon_dot_nor);  
	                }  
	                // Dot order matches page order, so mNumLayout child i marks page i.
	                mNumLayout.addView(bt);  
	            }  
	  
	            mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
	  
	                @Override  
	                public void onPageSelected(int position) {  
	                    if (null != mPreSelectedBt) {  
	                    	mPreSelectedBt.setBackgroundResource(R.drawable.icon_dot_nor);  
	                    }  
	  
	                    Button currentBt = (Button) mNumLayout.getChildAt(position);  
	                    currentBt.setBackgroundResource(R.drawable.icon_dot_selected);  
	                    mPreSelectedBt = currentBt;  
	                }  
	  
	                @Override  
	                public void onPageScrolled(int position, float positionOffset,  
	                        int positionOffsetPixels) {  
	                }

					@Override
					public void onPageScrollStateChanged(int state) {
					}  
	            });  
	  				
			}
		}
	}
}
