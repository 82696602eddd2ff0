/*
 * Shows the home tab for the air system: a marquee with a city AQI ranking message and a panel of
 * site and pollutant details. When the network is available, onCreate starts two AsyncTasks. One
 * loads the details for Selectedsiteid through WebDataConvert, and the other fetches the ranking
 * text from a web service. Each task hands its result to mHandler with message 10 or 11, so the
 * views change only on the main thread. Tapping the marquee switches the hosting activity to its
 * third tab, and tapping the other two views opens the site selection and site detail screens.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sict.basicClass.AlwaysMarqueeTextView;
import sict.basicClass.WebServiceHelper;
import sict.beans.GlobalParameterApplication;
import sict.beans.PollutantDeatils_info;
import sict.beans.SiteDetails_info;
import sict.customClass.PollutantDetails;
import sict.util.Tools;
import sict.util.WebDataConvert;

public class AirHomeActivity extends Activity implements View.OnClickListener
{

	private LinearLayout ll;
	private ImageView citysitesImage;
	private LinearLayout selectSiteLayout;
	private AlwaysMarqueeTextView sortTV;
	private SiteDetails_info sdi;
	private List<PollutantDeatils_info> l_pdi;

	private GlobalParameterApplication myapp;
	private String cityaqisortmess="";
	/**
	 * Site id used for both detail lookups. Nothing shown here changes it, so the panel always
	 * describes this site.
	 */
	private String Selectedsiteid = "2101000000";
	private WebDataConvert wdc = new WebDataConvert();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		myapp = (GlobalParameterApplication) getApplicationContext();
		ll = (LinearLayout) findViewById(R.id.ll);
		citysitesImage = (ImageView) findViewById(R.id.citysitesImage);
		sortTV = (AlwaysMarqueeTextView) findViewById(R.id.sortTV);
		selectSiteLayout = (LinearLayout) findViewById(R.id.selectSiteLayout);
		l_pdi = new ArrayList<PollutantDeatils_info>();
		sdi = new SiteDetails_info();
		
		selectSiteLayout.setOnClickListener(this);
		citysitesImage.setOnClickListener(this);
		sortTV.setOnClickListener(this);
		boolean isnetworkenabled= new Tools().isNetworkConnected(this);
		if (isnetworkenabled)
		{
		new getDataFromDatabaseTask().execute();
		new getsortMessTask().execute();
		}
		else
			Toast.makeText(this, "请开启网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Created during construction on the main thread, so the handler is bound to the main looper
	 * and handleMessage can update views.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{					
				// Message 10, from getsortMessTask, puts the latest ranking text into the marquee.
				// If no usable text arrived, the field still holds its previous value, which
				// starts out empty.
				case 10:
					sortTV.setText(cityaqisortmess);
					break;
				case 11:
					// The panel is cleared first so that a repeated load does not stack panels.
					// For a system other than 8, it stays empty.
					ll.removeAllViews();
					switch (myapp.getWhichSystemIsSelect()) {
						case 8:
							PollutantDetails pd = new PollutantDetails(AirHomeActivity.this, sdi, l_pdi, false);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.gravity = Gravity.CENTER;
								pd.setLayoutParams(lp);
							pd.setGravity(Gravity.CENTER);
							ll.addView(pd);
							break;
					}
					break;

			}
		}
	};


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.selectSiteLayout:
				Intent intent = new Intent();
				intent.setClass(AirHomeActivity.this, AirDianWeiActivity.class);
				startActivity(intent);
				break;
			case R.id.sortTV:
				// Sets the flag before the tab switch, so the flag is already in place when the
				// third tab is loaded.
				myapp.setHaveIntent("sort");
				((RadioButton) getParent().findViewById(R.id.radio_button3))
						.setChecked(true);
				break;
			case R.id.citysitesImage:
				Intent it = new Intent();
				it.setClass(AirHomeActivity.this, AirSitesDetailsActivity.class);
				startActivity(it);
				break;
		}
	}
	class getDataFromDatabaseTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{

				switch (myapp.getWhichSystemIsSelect())
				{
					case 8: // air
						// These replace the empty objects made in onCreate. If either call throws,
						// no message 11 is sent and ll keeps its old content; a toast says so.
						sdi = wdc.getSiteDetails(AirHomeActivity.this,
								Selectedsiteid);
						l_pdi = wdc.getPollutantDetails(Selectedsiteid,
								AirHomeActivity.this);
						break;
				}
				mHandler.obtainMessage(11).sendToTarget();
			}
			catch (Exception ex)
			{
				ex.getMessage();
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(AirHomeActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}
	class getsortMessTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				switch (myapp.getWhichSystemIsSelect())
				{
					case 8: // air
						List<String> l = new WebServiceHelper()
								.getCityAqiMms("沈阳");
						// Text is taken only when the list is non-empty and its first entry is not
						// "#"; otherwise cityaqisortmess keeps its old value.
						if (l.size() > 0&&!l.get(0).equals("#"))
						{
							cityaqisortmess = l.get(0);
						}
						break;
				}
				// Sent even when no text was taken, so the marquee is set to whatever
				// cityaqisortmess holds.
				mHandler.obtainMessage(10)
						.sendToTarget();
			}
			catch (Exception ex)
			{
				ex.getMessage();
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(AirHomeActivity.this, "网络数据异常！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
    @Override  
    protected void onResume() {  
        // The same focus request is made in onStart and onResume, so sortTV is the focused view
        // again each time the activity becomes visible or returns to the foreground.
        sortTV.setFocusable(true);  
        sortTV.setFocusableInTouchMode(true);   
        sortTV.requestFocus();   
        sortTV.findFocus();
        super.onResume();  
    }

	@Override
	protected void onStart()
	{
        sortTV.setFocusable(true);  
        sortTV.setFocusableInTouchMode(true);   
        sortTV.requestFocus();   
        sortTV.findFocus();
		super.onStart();
	}
	
	
}
