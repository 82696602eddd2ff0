/*
 * Feeds string arrays to a list view through the pm_listitem layout, one array per row. The list
 * calls getCount and getItem to read the data and getView to fill a new or recycled row. A
 * PmHolder kept in the row's tag saves the thirteen view lookups when a row is reused. Element 0
 * goes to the year column and elements 1 to 12 go to pm_1 through pm_12.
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

public class PmAdapter extends BaseAdapter{
	private List<String[]> arraySites;
	private LayoutInflater inflater;
	int p = 0;
	
	public PmAdapter(Context context, List<String[]> arraySites) 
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
		PmHolder holder;
		// With no row to recycle, a new one is inflated and its views are found once; otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) 
		{
			holder = new PmHolder();
			convertView = inflater.inflate(R.layout.pm_listitem, null);

			holder.pm_year = (TextView) convertView.findViewById(R.id.pm_year);
			
			holder.pm_1 = (TextView) convertView.findViewById(R.id.pm_1);
			holder.pm_2 = (TextView) convertView.findViewById(R.id.pm_2);
			holder.pm_3 = (TextView) convertView.findViewById(R.id.pm_3);
			holder.pm_4 = (TextView) convertView.findViewById(R.id.pm_4);
			holder.pm_5 = (TextView) convertView.findViewById(R.id.pm_5);
			holder.pm_6 = (TextView) convertView.findViewById(R.id.pm_6);
			holder.pm_7 = (TextView) convertView.findViewById(R.id.pm_7);
			holder.pm_8 = (TextView) convertView.findViewById(R.id.pm_8);
			holder.pm_9 = (TextView) convertView.findViewById(R.id.pm_9);
			holder.pm_10 = (TextView) convertView.findViewById(R.id.pm_10);
			holder.pm_11 = (TextView) convertView.findViewById(R.id.pm_11);
			holder.pm_12 = (TextView) convertView.findViewById(R.id.pm_12);
			
			convertView.setTag(holder);
		} 
		else
		{
			holder = (PmHolder) convertView.getTag();
		}
		
		// All fields are set on every call because a recycled row still shows its last data; each
		// array needs at least 13 elements, or indexing throws ArrayIndexOutOfBoundsException.
		holder.pm_year.setText(arraySites.get(position)[0]);
		
		holder.pm_1.setText(arraySites.get(position)[1]);
		holder.pm_2.setText(arraySites.get(position)[2]);
		holder.pm_3.setText(arraySites.get(position)[3]);
		holder.pm_4.setText(arraySites.get(position)[4]);
		holder.pm_5.setText(arraySites.get(position)[5]);
		holder.pm_6.setText(arraySites.get(position)[6]);
		holder.pm_7.setText(arraySites.get(position)[7]);
		holder.pm_8.setText(arraySites.get(position)[8]);
		holder.pm_9.setText(arraySites.get(position)[9]);
		holder.pm_10.setText(arraySites.get(position)[10]);
		holder.pm_11.setText(arraySites.get(position)[11]);
		holder.pm_12.setText(arraySites.get(position)[12]);
		
		// Even rows are white and odd rows light gray; for example, position 3 gives 3 % 2 = 1 and
		// so the 235 gray. Both branches set a color so a reused row never keeps its old shade.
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

	public static class PmHolder 
	{
		TextView pm_year;
		TextView pm_1;
		TextView pm_2;
		TextView pm_3;
		TextView pm_4;
		TextView pm_5;
		TextView pm_6;
		TextView pm_7;
		TextView pm_8;
		TextView pm_9;
		TextView pm_10;
		TextView pm_11;
		TextView pm_12;
	}
}
