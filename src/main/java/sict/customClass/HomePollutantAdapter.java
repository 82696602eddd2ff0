/*
 * Reuses MyPollutantAdapter's list, inflater and layout resource but builds a shorter row. getView
 * inflates or recycles a row, caches its four views in a Holder tag, then fills them through the
 * shared bindSite. The check-state list passed in is kept by the parent but never read here.
 */
package sict.customClass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页超标污染源列表的适配器：类型图标、控制级别图标、名称和所属区县（没有勾选框）
 */
public class HomePollutantAdapter extends MyPollutantAdapter {

	/**
	 * A separate holder because this layout uses the h_ ids. A recycled row must come from this
	 * adapter, or the tag cast fails.
	 */
	public static class Holder {
		ImageView pollutypeimg;
		ImageView controltypeimg;
		TextView sitename;
		TextView sitedestinate;
	}

	public HomePollutantAdapter(Context context, List<Map<String, Object>> listItems, int resource,
			ArrayList<Boolean> checkState) {
		super(context, listItems, resource, checkState);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(resource, null);
			holder.pollutypeimg = (ImageView) convertView.findViewById(R.id.h_pollutypeimg);
			holder.controltypeimg = (ImageView) convertView.findViewById(R.id.h_controltypeimg);
			holder.sitename = (TextView) convertView.findViewById(R.id.h_sitename3);
			holder.sitedestinate = (TextView) convertView.findViewById(R.id.h_sitedestinate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bindSite(listItems.get(position), holder.pollutypeimg, holder.controltypeimg, holder.sitename,
				holder.sitedestinate);
		return convertView;
	}
}
