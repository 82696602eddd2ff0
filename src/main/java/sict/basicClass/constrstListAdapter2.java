/*
 * Feeds a list of string arrays into an Android list, one row per array, and builds each row from
 * the contrastlist2_item layout. The constructor keeps the caller's list reference rather than a
 * copy, so getCount and getItem read its current contents on every call. getView inflates a row
 * only when no recycled view is offered. It caches that row's nine TextViews in a Holder stored as
 * the view's tag, then fills them by index from the array at that position.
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

public class constrstListAdapter2 extends BaseAdapter {

    int p=0;
    /**
     * Each array must hold at least nine entries: index 0 fills the site name and indexes 1 to 8
     * fill the eight value columns in the order set in getView. A shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<String[]> arraySites;
    private LayoutInflater inflater;

    public constrstListAdapter2(Context context, List<String[]> arraySites) {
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

    /**
     * Caches the views of one row from 'contrastlist2_item.xml'.
     */
    public static class Holder {

        TextView c_siteName, c_AQI, c_PM10, c_PM25, c_SO2, c_NO2, c_O3_1, c_O3_8, c_CO;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (view == null) {

            holder = new Holder();
            view = inflater.inflate(R.layout.contrastlist2_item, null);


            holder.c_siteName = (TextView) view.findViewById(R.id.c_siteName);
            holder.c_AQI = (TextView) view.findViewById(R.id.c_AQI);
            holder.c_PM10 = (TextView) view.findViewById(R.id.c_PM10);
            holder.c_PM25 = (TextView) view.findViewById(R.id.c_PM25);
            holder.c_SO2 = (TextView) view.findViewById(R.id.c_SO2);
            holder.c_NO2 = (TextView) view.findViewById(R.id.c_NO2);
            holder.c_O3_1 = (TextView) view.findViewById(R.id.c_O3_1);
            holder.c_O3_8 = (TextView) view.findViewById(R.id.c_O3_8);
            holder.c_CO = (TextView) view.findViewById(R.id.c_CO);

            // A recycled row comes back with this tag, so the else branch can reuse the cached
            // views without repeating the findViewById lookups.
            view.setTag(holder);
        } else {

            holder = (Holder) view.getTag();
        }


        holder.c_siteName.setText(arraySites.get(position)[0]);
        holder.c_AQI.setText(arraySites.get(position)[1]);
        holder.c_PM10.setText(arraySites.get(position)[2]);
        holder.c_PM25.setText(arraySites.get(position)[3]);
        holder.c_SO2.setText(arraySites.get(position)[4]);
        holder.c_NO2.setText(arraySites.get(position)[5]);
        holder.c_O3_1.setText(arraySites.get(position)[6]);
        holder.c_O3_8.setText(arraySites.get(position)[7]);
        holder.c_CO.setText(arraySites.get(position)[8]);

        // alternate row background colors
        if(position%2==0) {
            // Both branches set a color because a recycled view keeps the background of the row it
            // last showed. For example, position 4 gets white and position 5 gets the light grey.
            view.setBackgroundColor(Color.rgb(255, 255, 255));
        }else{
            view.setBackgroundColor(Color.rgb(235, 235, 235));
        }


        return view;
    }


}
