/*
 * Adapter that shows each String[] of the list as one row of eight text cells, reusing row views
 * through the JbHolder stored in each view's tag and shading alternate rows.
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

/*
 * 所要实现的功能：ListView的适配器
 */
public class JbAdapter extends BaseAdapter {
	/**
	 * Caches the eight cell views of one inflated row so getView skips findViewById on reuse.
	 */
	public static class JbHolder {
		TextView jb_year;
		TextView jb_yl;
	    TextView jb_1;
	    TextView jb_2;
	    TextView jb_3;
	    TextView jb_4;
	    TextView jb_5;
	    TextView jb_6;
	}

	private LayoutInflater inflater;
	/**
	 * Held by reference, so edits to the caller's list appear after notifyDataSetChanged.
	 */
	private List<String[]> arraySites;
	int p = 0;

	public JbAdapter(Context context, List<String[]> list) {
		arraySites = list;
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JbHolder jbholder = null;
		// Only a fresh row is inflated and looked up; a recycled row brings its holder in its tag.
		if (convertView == null) {
			jbholder = new JbHolder();
			convertView = inflater.inflate(R.layout.jb_listitem, null);

			jbholder.jb_year = (TextView) convertView.findViewById(R.id.jb_year);
			jbholder.jb_yl = (TextView) convertView.findViewById(R.id.jb_yl);
			jbholder.jb_1 = (TextView) convertView.findViewById(R.id.jb_1);
			jbholder.jb_2 = (TextView) convertView.findViewById(R.id.jb_2);
			jbholder.jb_3 = (TextView) convertView.findViewById(R.id.jb_3);
			jbholder.jb_4 = (TextView) convertView.findViewById(R.id.jb_4);
			jbholder.jb_5 = (TextView) convertView.findViewById(R.id.jb_5);
			jbholder.jb_6 = (TextView) convertView.findViewById(R.id.jb_6);
			
			convertView.setTag(jbholder);
		} else {
			jbholder = (JbHolder) convertView.getTag();
		}
		
		// Each entry needs at least eight strings: index 0 for the year, 1 for jb_yl, 2 to 7 for
		// jb_1 to jb_6; a shorter array throws ArrayIndexOutOfBoundsException.
		jbholder.jb_year.setText(arraySites.get(position)[0]);
		
		jbholder.jb_yl.setText(arraySites.get(position)[1]);
		
		jbholder.jb_1.setText(arraySites.get(position)[2]);
		jbholder.jb_2.setText(arraySites.get(position)[3]);
		jbholder.jb_3.setText(arraySites.get(position)[4]);
		jbholder.jb_4.setText(arraySites.get(position)[5]);
		jbholder.jb_5.setText(arraySites.get(position)[6]);
		jbholder.jb_6.setText(arraySites.get(position)[7]);
		

		// Both branches set a color, so a recycled row never keeps the other parity's shade: even
		// rows white, odd rows light gray.
		if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));    
        } else {    
           convertView.setBackgroundColor(Color.rgb(235, 235, 235));    
        }
		return convertView;
	}

}
