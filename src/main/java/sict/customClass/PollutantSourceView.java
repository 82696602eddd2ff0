/*
 * Shows pollution-source readings for one site: a list of Pollutan_Info rows through
 * ListViewAdpter, plus header texts for the exceeded pollutants, the update hour and a unit note.
 * The data constructor stores the site and the list before calling initView, which needs both; the
 * XML constructor leaves them null, so initView only binds the views. getCHpollutanttype maps a
 * type id to a short label.
 */
package sict.customClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.basicClass.DBHelper;
import sict.basicClass.ListViewAdpter;
import sict.beans.Pollutan_Info;
import sict.beans.Site_Info;
import sict.util.Tools;

public class PollutantSourceView extends LinearLayout {
	Tools tls = new Tools();
	Context context;

	private TextView sitename_textview, pollutanttype_textview, unitdescrib_textview;
	private ListView pollutantSourceList;
	private Site_Info site_Info;
	private List<Pollutan_Info> l_Pollutan_Info;
	DBHelper dbh;
	private ListViewAdpter myAdpter;

	public PollutantSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.sd_pollutantsource, this);
		initView();
	}

	public PollutantSourceView(Context context, Site_Info site_Info, List<Pollutan_Info> l_Pollutan_Info) {
		super(context);
		this.context = context;
		this.site_Info = site_Info;
		this.l_Pollutan_Info = l_Pollutan_Info;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.sd_pollutantsource, this);
		dbh = new DBHelper(context);
		initView();
	}

	private void initView() {
		pollutantSourceList = (ListView) findViewById(R.id.pollutantSourceList);
		sitename_textview = (TextView) findViewById(R.id.sitename_textview);
		pollutanttype_textview = (TextView) findViewById(R.id.pollutanttype_textview);
		unitdescrib_textview = (TextView) findViewById(R.id.unitdescrib_textview);
		// Inflated from a layout file, the view has no site and no list and keeps the layout's
		// texts.
		if (site_Info == null || l_Pollutan_Info == null)
			return;
		// The adapter is set and the ListView is then disabled, so the list serves for display
		// only.
		myAdpter = new ListViewAdpter(context, l_Pollutan_Info);
		pollutantSourceList.setAdapter(myAdpter);
		pollutantSourceList.setEnabled(false);
		sitename_textview.setText("超标污染物：" + tls.characterFilter(site_Info.getPollutantwarning()));
		String updateTime = "";
		// The update hour comes from the first row only: its getJcsj text is cut at the first
		// colon, so "08:30" shows as hour 08. An empty list or an empty time shows the no-data
		// text.
		if (l_Pollutan_Info.size() > 0) {
			updateTime = l_Pollutan_Info.get(0).getJcsj();
		}

		if (!updateTime.equals(""))
			pollutanttype_textview.setText("数据更新于" + updateTime.split(":")[0] + "时");
		else {
			pollutanttype_textview.setText("未获得相关数据");
		}

		// The unit note is chosen by a substring test of the first row's name against
		// "TSP,SO2,NOX", so SO2 or NOX gives the mg/m³ note and other names give the mg/L note; an
		// empty list clears it.
		if (l_Pollutan_Info.size() > 0)
			if ("TSP,SO2,NOX".contains(l_Pollutan_Info.get(0).getPollutantname()))
				unitdescrib_textview.setText("注:SO2 NOX TSP 单位：mg/m³");
			else
				unitdescrib_textview.setText("注:NH3 COD 单位：mg/L");
		else
			unitdescrib_textview.setText("");
	}


	/**
	 * Returns the unknown label for null or empty ids and for numbers other than 1 to 3, which map
	 * to three type labels. A non-numeric id makes parseInt throw NumberFormatException to the
	 * caller.
	 */
	public String getCHpollutanttype(String pollutanttypeID) {
		String res = "未知";
		if (pollutanttypeID == null || pollutanttypeID.equals(""))
			return res;
		switch (Integer.parseInt(pollutanttypeID)) {
		case 1:
			res = "气";
			break;
		case 2:
			res = "水";
			break;
		case 3:
			res = "污水";
			break;
		}
		return res;
	}
}
