/*
 * Binds a list of String arrays to rows of the aqisort_listitem layout for a ListView. getView
 * reuses a recycled row when one is passed in, writes five fields of the row's array into its
 * views, colors the level cell by its text and sets the row background. The other overrides read
 * straight from the list by position. Each array needs at least five entries, since getView reads
 * indices 0 to 4.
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

/**
 * AQISort页面的ListView中数据适配器
 */
public class AQISortAdapter extends BaseAdapter {
    private List<String[]> arraySites;//数据源数组
    private LayoutInflater inflater;
    int p = 0;

    public AQISortAdapter(Context context, List<String[]> arraySites) {
        this.arraySites = arraySites;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        //初始化ViewHolder
        MyHolder mHolder;
        // Views are looked up only when a row is first inflated; the holder is kept in the row's
        // tag so a recycled row skips findViewById.
        if (convertView == null) {
            mHolder = new MyHolder();
            convertView = inflater.inflate(R.layout.aqisort_listitem, null);
            mHolder.sort_pm = (TextView) convertView
                    .findViewById(R.id.sort_pm);
            mHolder.sort_city = (TextView) convertView
                    .findViewById(R.id.sort_city);
            mHolder.sort_aqi = (TextView) convertView
                    .findViewById(R.id.sort_aqi);
            mHolder.sort_sywrw = (TextView) convertView
                    .findViewById(R.id.sort_sywrw);
            mHolder.sort_level = (TextView) convertView
                    .findViewById(R.id.sort_level);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyHolder) convertView.getTag();
        }

        //开始赋值
        mHolder.sort_pm.setText(arraySites.get(position)[0]);

        String cityname = arraySites.get(position)[1];
        mHolder.sort_city.setText(cityname);

        mHolder.sort_aqi.setText(arraySites.get(position)[2]);

        String sywrw = arraySites.get(position)[4];
        // A null, empty, "-" or single-space value is shown as "/", so this cell is not left
        // blank.
        if(sywrw==null)
            mHolder.sort_sywrw.setText("/");
        else if(sywrw.equals("")||sywrw.equals("-")||sywrw.equals(" "))
            mHolder.sort_sywrw.setText("/");
        else
            mHolder.sort_sywrw.setText(sywrw);

        mHolder.sort_level.setText(arraySites.get(position)[3]);

        // Each of the six level texts gets its own color and any other text gets rgb(235, 235,
        // 235); a null level throws NullPointerException here.
        String lvl = arraySites.get(position)[3];
        if (lvl.equals("优"))
            mHolder.sort_level.setBackgroundColor(0xff58b431);
        else if (lvl.equals("良"))
            mHolder.sort_level.setBackgroundColor(0xffefea3a);
        else if (lvl.equals("轻度污染"))
            mHolder.sort_level.setBackgroundColor(0xffef7b1b);
        else if (lvl.equals("中度污染"))
            mHolder.sort_level.setBackgroundColor(0xffe71f19);
        else if (lvl.equals("重度污染"))
            mHolder.sort_level.setBackgroundColor(0xff761c77);
        else if (lvl.equals("严重污染"))
            mHolder.sort_level.setBackgroundColor(0xff78171c);
        else
            mHolder.sort_level.setBackgroundColor(Color.rgb(235, 235, 235));


        // The background is set on every call because a recycled row still carries the previous
        // row's background. A row whose city is exactly "沈阳" gets the exceeds drawable at any
        // position, and other rows alternate: position 4 gives 4 % 2 == 0 and so rgb(255, 255,
        // 255), while position 5 gets rgb(235, 235, 235).
        if(cityname.equals("沈阳"))
            convertView.setBackgroundResource(R.drawable.exceeds);
        else if (position % 2 == 0)
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        else
            convertView.setBackgroundColor(Color.rgb(235, 235, 235));
        return convertView;
    }

    /**
     * One instance is created per inflated row and stored in that row's tag.
     */
    public static class MyHolder {
        TextView sort_pm;
        TextView sort_city;
        TextView sort_sywrw;
        TextView sort_aqi;
        TextView sort_level;
    }

}
