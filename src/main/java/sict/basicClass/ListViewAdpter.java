/*
 * Adapter that shows each Pollutan_Info as a row with name, measured content, standard and the
 * exceedance multiple, reusing views through the Holder in each view's tag. getView computes the
 * multiple itself and highlights rows where it is non-zero.
 */
package sict.basicClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.beans.Pollutan_Info;
import sict.util.Tools;

/*
 * 所要实现的功能：ListView的适配器
 */
public class ListViewAdpter extends BaseAdapter {

	public static class Holder {
		TextView pollutantname;
		TextView pollutantcontent;
		TextView stardardcontent;
		TextView multiple;
	}

	private Tools tls = new Tools();
	Button bt = null;

	private LayoutInflater inflater;
	/**
	 * Held by reference; getCount and getView read it directly.
	 */
	private List<Pollutan_Info> arrayPollutan;

	int p = 0;

	public ListViewAdpter(Context context, List<Pollutan_Info> arrayPollutan) {
		this.arrayPollutan = arrayPollutan;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return arrayPollutan.size();
	}

	public Object getItem(int position) {
		return arrayPollutan.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listview_item, null);

			holder.pollutantname = (TextView) convertView
					.findViewById(R.id.pollutantname_textview);
			holder.pollutantcontent = (TextView) convertView
					.findViewById(R.id.pollutantcontent_textview);
			holder.stardardcontent = (TextView) convertView
					.findViewById(R.id.stardardcontent_textview);
			holder.multiple = (TextView) convertView
					.findViewById(R.id.multiple_textview);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		String s_pollutantcontent = arrayPollutan.get(position)
				.getPollutantcontent();
		String s_stardardcontent = arrayPollutan.get(position)
				.getStardardcontent();

		holder.pollutantname.setText(arrayPollutan.get(position)
				.getPollutantname());
		holder.pollutantcontent.setText(s_pollutantcontent);
		holder.stardardcontent.setText(s_stardardcontent);

		// 超标倍数，保留一位小数
		float s_multiple = 0;

		// Runs only when Tools.characterFilter leaves both strings non-empty, and parsing then
		// uses the unfiltered strings; otherwise the multiple stays 0.
		if (!tls.characterFilter(s_pollutantcontent).equals("")
				&& !tls.characterFilter(s_stardardcontent).equals("")) {

			float i_pollutantcontent = Float.parseFloat(s_pollutantcontent);
			float i_stardardcontent = Float.parseFloat(s_stardardcontent);

			if (i_pollutantcontent > i_stardardcontent) {
				// Relative excess rounded to one decimal: content 25 over standard 10 gives 1.5 *
				// 10 = 15, shown as "1.5"; 10.4 over 10 rounds to 0 and is not highlighted. The
				// float cast keeps the division by 10 from truncating.
				s_multiple = (float) Math.round((i_pollutantcontent - i_stardardcontent)
						/ i_stardardcontent * 10) / 10;
			}
		}

		// Shown as "0.0" when there is no excess.
		holder.multiple.setText(s_multiple + "");
		if(s_multiple != 0){
			convertView.setBackgroundResource(R.drawable.exceed);
		}else{
			// Clears the highlight a recycled row may still carry.
			convertView.setBackgroundResource(0);
		}
		
		return convertView;
	}

}
