/*
 * Lists the connection state of sites, one SiteState per row of the listitem_siteinfo layout, with
 * a Holder in each row's tag to avoid repeated view lookups. Each row shows a status icon, a
 * shortened station ID, the site name, a trimmed IP text and a connection message. The row is
 * colored black when the communication mode is "1" and red otherwise. getCHlevel separately turns
 * level codes into Chinese air quality labels.
 */
package sict.basicClass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.beans.SiteState;

public class SiteInfoListAdapter extends BaseAdapter{
	private List<SiteState> arraySites;
	private LayoutInflater inflater;
	int p = 0;
	
	public SiteInfoListAdapter(Context context, List<SiteState> arraySites) {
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
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listitem_siteinfo, null);
			holder.communicationMode_img = (ImageView) convertView.findViewById(R.id.communicationMode_img);
			holder.stationID_tv = (TextView) convertView.findViewById(R.id.stationID_tv);
			holder.StationName_tv = (TextView) convertView.findViewById(R.id.StationName_tv);
			holder.ip_tv = (TextView) convertView.findViewById(R.id.ip_tv);
			holder.minuteTimer_tv = (TextView) convertView.findViewById(R.id.minuteTimer_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Any mode other than exactly "1" counts as failed, and a null mode throws
		// NullPointerException. Both branches set every color so that recycled rows are repainted.
		if(arraySites.get(position).getCommunicationMode().equals("1"))
		{
			holder.communicationMode_img.setImageResource(R.drawable.common_icon_right);
			holder.stationID_tv.setTextColor(Color.BLACK);
			holder.StationName_tv.setTextColor(Color.BLACK);
			holder.ip_tv.setTextColor(Color.BLACK);
			holder.minuteTimer_tv.setTextColor(Color.BLACK);
		}else{
			holder.communicationMode_img.setImageResource(R.drawable.common_icon_wrong);
			holder.stationID_tv.setTextColor(Color.RED);
			holder.StationName_tv.setTextColor(Color.RED);
			holder.ip_tv.setTextColor(Color.RED);
			holder.minuteTimer_tv.setTextColor(Color.RED);
		}
		String s_StationID = arraySites.get(position).getStationID();
		// Drops the first seven characters, so "ABCDEFG123" shows "123"; an ID shorter than seven
		// characters makes substring throw.
		holder.stationID_tv.setText(s_StationID.substring(7));
		holder.StationName_tv.setText(arraySites.get(position).getStationName());
		String s_Ip = arraySites.get(position).getIp();
		holder.ip_tv.setText(s_Ip.substring(8, s_Ip.length()-2));
		String s_minuteTimer = arraySites.get(position).getMinuteTimer();
		// A timer of "0" shows 通讯正常 (communication normal). Any other value, such as "15", shows
		// 通讯中断 (communication interrupted), with (15分钟), the minutes, on a second line.
		if(s_minuteTimer.equals("0")){
			holder.minuteTimer_tv.setText("通讯正常");
		}else{
			holder.minuteTimer_tv.setText("通讯中断\n("+s_minuteTimer+"分钟)");
		}
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		} else {
			convertView.setBackgroundColor(Color.rgb(235, 235, 235));
		}
		return convertView;
	}

	public static class Holder {
		ImageView communicationMode_img;
		TextView stationID_tv;
		TextView StationName_tv;
		TextView ip_tv;
		TextView minuteTimer_tv;
	}
	/**
	 * Maps "1" through "6" to labels running from 优 (excellent) to 严重污染 (severe pollution). Any
	 * other string gives "/", and null throws NullPointerException.
	 */
	public String getCHlevel(String numlevel){
		String res = null;
		if(numlevel.equals("1")){
			res = "优";
		}else if(numlevel.equals("2")){
			res = "良";
		}else if(numlevel.equals("3")){
			res = "轻度污染";
		}else if(numlevel.equals("4")){
			res = "中度污染";
		}else if(numlevel.equals("5")){
			res = "重度污染";
		}else if(numlevel.equals("6")){
			res = "严重污染";
		}else{
			res = "/";
		}
		return res;
	}

}
