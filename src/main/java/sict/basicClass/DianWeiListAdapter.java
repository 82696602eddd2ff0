/*
 * Shows a list of SiteDetails_List entries as rows inflated from dianweilst_item, one row per
 * entry, with the position used as the item id. getView reuses a recycled row through the Holder
 * kept in its tag, so findViewById runs only when a row is first inflated. It then copies the
 * entry's name, AQI and pollutant values into text views. The level image comes from
 * BackGroundSelector.getLevel_img, and the control badge is chosen from the control code. The list
 * is kept by reference and no method here refreshes it.
 */
package sict.basicClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.beans.SiteDetails_List;

public class DianWeiListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<SiteDetails_List> sdlist;

    public DianWeiListAdapter(Context context, List<SiteDetails_List> sdlist)
    {
        this.sdlist = sdlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return sdlist.size();
    }

    @Override
    public Object getItem(int position)
    {
        return sdlist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Shared across calls and valid only during one getView. Each row keeps its own holder in its
     * tag.
     */
    Holder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.dianweilst_item, null);
            holder.sitename_d = (TextView) convertView.findViewById(R.id.sitename_d);
            holder.sitecontrol_d = (ImageView) convertView.findViewById(R.id.control_d);
            holder.api_d = (TextView) convertView.findViewById(R.id.api_d);
            holder.level_d = (ImageView) convertView.findViewById(R.id.level_d);
            holder.mainpollutant_d = (TextView) convertView.findViewById(R.id.mainpollutant_d);
            holder.PM25_d = (TextView) convertView.findViewById(R.id.PM25_d);
            holder.PM10_d = (TextView) convertView.findViewById(R.id.PM10_d);
            holder.SO2_d = (TextView) convertView.findViewById(R.id.SO2_d);
            holder.NO2_d = (TextView) convertView.findViewById(R.id.NO2_d);
            holder.O3_1_d = (TextView) convertView.findViewById(R.id.O3_1_d);
            holder.O3_8_d = (TextView) convertView.findViewById(R.id.O3_8_d);
            holder.CO_d = (TextView) convertView.findViewById(R.id.CO_d);
            // Storing the holder lets the else branch below skip the view lookups when the row is
            // recycled.
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }


        // Every view is rewritten on each call, because a recycled row still shows the previous
        // entry's values. That is also why both else branches below clear the badge explicitly.
        holder.sitename_d.setText(sdlist.get(position).getSiteName());

        holder.api_d.setText(sdlist.get(position).getAQI());
        holder.level_d.setImageResource(new BackGroundSelector().getLevel_img(sdlist.get(position).getLevel()));
        holder.mainpollutant_d.setText(sdlist.get(position).getMainPollutant());
        holder.PM25_d.setText(sdlist.get(position).getPM25());
        holder.PM10_d.setText(sdlist.get(position).getPM10());
        holder.SO2_d.setText(sdlist.get(position).getSO2());
        holder.NO2_d.setText(sdlist.get(position).getNO2());
        holder.O3_1_d.setText(sdlist.get(position).getO3_1());
        holder.O3_8_d.setText(sdlist.get(position).getO3_8());
        holder.CO_d.setText(sdlist.get(position).getCO());
        // "1" and "2" pick the two control badges, and any other value, null included, clears the
        // image.
        if (sdlist.get(position).getSiteControl() != null)
        {
            if (sdlist.get(position).getSiteControl().equals("1"))
            {
                holder.sitecontrol_d.setImageResource(R.drawable.guo);
            }
            else if (sdlist.get(position).getSiteControl().equals("2"))
            {
                holder.sitecontrol_d.setImageResource(R.drawable.shi);
            }
            else
            {
                holder.sitecontrol_d.setImageDrawable(null);
            }
        }
        else
        {
            holder.sitecontrol_d.setImageDrawable(null);
        }


        return convertView;
    }

    /**
     * Caches the child views of one inflated row.
     */
    public static class Holder
    {
        TextView sitename_d;
        ImageView sitecontrol_d;
        TextView api_d;
        ImageView level_d;
        TextView mainpollutant_d;
        TextView PM25_d;
        TextView PM10_d;
        TextView SO2_d;
        TextView NO2_d;
        TextView O3_1_d;
        TextView O3_8_d;
        TextView CO_d;

    }

}
