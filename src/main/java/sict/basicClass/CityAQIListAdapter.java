/*
 * Binds a list of String arrays to rows of the cityaqi_listitem layout, putting indices 0 to 3
 * into the date, AQI, sywrw and level views. getView reuses recycled rows through a Holder kept in
 * the view tag. It converts the level digit to its Chinese name with getCHlevel and colors the
 * level cell by the same digit. Row backgrounds alternate by position, so each array needs at
 * least four entries.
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
 * CityAQIList页面的ListView中数据适配器
 */
public class CityAQIListAdapter extends BaseAdapter {
    private List<String[]> arraySites;//数据源数组
    private LayoutInflater inflater;
    int p = 0;

    public CityAQIListAdapter(Context context, List<String[]> arraySites) {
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
        Holder mHolder;
        // Only a newly inflated row runs findViewById; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = inflater.inflate(R.layout.cityaqi_listitem, null);
            mHolder.cityList_date = (TextView) convertView
                    .findViewById(R.id.cityList_date);
            mHolder.cityList_AQI = (TextView) convertView
                    .findViewById(R.id.cityList_AQI);
            mHolder.cityList_sywrw = (TextView) convertView
                    .findViewById(R.id.cityList_sywrw);
            mHolder.cityList_level = (TextView) convertView
                    .findViewById(R.id.cityList_level);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        //开始赋值
        mHolder.cityList_date.setText(arraySites.get(position)[0]);

        mHolder.cityList_AQI.setText(arraySites.get(position)[1]);

        mHolder.cityList_sywrw.setText(arraySites.get(position)[2]);

        // The level is stored as a digit string. For example, "3" is shown as 轻度污染 and gets the
        // third color, while anything outside "1" to "6" shows "/" on rgb(235, 235, 235). A null
        // level throws NullPointerException in getCHlevel.
        mHolder.cityList_level.setText(getCHlevel(arraySites.get(position)[3]));
        String lvl = arraySites.get(position)[3];
        if (lvl.equals("1"))
            mHolder.cityList_level.setBackgroundColor(0xff58b431);
        else if (lvl.equals("2"))
            mHolder.cityList_level.setBackgroundColor(0xffefea3a);
        else if (lvl.equals("3"))
            mHolder.cityList_level.setBackgroundColor(0xffef7b1b);
        else if (lvl.equals("4"))
            mHolder.cityList_level.setBackgroundColor(0xffe71f19);
        else if (lvl.equals("5"))
            mHolder.cityList_level.setBackgroundColor(0xff761c77);
        else if (lvl.equals("6"))
            mHolder.cityList_level.setBackgroundColor(0xff78171c);
        else
            mHolder.cityList_level.setBackgroundColor(Color.rgb(235, 235, 235));


        // The background is set on every call because a recycled row keeps its old one. Even
        // positions get rgb(255, 255, 255) and odd ones rgb(235, 235, 235), so position 7 gets the
        // gray.
        if (position % 2 == 0)
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        else
            convertView.setBackgroundColor(Color.rgb(235, 235, 235));
        return convertView;
    }

    /**
     * Maps "1" to "6" to the same six level names that AQISortAdapter checks as text; any other
     * string gives "/".
     */
    public String getCHlevel(String numlevel) {
        String czlevel;
        if (numlevel.equals("1"))
            czlevel = "优";
        else if (numlevel.equals("2"))
            czlevel = "良";
        else if (numlevel.equals("3"))
            czlevel = "轻度污染";
        else if (numlevel.equals("4"))
            czlevel = "中度污染";
        else if (numlevel.equals("5"))
            czlevel = "重度污染";
        else if (numlevel.equals("6"))
            czlevel = "严重污染";
        else
            czlevel = "/";

        return czlevel;
    }

    /**
     * Holds the four TextViews of one row; one instance is made per inflated row and kept in its
     * tag.
     */
    public static class Holder {
        TextView cityList_date;
        TextView cityList_AQI;
        TextView cityList_sywrw;
        TextView cityList_level;
    }

}
