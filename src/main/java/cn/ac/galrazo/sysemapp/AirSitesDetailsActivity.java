package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import sict.basicClass.SitesDetailsListAdapter;
import sict.beans.SiteDetails_List;
import sict.util.WebDataConvert;

public class AirSitesDetailsActivity extends Activity implements View.OnClickListener{
	
	private ListView sitesdetailsList;
	private SitesDetailsListAdapter myAdpter;

	private Button  back;
	private WebDataConvert wdc = new WebDataConvert();
	private String dataTime;
	private TextView dataTimeTextview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sites_details);
		
		initViews();
		
		// Starting with an empty adapter lets the list render before the data arrives.
		myAdpter = new SitesDetailsListAdapter(this, new ArrayList<SiteDetails_List>());
		sitesdetailsList.setAdapter(myAdpter);
		
		WSAsyncTaskCheck wst = new WSAsyncTaskCheck();
		wst.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sites_details, menu);
		return true;
	}
	
	public void initViews()
	{
		sitesdetailsList = (ListView)findViewById(R.id.sitesdetailsList);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		dataTimeTextview = (TextView)findViewById(R.id.dataTimeTextview);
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
	
	class WSAsyncTaskCheck extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{   
			try
			{
				// The adapter and time are prepared off the UI thread. The view updates go through
				// runOnUiThread because they must run on the UI thread (a post to sitesdetailsList is
				// lost when it comes while the list is being attached).
				myAdpter = new SitesDetailsListAdapter(AirSitesDetailsActivity.this, 
						wdc.getSitesData(AirSitesDetailsActivity.this, "sitecontrol<>''"));
				dataTime = wdc.getDataTime(AirSitesDetailsActivity.this);
			}
			catch (Exception e)
			{
				// On failure the list stays empty and the time text unchanged, and a toast says
				// the data could not be read.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AirSitesDetailsActivity.this, "数据库获取数据失败", Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			}
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {	
					myAdpter.notifyDataSetChanged();
					sitesdetailsList.setAdapter(myAdpter);
					dataTimeTextview.setText(dataTime);
				}
			});
			return null;
		}	
	}
}
