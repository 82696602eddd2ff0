/*
 * Shows one SiteDetails_List per row of the sitesdetails_listview layout: the site name plus eight
 * readings (AQI, PM10, PM2.5, SO2, NO2, two O3 values and CO). getView reuses rows through a
 * Holder in the view tag and rewrites every text, color and background on each call. A reading of
 * exactly "NA" is drawn in red. A row whose AQI is "NA" gets the offline background instead of the
 * alternating white and gray stripes.
 */
package sict.basicClass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.beans.SiteDetails_List;

public class SitesDetailsListAdapter extends BaseAdapter{
	private List<SiteDetails_List> arraySites;
	private LayoutInflater inflater;
	int p = 0;

	public SitesDetailsListAdapter(Context context, List<SiteDetails_List> arraySites) {
		this.arraySites = arraySites;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arraySites.size();
	}

	@Override
	public Object getItem(int position) {
		return arraySites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a freshly inflated row looks up its nine TextViews; a recycled row takes them from
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.sitesdetails_listview, null);

			holder.siteName_textview = (TextView) convertView.findViewById(R.id.siteName_textview);
			holder.AQI_textview = (TextView) convertView.findViewById(R.id.AQI_textview);
			holder.PM10_textview = (TextView) convertView.findViewById(R.id.PM10_textview);
			holder.PM25_textview = (TextView) convertView.findViewById(R.id.PM25_textview);
			holder.SO2_textview = (TextView) convertView.findViewById(R.id.SO2_textview);
			holder.NO2_textview = (TextView) convertView.findViewById(R.id.NO2_textview);
			holder.O3_1_textview = (TextView) convertView.findViewById(R.id.O3_1_textview);
			holder.O3_8_textview = (TextView) convertView.findViewById(R.id.O3_8_textview);
			holder.CO_textview = (TextView) convertView.findViewById(R.id.CO_textview);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String text4view;
		
		holder.siteName_textview.setText(arraySites.get(position).getSiteName());
		// Each reading follows the same steps: set the text, then pick red for "NA" or the opaque
		// dark color 0xFF1A1E20 otherwise. The check is exact and case-sensitive, so "na" keeps
		// the dark color, and a null reading throws NullPointerException.
		text4view = arraySites.get(position).getAQI();
		holder.AQI_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.AQI_textview.setTextColor(Color.RED);
		}else{
			// This branch matters on recycled rows; without it, a cell once shown red would stay
			// red for later valid values.
			holder.AQI_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getPM10();
		holder.PM10_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.PM10_textview.setTextColor(Color.RED);
		}else{
			holder.PM10_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getPM25();
		holder.PM25_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.PM25_textview.setTextColor(Color.RED);
		}else{
			holder.PM25_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getSO2();
		holder.SO2_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.SO2_textview.setTextColor(Color.RED);
		}else{
			holder.SO2_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getNO2();
		holder.NO2_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.NO2_textview.setTextColor(Color.RED);
		}else{
			holder.NO2_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getO3_1();
		holder.O3_1_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.O3_1_textview.setTextColor(Color.RED);
		}else{
			holder.O3_1_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getO3_8();
		holder.O3_8_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.O3_8_textview.setTextColor(Color.RED);
		}else{
			holder.O3_8_textview.setTextColor(0xFF1A1E20);
		}
		
		text4view = arraySites.get(position).getCO();
		holder.CO_textview.setText(text4view);
		if(text4view.equals("NA")){
			holder.CO_textview.setTextColor(Color.RED);
		}else{
			holder.CO_textview.setTextColor(0xFF1A1E20);
		}
		// The AQI test comes before striping so an offline row overrides its stripe; for example,
		// position 2 with AQI "NA" gets the offline drawable, not white. Every branch sets a
		// background, so a reused row drops the offline look once its new AQI is valid.
		if(arraySites.get(position).getAQI().equals("NA")){
			convertView.setBackgroundResource(R.drawable.offline);
		}else if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		} else {
			convertView.setBackgroundColor(Color.rgb(235, 235, 235));
		}
		return convertView;
	}

	/**
	 * Static holder with no reference to the adapter; one instance is stored in each row's tag.
	 */
	public static class Holder {
		TextView siteName_textview;
		TextView AQI_textview;
		TextView PM10_textview;
		TextView PM25_textview;
		TextView SO2_textview;
		TextView NO2_textview;
		TextView O3_1_textview;
		TextView O3_8_textview;
		TextView CO_textview;
	}
}
