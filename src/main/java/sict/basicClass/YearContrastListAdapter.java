/*
 * Binds YearContrast_List items to rows of the yearcontrast_listview layout, showing a year and
 * five pollutant values (PM10, PM2.5, SO2, NO2 and O3 8) per row. Rows are recycled through a
 * Holder in the view tag, every text is rewritten on each call, and rows alternate white and light
 * gray.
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

import sict.beans.YearContrast_List;

public class YearContrastListAdapter extends BaseAdapter{
	private List<YearContrast_List> arraySites;
	private LayoutInflater inflater;
	int p = 0;

public YearContrastListAdapter(Context context, List<YearContrast_List> arraySites) {

	this.arraySites = arraySites;
	inflater = LayoutInflater.from(context);
}

public int getCount() {
	return arraySites.size();
}

public Object getItem(int position) {
	return arraySites.get(position);
}

public long getItemId(int position) {
	return position;
}

public View getView(int position, View convertView, ViewGroup parent) {
	Holder holder;
	// The layout is inflated and its six TextViews looked up only when no recycled row is given;
	// reused rows take them from the holder in the tag.
	if (convertView == null) {
		holder = new Holder();
		convertView = inflater.inflate(R.layout.yearcontrast_listview, null);

		holder.year_textview = (TextView) convertView.findViewById(R.id.year_textview);
		holder.PM10_textview = (TextView) convertView.findViewById(R.id.PM10_textview);
		holder.PM25_textview = (TextView) convertView.findViewById(R.id.PM25_textview);
		holder.SO2_textview = (TextView) convertView.findViewById(R.id.SO2_textview);
		holder.NO2_textview = (TextView) convertView.findViewById(R.id.NO2_textview);
		holder.O3_8_textview = (TextView) convertView.findViewById(R.id.O3_8_textview);
		
		convertView.setTag(holder);
	} else {
		holder = (Holder) convertView.getTag();
	}
	holder.year_textview.setText(arraySites.get(position).getYear());
	holder.PM10_textview.setText(arraySites.get(position).getPM10());
	holder.PM25_textview.setText(arraySites.get(position).getPM25());
	holder.SO2_textview.setText(arraySites.get(position).getSO2());
	holder.NO2_textview.setText(arraySites.get(position).getNO2());
	holder.O3_8_textview.setText(arraySites.get(position).getO3_8());
	
	// For example, position 4 gives 4 % 2 = 0 and a white row, while position 5 gives the 235
	// gray.
	if (position % 2 == 0) {
		convertView.setBackgroundColor(Color.rgb(255, 255, 255));
	} else {
		convertView.setBackgroundColor(Color.rgb(235, 235, 235));
	}
	return convertView;
}

public static class Holder {
	TextView year_textview;
	TextView PM10_textview;
	TextView PM25_textview;
	TextView SO2_textview;
	TextView NO2_textview;
	TextView O3_8_textview;
}
}
