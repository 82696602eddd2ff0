/*
 * Shows a list of string arrays in rows of the contrastlist1_item layout, one array per row.
 * Element 0 fills the time column and elements 1 to 6 fill six value columns. Rows are reused
 * through a Holder kept in the view tag, and they alternate white and light gray.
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

public class constrstListAdapter1 extends BaseAdapter{
	/**
	 * Stored as given, so getCount and getView always read the caller's current list.
	 */
	private List<String[]> arraySites;
	private LayoutInflater inflater;
	int p = 0;
	
	public constrstListAdapter1(Context context, List<String[]> arraySites) 
	{
		this.arraySites = arraySites;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() 
	{
		return arraySites.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return arraySites.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// A new row is inflated only when none can be recycled; its seven TextViews are looked up
		// once and saved in the tag.
		if (convertView == null) 
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.contrastlist1_item, null);

			holder.contrast_time = (TextView) convertView.findViewById(R.id.contrast_time);
			
			holder.contrast_1 = (TextView) convertView.findViewById(R.id.contrast_1);
			holder.contrast_2 = (TextView) convertView.findViewById(R.id.contrast_2);
			holder.contrast_3 = (TextView) convertView.findViewById(R.id.contrast_3);
			holder.contrast_4 = (TextView) convertView.findViewById(R.id.contrast_4);
			holder.contrast_5 = (TextView) convertView.findViewById(R.id.contrast_5);
			holder.contrast_6 = (TextView) convertView.findViewById(R.id.contrast_6);
			
			convertView.setTag(holder);
		} 
		else
		{
			holder = (Holder) convertView.getTag();
		}
		
		// Each array needs at least seven elements, or indexing throws
		// ArrayIndexOutOfBoundsException; any elements past the seventh are ignored.
		holder.contrast_time.setText(arraySites.get(position)[0]);
		
		holder.contrast_1.setText(arraySites.get(position)[1]);
		holder.contrast_2.setText(arraySites.get(position)[2]);
		holder.contrast_3.setText(arraySites.get(position)[3]);
		holder.contrast_4.setText(arraySites.get(position)[4]);
		holder.contrast_5.setText(arraySites.get(position)[5]);
		holder.contrast_6.setText(arraySites.get(position)[6]);
		
		// Both branches set a color so a recycled row never keeps its old stripe; odd positions
		// such as 1 get the 235 gray.
		if (position % 2 == 0) 
		{
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		
		} 
		else 
		{
			convertView.setBackgroundColor(Color.rgb(235, 235, 235));
		}
		return convertView;
	}

	public static class Holder 
	{
		TextView contrast_time;		
		TextView contrast_1;
		TextView contrast_2;
		TextView contrast_3;
		TextView contrast_4;
		TextView contrast_5;
		TextView contrast_6;		
	}
}
