/*
 * Each row is inflated once, with its views cached in a Holder stored as the view's tag, then
 * refilled on reuse. bindSite fills the icons, name and district from the row map, and getView
 * adds the warning text, keep text and check box. Missing map values show as empty text.
 * checkState is indexed by row position and needs an entry for every row.
 */
package sict.customClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 污染源选择列表的适配器：类型图标、控制级别图标、名称、所属区县、超标污染物、关注状态和勾选框。
 * 勾选框的状态写入共享的checkState，一行一个。
 */
public class MyPollutantAdapter extends BaseAdapter {

	public static class Holder {
		ImageView pollutypeimg;
		ImageView controltypeimg;
		TextView sitename;
		TextView sitedestinate;
		TextView pollutantwarning;
		TextView keep;
		CheckBox check;
	}

	protected LayoutInflater inflater;
	protected List<Map<String, Object>> listItems;
	protected int resource;
	/**
	 * Held as the caller's own list, so the owner reads the user's choices from it directly, one
	 * entry per row index.
	 */
	private ArrayList<Boolean> checkState;

	public MyPollutantAdapter(Context context, List<Map<String, Object>> listItems, int resource,
			ArrayList<Boolean> checkState) {
		this.listItems = listItems;
		this.resource = resource;
		this.checkState = checkState;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, so they change when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(resource, null);
			holder.pollutypeimg = (ImageView) convertView.findViewById(R.id.pollutypeimg);
			holder.controltypeimg = (ImageView) convertView.findViewById(R.id.controltypeimg);
			holder.sitename = (TextView) convertView.findViewById(R.id.sitename3);
			holder.sitedestinate = (TextView) convertView.findViewById(R.id.sitedestinate);
			holder.pollutantwarning = (TextView) convertView.findViewById(R.id.pollutantwarning3);
			holder.keep = (TextView) convertView.findViewById(R.id.keep3);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = listItems.get(position);
		bindSite(map, holder.pollutypeimg, holder.controltypeimg, holder.sitename, holder.sitedestinate);
		holder.pollutantwarning.setText(text(map.get("warning")));
		holder.keep.setText(text(map.get("keep")));
		// 复用的行先去掉旧的监听，再显示本行的勾选状态
		holder.check.setOnCheckedChangeListener(null);
		// A list shorter than the rows makes get throw, and a null entry fails when unboxed.
		holder.check.setChecked(checkState.get(position));
		// A new listener per bind captures this row's position, so a recycled view writes to the
		// row it now shows.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkState.set(position, isChecked);
			}
		});
		return convertView;
	}

	/**
	 * 填写一行共有的内容：类型"1"为气、"2""3"为水的图标，控制级别"1"国控、"2"市控的图标，名称和所属区县
	 */
	static void bindSite(Map<String, Object> map, ImageView pollutypeimg, ImageView controltypeimg,
			TextView sitename, TextView sitedestinate) {
		// Values are compared as text, so a stored Integer 1 still matches, since its toString is
		// "1".
		String type = text(map.get("pollutanttype"));
		// The control level is read from the map key "controltypeimg".
		String control = text(map.get("controltypeimg"));
		if (type.equals("1")) {
			pollutypeimg.setImageResource(R.drawable.qi);
		} else if (type.equals("2") || type.equals("3")) {
			pollutypeimg.setImageResource(R.drawable.shui);
		} else {
			// Unknown codes clear the image so a recycled row does not keep the previous row's
			// icon.
			pollutypeimg.setImageDrawable(null);
		}
		if (control.equals("1")) {
			controltypeimg.setImageResource(R.drawable.guo);
		} else if (control.equals("2")) {
			controltypeimg.setImageResource(R.drawable.shi);
		} else {
			controltypeimg.setImageDrawable(null);
		}
		sitename.setText(text(map.get("sitename")));
		sitedestinate.setText(text(map.get("sitedestinate")));
	}

	private static String text(Object o) {
		// Turns null into "" so a missing key shows as blank text instead of failing.
		return o == null ? "" : o.toString();
	}
}
