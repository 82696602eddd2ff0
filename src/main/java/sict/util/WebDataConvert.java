/*
 * Moves monitoring data from web-service replies into local Site_Info and Pollutan_Info tables,
 * then reads those tables back as beans, maps and arrays for screens. The init methods fetch flat
 * string lists or bean lists and cut them into fixed-width groups. Each one rewrites the rows of
 * one sitemark or pollutanttype: '1', '4' and '5' hold air sites, forecasts and the daily report,
 * '2' holds water sites and '3' holds pollutant sources. The getters filter on those same codes,
 * so an init method must run before its reader returns rows. Every database access opens its own
 * DBHelper and closes it in the same method, and sqlLiteral quotes caller values in many of the
 * queries.
 */
package sict.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ac.galrazo.sysemapp.WaterParticularsActivity;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import sict.basicClass.DBHelper;
import sict.basicClass.Grid_Item;
import sict.basicClass.WebServiceHelper;
import sict.beans.Forcast_Info;
import sict.beans.GasData;
import sict.beans.Pollutan_Info;
import sict.beans.PollutantDeatils_info;
import sict.beans.SiteDetails_List;
import sict.beans.SiteDetails_info;
import sict.beans.SiteMap;
import sict.beans.SiteState;
import sict.beans.Site_Info;
import sict.beans.WaterData;
import sict.beans.WaterSection;
import sict.beans.Weather_Info;
import sict.beans.YearContrast_List;
import sict.statics.Statics_String;

public class WebDataConvert {
	/**
	 * Created anew by getXMLData and getWaterXMLData before each parse.
	 */
	private DecodePollutantSiteInfo decodeSites;
	/**
	 * Shared Tools instance whose getCurrentTime, characterFilter, getLevelByAQI, getDate and
	 * getCurrentYear calls are used throughout.
	 */
	Tools	tls	= new Tools();

	public void initAIRDataBase(final Context context) {

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		try {
		Site_Info si = new Site_Info();

		List<String> String_data_e = null;
		ArrayList<String> list = null;

		/***************************************************************
		 * Site_Info表数据
		 ***************************************************************/

		String_data_e = new WebServiceHelper().getAllSiteAQI();
		// The three air record kinds are replaced only when the site reply is non-empty. Otherwise
		// marks 1, 4 and 5 keep their old rows, and the forecast and daily report are not fetched.
		if (String_data_e.size() > 0) {
			list = (ArrayList<String>) String_data_e;
			if (dbh.getRecordCount(Site_Info.class) > 0) {
				dbh.deletebywhere(new Site_Info(), "sitemark='1' or sitemark='4' or sitemark='5'");
			}
			// Each site takes nine consecutive strings: name, ID, AQI, main pollutant, level,
			// longitude, latitude, time, control. Integer division drops a trailing partial group,
			// so 28 strings give 3 sites.
			for (int i = 0; i < list.size() / 9; i++) {
				si = new Site_Info();
				String str_sitename = list.get(i * 9);
				// Any name containing one of these markers is replaced by a fixed averaged label.
				// Checks run in this order, so a name holding two markers gets the first matching
				// label.
				if (str_sitename.contains("国控")) {
					str_sitename = "国控均值";
				} else if (str_sitename.contains("市控")) {
					str_sitename = "市控均值";
				} else if (str_sitename.contains("全市")) {
					str_sitename = "全市均值";
				}

				si.setSitename(str_sitename);
				si.setSiteID(list.get(i * 9 + 1));
				si.setAQI(list.get(i * 9 + 2));
				si.setMainPollutant(list.get(i * 9 + 3));
				si.setSitelevel(list.get(i * 9 + 4));
				si.setLongitude(list.get(i * 9 + 5));
				si.setLatitude(list.get(i * 9 + 6));
				si.setJcsj(list.get(i * 9 + 7));
				si.setSitecontrol(list.get(i * 9 + 8));
				si.setSitemark("1");
				dbh.add(si);
			}

			// 所有站点实时数据传输完成，下面是预报数据
			String_data_e = new WebServiceHelper().getForcastData("沈阳");
			list = (ArrayList<String>) String_data_e;

			// Forecast rows are seven strings each. Here the level is at offset 1 and AQI at
			// offset 2, unlike the site layout. Offset 6 goes into belongdistinate, which
			// getForcastInfo reads back as the 24/48-hour label.
			for (int i = 0; i < list.size() / 7; i++) {
				si = new Site_Info();
				si.setSitename("沈阳");
				si.setJcsj(list.get(i * 7 + 0));
				si.setAQI(list.get(i * 7 + 2));
				si.setMainPollutant(list.get(i * 7 + 3));
				si.setSitelevel(list.get(i * 7 + 1));
				si.setRemark1(list.get(i * 7 + 4));
				si.setRemark2(list.get(i * 7 + 5));
				si.setBelongdistinate(list.get(i * 7 + 6));
				si.setSitemark("4");
				dbh.add(si);
			}

			// 日报数据
			String_data_e = new WebServiceHelper().getSYDailyReport();
			list = (ArrayList<String>) String_data_e;
			// The daily report is a single record read from the first five strings. A reply
			// shorter than that throws here, and the finally below still closes the database.
			si = new Site_Info();
			si.setSitename("沈阳");
			si.setJcsj(list.get(0));
			si.setAQI(list.get(2));
			si.setMainPollutant(list.get(3));
			si.setSitelevel(list.get(1));
			si.setRemark2(list.get(4));
			si.setSitemark("5");
			dbh.add(si);
		}

		/***************************************************************
		 * Pollutan_Info表数据
		 ***************************************************************/

		Pollutan_Info pi = new Pollutan_Info();
		String_data_e = new WebServiceHelper().getAllSitePollutantList();
		if (String_data_e.size() > 0) {

			list = (ArrayList<String>) String_data_e;
			if (dbh.getRecordCount(Pollutan_Info.class) > 0) {
				dbh.deletebywhere(new Pollutan_Info(), "pollutanttype='1'");
			}

			// Each site takes nine strings: ID at 0, seven 'content@level' values at 1 to 7 and
			// the time at 8. It yields seven rows, named from ALLWRW in the same order.
			for (int i = 0; i < list.size() / 9; i++) {
				for (int j = 1; j < 8; j++) {
					pi = new Pollutan_Info();
					pi.setSiteID(list.get(i * 9));
					pi.setPollutantname(Statics_String.ALLWRW[j - 1]);
					pi.setPollutantID(Statics_String.ALLWRWID[j - 1]);
					String temp[] = list.get(i * 9 + j).split("@");
					pi.setPollutantcontent(temp[0]);
					pi.setJcsj(list.get(i * 9 + 8));
					// The level after '@' is stored one lower: '35@2' gives content '35' and level
					// '1'. A value without '@' gets level '1', and a non-numeric level throws
					// NumberFormatException.
					if (temp.length >= 2)
						pi.setPollutantlevel((Integer.valueOf(temp[1]) - 1) + "");
					else
						pi.setPollutantlevel("1");
					pi.setPollutanttype("1");
					dbh.add(pi);
				}
			}
		}

		// 所有站点污染物数据传输完成，下面是全市日报污染物数据
		String_data_e = new WebServiceHelper().getSYWRWData();
		list = (ArrayList<String>) String_data_e;

		pi = new Pollutan_Info();
		for (int j = 1; j < 8; j++) {
			pi = new Pollutan_Info();
			pi.setSiteID("2101000000");
			pi.setPollutantname(Statics_String.ALLWRW[j - 1]);
			pi.setPollutantID(Statics_String.ALLWRWID[j - 1]);
			pi.setPollutantcontent(list.get(j));
			pi.setJcsj(list.get(0));
			pi.setPollutantlevel("0");
			pi.setPollutanttype("1");
			// remark1 'RB' is the key getRBdata selects these rows by.
			pi.setRemark1("RB");
			dbh.add(pi);
		}
		} finally {
			// Running in finally, the close also happens when a short reply throws an index error
			// above.
			dbh.close();
		}
	}

	public void initWATERDataBase(final Context context) {

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		Site_Info si = new Site_Info();

		List<String> String_data_w = null;
		ArrayList<String> list = null;// 通过循环将所有站点进行装载

		String_data_w = new WebServiceHelper().WaterGetSiteDataNewID();

		// Rows with sitemark '2' are replaced only when the reply is non-empty. Each site takes
		// ten strings, in the order listed below.
		if (String_data_w.size() > 0) {
			list = (ArrayList<String>) String_data_w;
			if (dbh.getRecordCount(Site_Info.class) > 0) {
				dbh.deletebywhere(new Site_Info(), "sitemark='2'");
			}
			for (int i = 0; i < list.size() / 10; i++) {
				si = new Site_Info();
				// sitename,siteID,MainPollutant,sitelevel,jcsj,sitewarning,pollutantwarning,Longitude,Latitude,sitecontrol,sitemark
				si.setSitename(list.get(i * 10));
				si.setSiteID(list.get(i * 10 + 1));
				si.setMainPollutant(list.get(i * 10 + 2));// 首要污染物
				si.setSitelevel(list.get(i * 10 + 3));// 水质情况如Ⅰ类
				si.setJcsj(list.get(i * 10 + 4));
				si.setSitewarning(list.get(i * 10 + 5));// 是否预警
				si.setPollutantwarning(list.get(i * 10 + 6));
				si.setLongitude(list.get(i * 10 + 7));
				si.setLatitude(list.get(i * 10 + 8));
				si.setSitecontrol(list.get(i * 10 + 9));// 是否国控
				si.setSitemark("2");
				dbh.add(si);
			}
		}

		/***************************************************************
		 * Pollutan_Info 水质站点信息
		 ***************************************************************/

		Pollutan_Info pi = new Pollutan_Info();
		// pollutantname,pollutantcontent,pollutantlevel,jcsj,warningmark,Pollutantid,pollutanttype
		String_data_w = new WebServiceHelper().WaterGetPollutionDataNewID();
		if (String_data_w.size() > 0) {
			list = (ArrayList<String>) String_data_w;
			if (dbh.getRecordCount(Pollutan_Info.class) > 0) {
				dbh.deletebywhere(new Pollutan_Info(), "pollutanttype='2'");
			}
			// Eight strings per pollutant row. Offset 0 is skipped, and offsets 1 to 7 fill site
			// ID, name, content, level, time, warning mark and pollutant ID.
			for (int i = 0; i < list.size() / 8; i++) {

				pi = new Pollutan_Info();
				pi.setSiteID(list.get(i * 8 + 1));
				pi.setPollutantname(list.get(i * 8 + 2));
				pi.setPollutantcontent(list.get(i * 8 + 3));
				pi.setPollutantlevel(list.get(i * 8 + 4));
				pi.setJcsj(list.get(i * 8 + 5));
				pi.setWarningmark(list.get(i * 8 + 6));
				pi.setPollutantID(list.get(i * 8 + 7));
				pi.setPollutanttype("2");
				dbh.add(pi);
			}
		}
		dbh.close();
	}

	/**
	 * isfirst must be non-null; 'yes' forces the XML site list to be reloaded.
	 */
	public void initPOLLUTANTDataBase(final Context context, String isfirst, InputStream xml) {

		DBHelper dbh = new DBHelper(context);
		dbh.open();

		try {

			if (isfirst.equals("yes")) {
				dbh.deletebywhere(new Site_Info(), "sitemark='3'");
			}

			// Sites are loaded from XML when forced or when no sitemark '3' row exists. Otherwise
			// the existing sites stay, and only their warning flags are cleared so the loops below
			// can set them afresh.
			if (isfirst.equals("yes") || dbh.getRecordCount(Site_Info.class, "sitemark='3'") == 0) {
				List<Site_Info> sites = getXMLData(xml);
				for (int i = 0; i < sites.size(); i++) {
					Site_Info si = sites.get(i);
					si.setSitemark("3");
					// Every site loaded from XML is stamped with the current time.
					si.setJcsj(tls.getCurrentTime());
					dbh.add(sites.get(i));
				}
			} else {
				dbh.execSQL("update Site_Info set sitewarning='0',pollutantwarning='' where sitemark='3';");
			}

			// 当前水质数据
			Pollutan_Info pi = new Pollutan_Info();
			// All earlier pollutanttype '3' rows are removed before new readings are added, so the
			// table holds only the latest fetch.
			if (dbh.getRecordCount(Pollutan_Info.class) > 0) {
				dbh.deletebywhere(new Pollutan_Info(), "pollutanttype='3'");
			}
			List<WaterData> l_WaterData = new WebServiceHelper().getWaterData();
			for (int i = 0; i < l_WaterData.size(); i++) {
				// One Pollutan_Info serves both rows of a water source. It is added for COD, then
				// each field the NH3 row needs is overwritten and it is added again.
				pi = new Pollutan_Info();
				pi.setPollutanttype("3");
				// The names of exceeded pollutants build up as "COD,NH3," and the trailing comma
				// is cut before storing, leaving "COD,NH3". This text goes into pollutantwarning, which
				// getPreviewPollutantData and getPollutantRecordCount match with LIKE.
				String exceedPollutantName = "";

				// COD

				pi.setSiteID(l_WaterData.get(i).getSid());
				pi.setJcsj(tls.getCurrentTime());
				pi.setPollutantID("COD");
				pi.setPollutantname("COD");

				String content = l_WaterData.get(i).getCod();
				String Stardardcontent = l_WaterData.get(i).getCodbz();

				pi.setPollutantcontent(content);
				pi.setStardardcontent(Stardardcontent);
				pi.setWarningmark("0");
				pi.setMultiple(l_WaterData.get(i).getCodcbbs());

				// A reading is compared only when it and its standard are both neither '-' nor
				// empty after characterFilter. For example, content '32.5' over standard '30'
				// marks the row '1' and appends 'COD,'. Text that reaches parseFloat but is not a
				// number throws, and the outer catch then ends the whole refresh.
				if (!content.equals("-") && !tls.characterFilter(content).equals("")
						&& !Stardardcontent.equals("-") && !tls.characterFilter(Stardardcontent).equals("")) {
					if (Float.parseFloat(content) > Float.parseFloat(Stardardcontent)) {
						exceedPollutantName += "COD,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				// NH3
				pi.setPollutantID("NH3");
				pi.setPollutantname("NH3");

				content = l_WaterData.get(i).getNh3();
				Stardardcontent = l_WaterData.get(i).getNh3bz();
				pi.setPollutantcontent(content);
				pi.setStardardcontent(Stardardcontent);
				pi.setMultiple(l_WaterData.get(i).getNh3cbbs());
				pi.setWarningmark("0");
				if (!content.equals("-") && !tls.characterFilter(content).equals("")
						&& !Stardardcontent.equals("-") && !tls.characterFilter(Stardardcontent).equals("")) {
					if (Float.parseFloat(content) > Float.parseFloat(Stardardcontent)) {
						exceedPollutantName += "NH3,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);
				// The source's Site_Info rows are set or cleared through a separate DBHelper while
				// this method's own dbh stays open.
				if (exceedPollutantName.length() > 0) {
					setPollutantSourceWarning(context,
							exceedPollutantName.substring(0, exceedPollutantName.length() - 1),
							l_WaterData.get(i).getSid());
				} else {
					reSetPollutantSourceWarning(context, l_WaterData.get(i).getSid());
				}

			}
			// Gas sources follow the same pattern with three rows, TSP, SO2 and NOX, each compared
			// with its own standard.
			List<GasData> l_GasData = new WebServiceHelper().getGasData();
			for (int i = 0; i < l_GasData.size(); i++) {
				pi = new Pollutan_Info();
				pi.setPollutanttype("3");
				String exceedPollutantName = "";

				// TSP

				pi.setSiteID(l_GasData.get(i).getSid());
				pi.setJcsj(tls.getCurrentTime());
				pi.setPollutantID("TSP");
				pi.setPollutantname("TSP");

				String content = l_GasData.get(i).getTspzs();
				String Stardardcontent = l_GasData.get(i).getTspbz();

				pi.setPollutantcontent(content);
				pi.setStardardcontent(Stardardcontent);
				pi.setMultiple(l_GasData.get(i).getTspcbbs());
				pi.setWarningmark("0");
				if (!content.equals("-") && !tls.characterFilter(content).equals("")
						&& !Stardardcontent.equals("-") && !tls.characterFilter(Stardardcontent).equals("")) {
					if (Float.parseFloat(content) > Float.parseFloat(Stardardcontent)) {
						exceedPollutantName += "TSP,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				// SO2
				pi.setPollutantID("SO2");
				pi.setPollutantname("SO2");

				content = l_GasData.get(i).getSo2zs();
				Stardardcontent = l_GasData.get(i).getSo2bz();
				pi.setPollutantcontent(content);
				pi.setStardardcontent(Stardardcontent);
				pi.setMultiple(l_GasData.get(i).getSo2cbbs());
				pi.setWarningmark("0");
				if (!content.equals("-") && !tls.characterFilter(content).equals("")
						&& !Stardardcontent.equals("-") && !tls.characterFilter(Stardardcontent).equals("")) {
					if (Float.parseFloat(content) > Float.parseFloat(Stardardcontent)) {
						exceedPollutantName += "SO2,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				// NOX
				pi.setPollutantID("NOX");
				pi.setPollutantname("NOX");

				content = l_GasData.get(i).getNoxzs();
				Stardardcontent = l_GasData.get(i).getNoxbz();
				pi.setPollutantcontent(content);
				pi.setStardardcontent(Stardardcontent);
				pi.setMultiple(l_GasData.get(i).getNoxcbbs());
				pi.setWarningmark("0");
				if (!content.equals("-") && !tls.characterFilter(content).equals("")
						&& !Stardardcontent.equals("-") && !tls.characterFilter(Stardardcontent).equals("")) {
					if (Float.parseFloat(content) > Float.parseFloat(Stardardcontent)) {
						exceedPollutantName += "NOX,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				if (exceedPollutantName.length() > 0) {
					setPollutantSourceWarning(context,
							exceedPollutantName.substring(0, exceedPollutantName.length() - 1),
							l_GasData.get(i).getSid());
				} else {
					reSetPollutantSourceWarning(context, l_GasData.get(i).getSid());
				}

			}

		} catch (Exception e) {
			// A failure is only printed. Rows already added stay, and dbh is still closed below.
			e.printStackTrace();
		}

		dbh.close();
	}

	/**
	 * Site loading matches initPOLLUTANTDataBase, but only gas readings are stored, and the exceed
	 * test uses the reported multiple instead of comparing content with the standard.
	 */
	public void initPOLLUTANTDataBaseForAirMap(final Context context, String isfirst, InputStream xml) {

		DBHelper dbh = new DBHelper(context);
		dbh.open();

		try {

			if (isfirst.equals("yes")) {
				dbh.deletebywhere(new Site_Info(), "sitemark='3'");
			}

			// Unlike initPOLLUTANTDataBase, existing sites' warning flags are not cleared first.
			// Each gas source is set or cleared by the calls at the end of its own loop pass.
			if (isfirst.equals("yes") || dbh.getRecordCount(Site_Info.class, "sitemark='3'") == 0) {
				List<Site_Info> sites = getXMLData(xml);
				for (int i = 0; i < sites.size(); i++) {
					Site_Info si = sites.get(i);
					si.setSitemark("3");
					si.setJcsj(tls.getCurrentTime());
					dbh.add(sites.get(i));
				}
			}

			// 当前废气数据
			Pollutan_Info pi = new Pollutan_Info();
			if (dbh.getRecordCount(Pollutan_Info.class) > 0) {
				dbh.deletebywhere(new Pollutan_Info(), "pollutanttype='3'");
			}

			List<GasData> l_GasData = new WebServiceHelper().getGasData();
			for (int i = 0; i < l_GasData.size(); i++) {
				pi = new Pollutan_Info();
				pi.setPollutanttype("3");
				String exceedPollutantName = "";

				// TSP

				pi.setSiteID(l_GasData.get(i).getSid());
				pi.setJcsj(tls.getCurrentTime());
				pi.setPollutantID("TSP");
				pi.setPollutantname("TSP");
				pi.setPollutantcontent(l_GasData.get(i).getTspzs());
				pi.setStardardcontent(l_GasData.get(i).getTspbz());
				pi.setMultiple(l_GasData.get(i).getTspcbbs());
				pi.setWarningmark("0");

				String TSPcbbs = l_GasData.get(i).getTspcbbs();
				pi.setMultiple(TSPcbbs);
				// A row is flagged when its multiple is a number above zero: '0.35' flags TSP,
				// while '0' or '-' does not.
				if (!TSPcbbs.equals("-") && !tls.characterFilter(TSPcbbs).equals("")) {
					if (Float.parseFloat(TSPcbbs) > 0) {
						exceedPollutantName += "TSP,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				// SO2
				pi.setPollutantID("SO2");
				pi.setPollutantname("SO2");

				pi.setPollutantcontent(l_GasData.get(i).getSo2zs());
				pi.setStardardcontent(l_GasData.get(i).getSo2bz());
				pi.setMultiple(l_GasData.get(i).getSo2cbbs());
				pi.setWarningmark("0");
				String SO2cbbs = l_GasData.get(i).getSo2cbbs();
				pi.setMultiple(SO2cbbs);
				if (!SO2cbbs.equals("-") && !tls.characterFilter(SO2cbbs).equals("")) {
					if (Float.parseFloat(SO2cbbs) > 0) {
						exceedPollutantName += "SO2,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				// NOX
				pi.setPollutantID("NOX");
				pi.setPollutantname("NOX");

				pi.setPollutantcontent(l_GasData.get(i).getNoxzs());
				pi.setStardardcontent(l_GasData.get(i).getNoxbz());
				pi.setMultiple(l_GasData.get(i).getNoxcbbs());
				pi.setWarningmark("0");
				String NOXcbbs = l_GasData.get(i).getNoxcbbs();
				pi.setMultiple(NOXcbbs);
				if (!NOXcbbs.equals("-") && !tls.characterFilter(NOXcbbs).equals("")) {
					if (Float.parseFloat(NOXcbbs) > 0) {
						exceedPollutantName += "NOX,";
						pi.setWarningmark("1");
					}
				}
				dbh.add(pi);

				if (exceedPollutantName.length() > 0) {
					setPollutantSourceWarning(context,
							exceedPollutantName.substring(0, exceedPollutantName.length() - 1),
							l_GasData.get(i).getSid());
				} else {
					reSetPollutantSourceWarning(context, l_GasData.get(i).getSid());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		dbh.close();
	}

	public SiteDetails_info getSiteDetails(final Context context, String siteID) {

		SiteDetails_info sdi = new SiteDetails_info();

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Takes the first row with this siteID, whatever its sitemark.
		List<Object> list = dbh.getwhere(Site_Info.class, "siteID=" + sqlLiteral(siteID));
		dbh.close();
		if (list.size() > 0) {
			Site_Info si = (Site_Info) list.get(0);
			sdi.setSitename(si.getSitename());
			sdi.setSitelevel(tls.getLevelByAQI(si.getSitelevel()));
			sdi.setAQI(si.getAQI());
			sdi.setMainpollutant(si.getMainPollutant());
			sdi.setTime(tls.getDate(si.getJcsj()));
		} else {
			// Without a matching row, placeholder values fill the details and the site name stays
			// unset.
			sdi.setSitelevel("0");
			sdi.setAQI("NA");
			sdi.setMainpollutant("/");
			sdi.setTime("-");
		}
		return sdi;
	}

	public List<PollutantDeatils_info> getPollutantDetails(String siteID, Context context) {

		List<String> pollutantname = new ArrayList<String>();
		pollutantname.add("PM2.5");
		pollutantname.add("PM10");
		pollutantname.add("SO2");
		pollutantname.add("NO2");
		pollutantname.add("O3_1");
		pollutantname.add("O3_8");
		pollutantname.add("CO");

		List<PollutantDeatils_info> lpdi = new ArrayList<PollutantDeatils_info>();
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// One entry per ALLWRW name, in that order, looked up by siteID and name; only the first
		// matching row is used.
		for (int i = 0; i < Statics_String.ALLWRW.length; i++) {
			PollutantDeatils_info pdi = new PollutantDeatils_info();
			pdi.setPollutantname(Statics_String.ALLWRW[i]);
			List<Object> list = dbh.getwhere(Pollutan_Info.class, "siteID=" + sqlLiteral(siteID) + " and pollutantname="
					+ sqlLiteral(Statics_String.ALLWRW[i]));
			if (list.size() > 0) {
				Pollutan_Info db_pi = (Pollutan_Info) list.get(0);
				// CO is shown in mg/m³ and every other name in μg/m³. A missing row shows '--' in
				// μg/m³, and the level is '0' in both cases.
				if (pdi.getPollutantname().equals("CO")) {
					pdi.setContent(db_pi.getPollutantcontent() + "   mg/m³");
				} else {
					pdi.setContent(db_pi.getPollutantcontent() + "   μg/m³");
				}
				pdi.setLevel("0");
			} else {
				pdi.setContent("--   μg/m³");
				pdi.setLevel("0");
			}
			lpdi.add(pdi);
		}
		dbh.close();
		return lpdi;
	}

	public List<PollutantDeatils_info> getWaterPollutantDetails(String siteID, Context context) {

		List<Pollutan_Info> l_pi = getPollutantInfo(siteID, context);

		List<PollutantDeatils_info> lpdi = new ArrayList<PollutantDeatils_info>();
		// One entry per stored Pollutan_Info row of the site, carrying the row's warning mark as
		// its alarm.
		for (int i = 0; i < l_pi.size(); i++) {
			PollutantDeatils_info pdi = new PollutantDeatils_info();
			pdi.setPollutantname(l_pi.get(i).getPollutantname());
            pdi.setAlarm(l_pi.get(i).getWarningmark());
			// Units follow the exact pollutant name: pH and flow get spaces only, water
			// temperature ℃, conductivity us/cm, turbidity NTU and every other name mg/L.
			if (pdi.getPollutantname().equals("pH值")) {
				pdi.setContent(l_pi.get(i).getPollutantcontent() + "       ");
			} else if (pdi.getPollutantname().equals("水温")) {
				pdi.setContent(l_pi.get(i).getPollutantcontent() + "   ℃");
			} else if (pdi.getPollutantname().equals("电导率")) {
				pdi.setContent(l_pi.get(i).getPollutantcontent() + "   us/cm");
			} else if (pdi.getPollutantname().equals("浊度")) {
				pdi.setContent(l_pi.get(i).getPollutantcontent() + "   NTU");
			} else if (pdi.getPollutantname().equals("流量")) {
				pdi.setContent(l_pi.get(i).getPollutantcontent() + "     ");
			} else {
				pdi.setContent(l_pi.get(i).getPollutantcontent() + "   mg/L");
			}
			pdi.setLevel("0");
			lpdi.add(pdi);
		}
		return lpdi;
	}

	public SiteDetails_info getWaterSiteDetails(final Context context, String siteName) {

		SiteDetails_info sdi = new SiteDetails_info();

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Matched by name, not ID; if several rows share the name, the first one returned wins.
		List<Object> list = dbh.getwhere(Site_Info.class, "sitename=" + sqlLiteral(siteName));
		dbh.close();
		sdi.setSitename(siteName);
		if (list.size() > 0) {
			Site_Info si = (Site_Info) list.get(0);
			// A level of '-' becomes '0'.
			if (si.getSitelevel().equals("-")) {
				sdi.setSitelevel("0");
			} else {
				sdi.setSitelevel(si.getSitelevel());
			}

			sdi.setAQI(si.getAQI());
			sdi.setMainpollutant(si.getMainPollutant());
			sdi.setSitealarm(si.getSitewarning());
			sdi.setPollutantalarm(si.getPollutantwarning());
			// The time keeps everything before the first colon and adds '时', so 'D 14:00:00' shows
			// as 'D 14时'.
			sdi.setTime((si.getJcsj().split(":")[0]) + "时");
			sdi.setSitecontral(si.getSitecontrol());
		} else {
			sdi.setSitelevel("0");
			sdi.setAQI("NA");
			sdi.setMainpollutant("/");
			sdi.setTime("-");
			sdi.setSitecontral("NA");
		}
		return sdi;
	}

	public Site_Info getSiteInfo(final Context context, String siteName) {

		Site_Info si = new Site_Info();

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// When no row has this name, the freshly constructed Site_Info is returned instead of
		// null.
		List<Object> list = dbh.getwhere(Site_Info.class, "sitename=" + sqlLiteral(siteName));
		dbh.close();
		if (list.size() > 0) {
			si = (Site_Info) list.get(0);
		}
		return si;
	}

	public List<Pollutan_Info> getPollutantInfo(String siteID, Context context) {

		DBHelper dbh = new DBHelper(context);
		List<Pollutan_Info> l_pi = new ArrayList<Pollutan_Info>();
		dbh.open();
		// Returns every row with this siteID across all pollutant types, or an empty list when
		// there is none.
		List<Object> list = dbh.getwhere(Pollutan_Info.class, "siteID=" + sqlLiteral(siteID));
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				l_pi.add((Pollutan_Info) list.get(i));
			}
		}
		dbh.close();
		return l_pi;
	}

	public List<SiteMap> getAllSiteLocationDetails() {

		// siteName,longitude,latitude;
		List<SiteMap> siteMap_list = new ArrayList<SiteMap>();
		List<String> str_list = new WebServiceHelper().getAllSiteLocation();

		for (int i = 0; i < str_list.size(); i++) {
			// Each entry is split by the regex '//.'. Part 0 is the name, and parts 2 and 1 are
			// passed to SiteMap in that order.
			String[] str_ = str_list.get(i).split("//.");
			siteMap_list.add(new SiteMap(str_[0], Double.valueOf(str_[2]), Double.valueOf(str_[1])));
		}
		System.out.println(siteMap_list.size());
		return siteMap_list;
	}

	public String[] getRealTimeDatabyPollutantDetail(String str_pol) {

		WebServiceHelper wsh = new WebServiceHelper();
		// The site list and pollutant index map come from static fields of
		// WaterParticularsActivity, so those must be filled before this call.
		List<String> list_siteName = WaterParticularsActivity.list_site;
		String[] str_Pollutants = new String[list_siteName.size()];
		Map<String, Integer> map = WaterParticularsActivity.map_pollutant;

		try {
			// Element 0 of the site list is skipped, so slot i of the result holds site i+1. Its
			// value is taken from that site's reply at the index the map gives for str_pol.
			for (int i = 0; i < (list_siteName.size() - 1); i++) {
				str_Pollutants[i] = (wsh.getDatabySiteName(list_siteName.get(i + 1))).get(map.get(str_pol));
			}
		} catch (Exception e) {
			// On any failure, including a pollutant name missing from the map, the whole result
			// becomes 22 'NA' values regardless of the site count.
			str_Pollutants = new String[] { "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA",
					"NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA", "NA" };
		}
		return str_Pollutants;
	}

	public List<String> getHistoryAQIbySite(String siteID) {
		// Pass-through to WebServiceHelper with no local processing.
		return new WebServiceHelper().getHistoryAQIbySite(siteID);
	}

	public List<String> getHistorybySiteWRWByHours(String site, String wrw, String hours) {

		return new WebServiceHelper().getHistorybySiteWRWByHours(site, wrw, hours);
	}

	public String[] getWaterRadioString(String siteID, Context context) {

		// Pollutant names in the same order as getWaterPollutantDetails, which reads them from the
		// local table.
		List<PollutantDeatils_info> list = getWaterPollutantDetails(siteID, context);
		String[] strSelect = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			strSelect[i] = list.get(i).getPollutantname();
		}
		return strSelect;
	}

	public String[] getPollutantRadioString(String siteName, Context context) {

		Site_Info si = getSiteInfo(context, siteName);

		String[] strSelect;
		// The choice follows the site's pollutanttype: '1' gives the gas pollutants, '2' the water
		// ones, and any other value a single 'loading' entry.
		if (si.getPollutanttype().equals("1")) {
			strSelect = new String[] { "TSP", "SO2", "NOX" };
		} else if (si.getPollutanttype().equals("2")) {
			strSelect = new String[] { "COD", "NH3" };
		} else {
			strSelect = new String[] { "loading" };
		}
		return strSelect;
	}

	public List<String> getSiteDataValues(String site) {

		ArrayList<String> returnList = new ArrayList<String>();

		List<String> list = new WebServiceHelper().getSiteDataValues(site);

		// The last reply entry is 'hour,value', and its hour is set on the current date and time,
		// so minutes and seconds stay those of now. The result is that timestamp first, then the
		// value part of every entry in order. For example, ['13,40','14,42'] gives [today at hour
		// 14, '40', '42']. An empty reply throws.
		String[] sdate = list.get(list.size() - 1).split(",");
		Date date = new Date();
		date.setHours(Integer.parseInt(sdate[0]));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		returnList.add(sdf.format(date));

		for (int i = 0; i < list.size(); i++) {
			returnList.add(list.get(i).split(",")[1]);
		}

		return returnList;
	}

	public List<String> getPollutionDataValues(String site, String pollution) {

		ArrayList<String> returnList = new ArrayList<String>();
		List<String> list = new WebServiceHelper().getPollutionDataValues(site, pollution);

		// Same layout and timestamp rule as getSiteDataValues, for one pollutant of the site.
		String[] sdate = list.get(list.size() - 1).split(",");
		Date date = new Date();
		date.setHours(Integer.parseInt(sdate[0]));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		returnList.add(sdf.format(date));

		for (int i = 0; i < list.size(); i++) {
			returnList.add(list.get(i).split(",")[1]);
		}
		return returnList;
	}

	public List<String> getGasOrWaterHistoryDataValues(String siteName, String pollution, Context context) {

		Site_Info si = getSiteInfo(context, siteName);

		ArrayList<String> returnList = new ArrayList<String>();
		// Picks the gas or water history call by the site's pollutanttype. Any other type returns
		// an empty list.
		if (si.getPollutanttype().equals("1")) {
			returnList = (ArrayList<String>) new WebServiceHelper().getGasPollutionDataValues(si.getSiteID(),
					pollution);
		} else if (si.getPollutanttype().equals("2")) {
			returnList = (ArrayList<String>) new WebServiceHelper().getWaterPollutionDataValues(si.getSiteID(),
					pollution);
		}
		return returnList;
	}

	public List<Map<String, Object>> getPreviewData(final Context context) {

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		/***************************************************************
		 * 数据库操作，读出空气站点数据
		 ***************************************************************/
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Only live air rows (sitemark '1') are read, each becoming a map keyed as below.
		List<Object> list = dbh.getwhere(Site_Info.class, "sitemark='1'");
		dbh.close();

		if (list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();

				Site_Info si = (Site_Info) list.get(i);
				if (si.getSitemark().equals("1")) {
					listItem.put("sitename", si.getSitename());
					listItem.put("aqi", si.getAQI());
					listItem.put("mainpollutant", si.getMainPollutant());
					listItem.put("level", si.getSitelevel());
					listItem.put("siteid", si.getSiteID());
					listItem.put("jcsj", si.getJcsj());
					listItem.put("sitecontrol", si.getSitecontrol());
					listItems.add(listItem);
				}
			}
			return listItems;
		} else {
			return listItems;
		}
	}

	/***************************************************************
	 * 用于展示河流站点信息
	 ***************************************************************/

	public List<Map<String, Object>> getPreviewWaterData(final Context context) {

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		/***************************************************************
		 * sitename,siteID,MainPollutant,sitelevel,jcsj,sitewarning,pollutantwarning,Longitude,Latitude,sitecontrol,sitemark
		 * 数据库操作，读出水质站点数据
		 ***************************************************************/
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		List<Object> list = dbh.getwhere(Site_Info.class, "sitemark='2'");
		dbh.close();

		if (list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				Site_Info si = (Site_Info) list.get(i);
				listItem.put("sitename", si.getSitename());
				String time = si.getJcsj();
				listItem.put("jcsj", time);
				// 'time' keeps the second space-separated token, so 'D 14:00' gives '14:00'.
				// Without a space it is the whole value.
				if (time != null && time.contains(" ")) {
					String[] times = time.split(" ");
					time = times[1];
				}
				listItem.put("time", time);
				listItem.put("mainpollutant", si.getMainPollutant());
				String level = si.getSitelevel();
				// Numeric levels 1 to 6 become class labels. The checks are not chained, but no
				// label equals a later key, so at most one applies. Other values such as '-' pass
				// through unchanged.
				if (level.equals("1")) {
					level = "I类";
				}
				if (level.equals("2")) {
					level = "II类";
				}
				if (level.equals("3")) {
					level = "III类";
				}
				if (level.equals("4")) {
					level = "IV类";
				}
				if (level.equals("5")) {
					level = "劣V类";
				}
				if (level.equals("6")) {
					level = "劣VI类";
				}
				listItem.put("level", level);
				listItem.put("siteid", si.getSiteID());
				listItems.add(listItem);
			}
			return listItems;
		} else {
			return listItems;
		}
	}

	/**
	 * 污染源数据
	 * 
	 * @param context
	 * @param bool
	 * @param str_searchName
	 * @return
	 */
	public List<Map<String, Object>> getPreviewPollutantData(final Context context, boolean[] bool,
			String str_searchName) {

		// bool must hold at least 30 flags: 0-2 for pollutant types 1-3, 3 and 4 for sitecontrol 1
		// and 2, 5-22 for the districts below, 23 for keep, 24 for sitewarning and 25-29 for the
		// exceeded pollutants. Each group becomes its own clause, and the groups are ANDed
		// together.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		StringBuffer buf1 = new StringBuffer();
		StringBuffer buf2 = new StringBuffer();
		StringBuffer buf3 = new StringBuffer();
		StringBuffer buf4 = new StringBuffer();
		/**
		 * 创建数据库操作语句
		 */

		// 站点类型
		for (int i = 0; i < 3; i++) {

			// Types are ORed: bool[0] and bool[2] give pollutanttype='1' OR pollutanttype='3'.
			if (bool[i]) {

				if (buf1.length() == 0) {
					buf1.append("pollutanttype=");
                    buf1.append("'");
                    buf1.append(String.valueOf(i + 1));
                    buf1.append("'");
				} else {
					buf1.append(" OR " + "pollutanttype=");
                    buf1.append("'");
                    buf1.append(String.valueOf(i + 1));
                    buf1.append("'");
				}
			}
		}
		// 国控/市控
		if (bool[3]) {
			buf2.append("sitecontrol='1'");
		}

		if (bool[4]) {
			if (buf2.length() == 0) {
				buf2.append("sitecontrol='2'");
			} else {
				buf2.append(" OR sitecontrol='2'");
			}
		}

		// When both parts exist, each is wrapped in parentheses before the AND, so an OR inside
		// one group cannot bind across the other. For example: (pollutanttype='1') AND
		// (sitecontrol='1').
		if (buf1.length() != 0) {
			if (buf2.length() != 0) {
				buf1.insert(0, "(");
				buf1.append(")");
				buf2.insert(0, "(");
				buf2.append(")");
				buf1.append(" AND " + buf2);
			}
		} else {
			if (buf2.length() != 0) {
				buf1.append(buf2);
			}
		}

		String[] sitedistrict = { "大东区", "法库县", "和平区", "皇姑区", "浑南新区", "经济开发区", "康平县", "浦河新城", "沈河区",
				"沈阳市高新技术产业开发区", "苏家屯区", "铁西区", "新民市", "于洪区", "化工园区", "辽中县", "沈北新区", "沈抚新城" };

		// 所属地区
		for (int i = 5; i < sitedistrict.length + 5; i++) {

			// The district at sitedistrict[i-5] is selected by bool[i]; chosen districts are ORed.
			if (bool[i]) {

				if (buf3.length() == 0) {
					buf3.append("belongdistinate=");
                    buf3.append("'");
                    buf3.append(sitedistrict[i - 5]);
                    buf3.append("'");
				} else {
					buf3.append(" OR " + "belongdistinate=");
                    buf3.append("'");
                    buf3.append(sitedistrict[i - 5]);
                    buf3.append("'");
				}
			}
		}

		if (buf1.length() != 0) {
			if (buf3.length() != 0) {
				buf1.insert(0, "(");
				buf1.append(")");
				buf3.insert(0, "(");
				buf3.append(")");
				buf1.append(" AND " + buf3);
			}
		} else {
			if (buf3.length() != 0) {
				buf1.append(buf3);
			}
		}

		// 超标污染物
		String[] offpollutant = { "COD", "NH3", "TSP", "SO2", "NOX" };
		// Pollutant filters are ANDed, unlike the other groups, so a site must list every chosen
		// name in pollutantwarning. '%%' acts like '%' in LIKE and matches any text around the
		// name.
		for (int i = 25; i < offpollutant.length + 25; i++) {
			if (bool[i]) {
				if (buf4.length() == 0) {
					buf4.append("pollutantwarning like ");
                    buf4.append("'%%");
                    buf4.append(offpollutant[i - 25]);
                    buf4.append("%%'");
				} else {
					buf4.append(" AND " + "pollutantwarning like ");
                    buf4.append("'%%");
                    buf4.append(offpollutant[i - 25]);
                    buf4.append("%%'");
				}
			}
		}

		if (buf1.length() != 0) {
			if (buf4.length() != 0) {
				buf1.insert(0, "(");
				buf1.append(")");
				buf4.insert(0, "(");
				buf4.append(")");
				buf1.append(" AND " + buf4);
			}
		} else {
			if (buf4.length() != 0) {
				buf1.append(buf4);
			}
		}

		// Index 23 adds keep='1' and index 24 adds sitewarning='1', each wrapping what came
		// before.
		if (bool[23]) {

			if (buf1.length() != 0) {
				buf1.insert(0, "(");
				buf1.append(")");
				buf1.append(" AND keep='1'");
			} else {
				buf1.append("keep='1'");
			}

		}
		if (bool[24]) {
			if (buf1.length() != 0) {
				buf1.insert(0, "(");
				buf1.append(")");
				buf1.append(" AND sitewarning='1'");
			} else {
				buf1.append("sitewarning='1'");
			}

		}

		// Every filtered query is limited to sitemark '3'. With no filter set at all, the query
		// falls back to sitemark '3' alone below.
		if (buf1.length() != 0) {
			buf1.insert(0, "(");
			buf1.append(")");
			buf1.append(" AND sitemark='3'");
		}

		String str = buf1.toString();

		if (str.length() == 0) {

			str = "sitemark='3'";
		}
		if (!str_searchName.equals("")) {
			// 转义单引号，避免搜索内容破坏SQL语句
			str += " and sitename like '%" + str_searchName.replace("'", "''") + "%'";
		}

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		List<Object> list = dbh.getwhere(Site_Info.class, str);

		dbh.close();

		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				Map<String, Object> listItem = new HashMap<String, Object>();
				Site_Info si = (Site_Info) list.get(i);

				listItem.put("sitename", si.getSitename());

				String jcsj = si.getJcsj();

				listItem.put("jcsj", jcsj);

				listItem.put("siteid", si.getSiteID());
				// order is the 1-based position of the row in the query result.
				listItem.put("order", i + 1);

				listItem.put("pollutanttype", si.getPollutanttype());

				// A keep of '1' becomes the followed label and any other non-null value becomes
				// null, so the map holds either that label or null.
				if (si.getKeep() != null) {
					if (si.getKeep().equals("1")) {
						si.setKeep("已关注");
					} else {
						si.setKeep(null);
					}
				}
				listItem.put("keep", si.getKeep());

                // The literal text 'null' in pollutantwarning is turned into a real null.
                if (si.getPollutantwarning() != null) {
                    if (si.getPollutantwarning().equals("null")) {
                        si.setPollutantwarning(null);
                    }
				}
				listItem.put("warning", si.getPollutantwarning());

				// The raw type and control codes are passed a second time under the image keys.
				listItem.put("pollutypeimg", si.getPollutanttype());
				listItem.put("controltypeimg", si.getSitecontrol());

				listItem.put("sitedestinate", si.getBelongdistinate());

				listItems.add(listItem);

			}
		}

		return listItems;
	}

	/**
	 * getAllSitename
	 * 
	 * @param context
	 * @return
	 */
	public String[] getPollutantAllSitename(final Context context) {

		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Names of all pollutant-source sites in query order; an empty array when none exist.
		List<Object> list = dbh.getwhere(Site_Info.class, "sitemark='3'");
		dbh.close();
		String[] allSitename = new String[list.size()];
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Site_Info si = (Site_Info) list.get(i);
				allSitename[i] = si.getSitename();
			}
		}
		return allSitename;

	}

	public Site_Info getDailyreport(final Context context) {

		DBHelper dbh = new DBHelper(context);
		Site_Info si = new Site_Info();
		dbh.open();
		// Returns the first sitemark '5' row written by initAIRDataBase, or the new empty
		// Site_Info.
		List<Object> list = dbh.getwhere(Site_Info.class, "sitemark='5'");
		dbh.close();
		if (list.size() > 0) {
			si = (Site_Info) list.get(0);
		}
		return si;
	}

	public List<Forcast_Info> getForcastInfo(final Context context) {

		List<Forcast_Info> l_fi = new ArrayList<Forcast_Info>();
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Forecast rows are sitemark '4'. Their position i picks the date description, so
		// AIR_FORCAST_DATE_DESCRIPTION needs at least as many entries as there are rows.
		List<Object> list = dbh.getwhere(Site_Info.class, "sitemark='4'");

		dbh.close();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Forcast_Info fi = new Forcast_Info();
				Site_Info si = (Site_Info) list.get(i);
				if (si.getAQI() != null) {
					// An AQI range is split on ASCII '-' first, then on '—': '50-80' gives min 50
					// and max 80. A single value fills both.
					if (si.getAQI().contains("-")) {
						String[] str1 = si.getAQI().split("-");
						fi.setMinAQI(str1[0]);
						fi.setMaxAQI(str1[1]);
					} else if (si.getAQI().contains("—")) {
						String[] str1 = si.getAQI().split("—");
						fi.setMinAQI(str1[0]);
						fi.setMaxAQI(str1[1]);
					} else {
						fi.setMinAQI(si.getAQI());
						fi.setMaxAQI(si.getAQI());
					}
				}
				fi.setTdescription(Statics_String.AIR_FORCAST_DATE_DESCRIPTION[i]);
				fi.setT24or48(si.getBelongdistinate()); // 存在地区这个字段里面
				fi.setAqi_level(si.getSitelevel());
				fi.setMainpollutant(si.getMainPollutant());
				fi.setRemark(si.getRemark2());
				// remark1 holds 'level/state/description' separated by '/'; fewer than three parts
				// throws.
				if (si.getRemark1() != null) {
					String[] str3 = si.getRemark1().split("/");

					fi.setLevel(str3[0]);
					fi.setState(str3[1]);
					fi.setDescription(str3[2]);
				}
				// jcsj is parsed as 'yyyy年MM月dd日 HH:mm' and moved one day forward, and only its
				// date part goes into ftime. A parse failure leaves ftime unset, but gtime is
				// still filled from the text before the first colon.
				if (si.getJcsj() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
					try {
						Date date = sdf.parse(si.getJcsj());
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);
						calendar.add(calendar.DATE, 1); // 把日期往后增加一天
						date = calendar.getTime(); // 这个时间就是日期往后推一天的结果
						String dateString = sdf.format(date);
						String[] tempdate = dateString.split(" ");
						fi.setFtime(tempdate[0]);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					fi.setGtime(si.getJcsj().split(":")[0] + "时");
				}
				l_fi.add(fi);
			}

			return l_fi;
		} else {
			return l_fi;
		}

	}

	/**
	 * Returns "N" when the reply has fewer than two elements, and otherwise element 1. A failed
	 * call throws, so callers can tell it from "no update".
	 */
	public String checkUpdateInfo(int VersionCode) throws Exception {

		ArrayList<String> download_url = (ArrayList<String>) new WebServiceHelper().getVersion(VersionCode + "");

		if (download_url.size() < 2) {
			return "N";
		} else {
			return download_url.get(1);
		}

	}

	public List<Site_Info> getXMLData(InputStream xml) {

		List<Site_Info> sites = new ArrayList<Site_Info>();

		decodeSites = new DecodePollutantSiteInfo();
		// A parse failure is printed and an empty list is returned, so callers add no sites.
		try {
			sites = decodeSites.getPollutantSites(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sites;
	}

	public List<String[]> getSortData() {

		/*
		 * 获取AQI排名数据
		 */
		List<String[]> sites = new ArrayList<String[]>();

		// The result always holds exactly two arrays, from getCitysAQISortList_S and then
		// getCitysAQISortList. An empty reply becomes a zero-length array, so the positions stay
		// fixed.
		ArrayList<String> list1 = (ArrayList<String>) new WebServiceHelper().getSortData("getCitysAQISortList_S");
		if (list1.size() > 0) {
			String[] sort1 = new String[list1.size()];
			for (int i = 0; i < list1.size(); i++) {
				sort1[i] = list1.get(i);
			}
			sites.add(sort1);
		} else {
			sites.add(new String[0]);
		}

		ArrayList<String> list2 = (ArrayList<String>) new WebServiceHelper().getSortData("getCitysAQISortList");
		if (list2.size() > 0) {
			String[] sort2 = new String[list2.size()];
			for (int i = 0; i < list2.size(); i++) {
				sort2[i] = list2.get(i);
			}
			sites.add(sort2);
			return sites;
		} else {
			sites.add(new String[0]);
			return sites;
		}
	}

	public List<WaterSection> getWaterXMLData(InputStream xml, Boolean[] checks) {

		List<WaterSection> Sections = new ArrayList<WaterSection>();
		decodeSites = new DecodePollutantSiteInfo();
		try {
			List<WaterSection> allSections = decodeSites.getWaterSites(xml);
			// checks[0] keeps type '1', checks[1] and checks[2] keep type '2' with control '1' or
			// '2', and checks[3] keeps type '3'. These tests exclude each other, so no section is
			// added twice; checks needs four entries.
			for (int i = 0; i < allSections.size(); i++) {
				if (checks[0] && allSections.get(i).getSiteType().equals("1")) {
					Sections.add(allSections.get(i));
				}

				if (checks[1] && allSections.get(i).getSiteControl().equals("1")
						&& allSections.get(i).getSiteType().equals("2")) {
					Sections.add(allSections.get(i));
				}

				if (checks[2] && allSections.get(i).getSiteControl().equals("2")
						&& allSections.get(i).getSiteType().equals("2")) {
					Sections.add(allSections.get(i));
				}

				if (checks[3] && allSections.get(i).getSiteType().equals("3")) {
					Sections.add(allSections.get(i));
				}
			}
			return Sections;
		} catch (Exception e) {
			// On failure, the sections collected so far are returned.
			System.out.println("xml=" + e.getMessage());
			e.printStackTrace();
		}
		return Sections;
	}

	/**
	 * 更新数据库sitewarning字段为1，以及pollutantwarning字段
	 */

	public void setPollutantSourceWarning(final Context context, String exceedPollutantName, String siteID) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Updates every Site_Info row with this siteID, of any sitemark, setting sitewarning '1'
		// and storing the comma-joined exceeded names.
		dbh.execSQL("update Site_Info set sitewarning='1',pollutantwarning=" + sqlLiteral(exceedPollutantName)
				+ " where siteID=" + sqlLiteral(siteID) + ";");
		dbh.close();
	}

	/**
	 * 将字符串转换为SQL字符串常量（单引号加倍）
	 */
	private static String sqlLiteral(String value) {
		// String.valueOf turns null into the text 'null', and each quote is doubled, so a'b
		// becomes 'a''b'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * 更新数据库sitewarning字段为0，以及pollutantwarning字段
	 */

	public void reSetPollutantSourceWarning(final Context context, String siteID) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Clears the flag and empties pollutantwarning for every row with this siteID.
		dbh.execSQL("update Site_Info set sitewarning='0',pollutantwarning='' where siteID=" + sqlLiteral(siteID) + ";");
		dbh.close();
	}

	/**
	 * pass sql where clause to get List<SiteDetails_List> l_SiteDetails_List
	 * 
	 * @param context
	 * @param sqlstr_where
	 * @return List<SiteDetails_List> l_SiteDetails_List
	 */
	public List<SiteDetails_List> getSitesData(Context context, String sqlstr_where) {

		List<SiteDetails_List> l_SiteDetails_List = new ArrayList<SiteDetails_List>();
		DBHelper db = new DBHelper(context);
		db.open();
		// sqlstr_where is inserted verbatim inside parentheses, so it must be complete SQL. For
		// example, "sitecontrol='1'" gives sitemark='1' AND (sitecontrol='1').
		List<Object> lo = db.getwhere(Site_Info.class, "sitemark='1' AND (" + sqlstr_where + ")");

		for (int i = 0; i < lo.size(); i++) {
			SiteDetails_List sl = new SiteDetails_List();
			Site_Info si = (Site_Info) lo.get(i);
			sl.setSiteName(si.getSitename());
			sl.setAQI(si.getAQI());
			sl.setMainPollutant(si.getMainPollutant());
			sl.setLevel(si.getSitelevel());
			sl.setSiteId(si.getSiteID());
			// The control code is copied only when the caller passes exactly this clause.
			if (sqlstr_where.equals("sitecontrol='2' or sitecontrol='1' or sitecontrol='5'")) {
				sl.setSiteControl(si.getSitecontrol());
			}

			// Pollutant rows are read by position: 0 to 6 become PM10, PM2.5, SO2, NO2, O3_1, O3_8
			// and CO, so the stored row order decides which value lands where.
			List<Object> l_o = db.getwhere(Pollutan_Info.class, "siteID=" + sqlLiteral(si.getSiteID()));
			if (l_o.size() > 0) {
				Pollutan_Info pi = (Pollutan_Info) l_o.get(0);
				sl.setPM10(pi.getPollutantcontent());
				Pollutan_Info pi1 = (Pollutan_Info) l_o.get(1);
				sl.setPM25(pi1.getPollutantcontent());
				Pollutan_Info pi2 = (Pollutan_Info) l_o.get(2);
				sl.setSO2(pi2.getPollutantcontent());
				Pollutan_Info pi3 = (Pollutan_Info) l_o.get(3);
				sl.setNO2(pi3.getPollutantcontent());
				Pollutan_Info pi4 = (Pollutan_Info) l_o.get(4);
				sl.setO3_1(pi4.getPollutantcontent());
				Pollutan_Info pi5 = (Pollutan_Info) l_o.get(5);
				sl.setO3_8(pi5.getPollutantcontent());
				Pollutan_Info pi6 = (Pollutan_Info) l_o.get(6);
				sl.setCO(pi6.getPollutantcontent());
			} else {
				sl.setPM10("NA");
				sl.setPM25("NA");
				sl.setSO2("NA");
				sl.setNO2("NA");
				sl.setO3_1("NA");
				sl.setO3_8("NA");
				sl.setCO("NA");
			}

			l_SiteDetails_List.add(sl);
		}
		db.close();
		return l_SiteDetails_List;
	}

	public String getDataTime(Context context) {

		String myTime = "";
		DBHelper db = new DBHelper(context);
		db.open();
		// Reads the row for the fixed siteID 2101000000, the ID initAIRDataBase also gives its
		// daily city pollutant rows. Any failure, including no row, returns an empty string.
		List<Object> lo = db.getwhere(Site_Info.class, "siteID='2101000000'");
		db.close();

		try {
			Site_Info si = (Site_Info) lo.get(0);
			myTime = (si.getJcsj().split(":")[0]) + "时";

		} catch (Exception e) {
		}
		return myTime;
	}

	/**
	 * 
	 * @param ls
	 * @param contrastLineLen
	 *            一行的数据长度
	 * @param sublen
	 *            由多少站点组成
	 * @return
	 */
	public List<String[]> getSiteContrastData(List<String> ls, int contrastLineLen, int sublen) {

		List<String[]> res = new ArrayList<String[]>();
		// 没有数据时，返回全为"0"的结果
		if (ls.size() == 0) {
			for (int i = 0; i < sublen; i++) {
				String[] subStr = new String[contrastLineLen];
				for (int j = 0; j < contrastLineLen; j++) {
					subStr[j] = "0";
				}
				res.add(subStr);
			}
			return res;
		}
		// ls is read as sublen consecutive rows of contrastLineLen items. With 3 and 2, six items
		// give [0,1,2] and [3,4,5]; a shorter list throws.
		for (int i = 0; i < sublen; i++) {
			String[] contrastLine = new String[contrastLineLen];
			for (int j = 0; j < contrastLineLen; j++) {
				contrastLine[j] = ls.get(i * contrastLineLen + j);
			}
			res.add(contrastLine);
		}

		return res;
	}

	/**
	 * 
	 * @param ls
	 * @param contrastLineLen
	 *            一行的数据长度
	 * @return
	 */
	public List<YearContrast_List> getYearContrastData(List<String> ls, int contrastLineLen) {

		List<YearContrast_List> res = new ArrayList<YearContrast_List>();
		// The row count is ls.size()/contrastLineLen. The last row is labelled with the current
		// year and earlier rows count back, so 15 items at length 5 in year Y give Y-2, Y-1 and Y.
		// Each row reads five values at stride 5.
		int years = ls.size() / contrastLineLen;
		for (int i = 0; i < years; i++) {
			YearContrast_List yl = new YearContrast_List();
			yl.setYear((Integer.parseInt(tls.getCurrentYear()) - years + 1 + i) + "年");
			yl.setPM10(ls.get(i * 5 + 0));
			yl.setPM25(ls.get(i * 5 + 1));
			yl.setSO2(ls.get(i * 5 + 2));
			yl.setNO2(ls.get(i * 5 + 3));
			yl.setO3_8(ls.get(i * 5 + 4));
			res.add(yl);
		}
		return res;
	}

	public List<String[]> getAqiSortData(String[] ls, int isSheng) {

		List<String[]> res = new ArrayList<String[]>();

		// isSheng 0 reads rows of six and keeps fields 0 to 4. Any other value reads rows of seven
		// and keeps fields 0 to 3 and 5.
		if (isSheng == 0) {
			for (int i = 0; i < ls.length / 6; i++) {
				String[] sortLine = { ls[i * 6 + 0], ls[i * 6 + 1], ls[i * 6 + 2], ls[i * 6 + 3], ls[i * 6 + 4] };
				res.add(sortLine);
			}

			return res;
		} else {
			for (int i = 0; i < ls.length / 7; i++) {
				String[] sortLine = { ls[i * 7 + 0], ls[i * 7 + 1], ls[i * 7 + 2], ls[i * 7 + 3], ls[i * 7 + 5] };
				res.add(sortLine);
			}

			return res;
		}
	}

	public List<String[]> getCityAQIListData(List<String> ls) {

		List<String[]> res = new ArrayList<String[]>();

		for (int i = 0; i < ls.size() / 4; i++) {
			String[] contrastLine = new String[4];
			for (int j = 0; j < 4; j++) {
				contrastLine[j] = ls.get(i * 4 + j);
			}
			// Rows of four whose second field is exactly '0' are dropped.
			if (!(contrastLine[1]).equals("0")) {
				res.add(contrastLine);
			}
		}

		return res;
	}

	public String[] getCityMouthSortData(List<String> ls) {

		// Copies the list into an array of the same length and order.
		String[] res = new String[ls.size()];
		for (int i = 0; i < ls.size(); i++) {
			res[i] = ls.get(i);
		}

		return res;
	}

	public String[] getCityMouthSortData(List<String> ls, String year) {

		// Slot 0 holds the year and slots 1 to 12 take the list items in order. Unfilled months
		// stay empty strings, and a list of more than 12 items throws.
		String[] res = { year, "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < ls.size(); i++) {
			res[i + 1] = ls.get(i);
		}

		return res;
	}

	public List<Weather_Info> getWeatherData() {

		List<Weather_Info> weatherlist = new ArrayList<Weather_Info>();

		String jsonstr = new WebServiceHelper().getWeatherForecastString(
				"http://apis.baidu.com/apistore/weatherservice/recentweathers",
				"cityname=%e6%b2%88%e9%98%b3&cityid=101070101");

		List<Map<String, String>> tips = new ArrayList<Map<String, String>>();
		try {
			// Today's entry comes first, with its index array as tips of name, level and details,
			// and forecast days follow in reply order. A JSON error returns whatever was added
			// before it.
			JSONObject retData = new JSONObject(jsonstr).getJSONObject("retData");
			JSONObject today = retData.getJSONObject("today");
			Weather_Info wi = new Weather_Info();

			wi.setDate(today.getString("date"));// 获取数据
			wi.setType(today.getString("type"));// 获取数据
			wi.setCurtemp(today.getString("curTemp"));// 获取数据
			wi.setFengxiang(today.getString("fengxiang"));// 获取数据
			wi.setFengli(today.getString("fengli"));// 获取数据
			wi.setHightemp(today.getString("hightemp"));// 获取数据
			wi.setLowtemp(today.getString("lowtemp"));// 获取数据

			JSONArray index = today.getJSONArray("index");
			for (int i = 0; i < index.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject index_Ob = index.getJSONObject(i);
				map.put("name", index_Ob.getString("name"));
				map.put("level", index_Ob.getString("index"));
				map.put("details", index_Ob.getString("details"));
				tips.add(map);
			}
			wi.setTips(tips);
			weatherlist.add(wi);

			JSONArray forecast = retData.getJSONArray("forecast");

			for (int i = 0; i < forecast.length(); i++) {
				Weather_Info wi1 = new Weather_Info();
				JSONObject forecast_ob = forecast.getJSONObject(i);
				wi1.setDate(forecast_ob.getString("date"));
				wi1.setWeek(forecast_ob.getString("week"));
				wi1.setType(forecast_ob.getString("type"));
				wi1.setFengxiang(forecast_ob.getString("fengxiang"));
				wi1.setFengli(forecast_ob.getString("fengli"));
				wi1.setHightemp(forecast_ob.getString("hightemp"));
				wi1.setLowtemp(forecast_ob.getString("lowtemp"));
				weatherlist.add(wi1);
			}
			return weatherlist;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weatherlist;
	}

	/**
	 * 解析soap对象，封装成list
	 * 
	 * @param result
	 * @return
	 */
	private List<String> parseSoapObject(SoapObject result) {
		List<String> list = new ArrayList<String>();
		// Returns null when the province result property is null; otherwise it returns each child
		// property's string form.
		SoapObject provinceSoapObject = (SoapObject) result.getProperty("getSupportProvinceResult");
		if (provinceSoapObject == null) {
			return null;
		}

		for (int i = 0; i < provinceSoapObject.getPropertyCount(); i++) {
			list.add(provinceSoapObject.getProperty(i).toString());
		}

		return list;
	}

	public Map<String, String> getRBdata(Context context) {

		Map<String, String> rb = new HashMap<String, String>();

		DBHelper dbh = new DBHelper(context);

		dbh.open();
		// Reads the citywide daily rows tagged 'RB' by initAIRDataBase. When names repeat, the
		// last row's content wins.
		List<Object> list = dbh.getwhere(Pollutan_Info.class, "remark1='RB'");
		for (int i = 0; i < list.size(); i++) {
			Pollutan_Info pi = (Pollutan_Info) list.get(i);
			rb.put(pi.getPollutantname(), pi.getPollutantcontent());
		}
		dbh.close();
		return rb;
	}

	/**
	 * 获取水质站点列表项
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<Grid_Item> getMainItem(final Context context) {

		ArrayList<Grid_Item> result = new ArrayList<Grid_Item>();

		/**
		 * sitename,siteID,MainPollutant,sitelevel,jcsj,sitewarning,
		 * pollutantwarning, Longitude,Latitude,sitecontrol,sitemark
		 */

		DBHelper dbh = new DBHelper(context);
		dbh.open();

		try {
			// Water sites become grid items, and a level of '-' or any non-integer text shows as
			// class 0. Any other failure silently ends the loop, keeping the items built so far.
			List<Object> list = dbh.getwhere(Site_Info.class, "sitemark='2'");
			for (int i = 0; i < list.size(); i++) {
				Site_Info si = (Site_Info) list.get(i);
				Grid_Item mgib = new Grid_Item();
				mgib.setText_name(si.getSitename());
				mgib.setText_shouyao(si.getMainPollutant());
				mgib.setSitealarm(si.getSitewarning());
				mgib.setPollutantalarm(si.getPollutantwarning());
				if(si.getSitelevel().equals("-")){
					mgib.setLeibie(0);
				}else{
					try {
						mgib.setLeibie(Integer.parseInt(si.getSitelevel()));
					} catch (NumberFormatException e) {
						mgib.setLeibie(0);// 不是类别数字的级别同"-"，不显示类别
					}
				}
				result.add(mgib);
			}
		} catch (Exception e) {
		}
		dbh.close();
		// Two fixed entries are appended after the stored sites on every call, even when the table
		// read failed.
		Grid_Item gi  = new Grid_Item();
		gi.setText_name("蒲河佟古家子");
		gi.setText_shouyao("暂未运行");
		gi.setSitealarm("nor");
		gi.setPollutantalarm("trn");
		gi.setLeibie(0);
		result.add(gi);
		Grid_Item gi1  = new Grid_Item();
		gi1.setText_name("浑河五里河");
		gi1.setText_shouyao("暂未运行");
		gi1.setSitealarm("nor");
		gi1.setPollutantalarm("trn");
		gi1.setLeibie(0);
		result.add(gi1);
		return result;
	}

	public String getMainTimeSite(final Context context, String str_sitemark) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();

		String result = "当前数据时间  ";
		try {

			// Takes the first row getmax returns with this ordering. No row or any error shows
			// '--' after the prefix.
			List<Object> list = dbh.getmax(Site_Info.class, "sitemark=" + sqlLiteral(str_sitemark), "order by jcsj desc");
			if (list.size() > 0) {
				Site_Info si = (Site_Info) list.get(0);
				result += si.getJcsj();
			} else {
				result += "--";
			}

		} catch (Exception e) {
			result += "--";
		}

		dbh.close();
		return result;
	}

	public String getMainTimePollutant(final Context context, String str_pollutanttype) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		String result = "数据时间: ";

		try {
			// Same as getMainTimeSite, keyed by pollutanttype instead of sitemark.
			List<Object> list = dbh.getmax(Pollutan_Info.class, "pollutanttype=" + sqlLiteral(str_pollutanttype),
					"order by jcsj desc");
			if (list.size() > 0) {
				Pollutan_Info pi = (Pollutan_Info) list.get(0);
				result += pi.getJcsj();
			} else {
				result += "--";
			}

		} catch (Exception e) {
			result += "--";
		}

		dbh.close();
		return result;
	}

	public int getPosition(List<Map<String, Object>> listItems, String keyIDWord) {
		// Returns the first index whose siteid equals keyIDWord, and 0 when none does, which
		// cannot be told apart from a match at index 0.
		int res = 0;
		for (int i = 0; i < listItems.size(); i++) {
			if (keyIDWord.equals(listItems.get(i).get("siteid"))) {
				res = i;
				break;
			}
		}
		return res;
	}

	public int getRecordCount(final Context context, String str_where) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// str_where goes to DBHelper as given, with no quoting.
		int res = dbh.getRecordCount(Site_Info.class, str_where);
		dbh.close();
		return res;
	}

	public int getPollutantRecordCount(final Context context, String str_where) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Counts warned pollutant sources whose pollutantwarning contains str_where; 'NH3' becomes
		// like '%NH3%', quoted by sqlLiteral.
		int res = dbh.getRecordCount(Site_Info.class,
				"sitemark='3'" + " and sitewarning='1'" + " and pollutantwarning like " + sqlLiteral("%" + str_where + "%"));
		dbh.close();
		return res;
	}

	public String[] getSiteWarningMessage(Context context) {

		String[] mess = { "0", "" };
		/**
		 * if mess[0]=="1" 有信息 如果没信息 不启动提示音和震动 else 没有信息
		 * mess[1]是报警的信息
		 */

		String warningMes = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式
		// 从配置文件里读出上次警告的时间
		SharedPreferences sp = context.getSharedPreferences("saveLastWarningTime", context.MODE_PRIVATE);
		String theLastWarningTime = sp.getString("lastWarningTime", Tools.getCurrentHourTime());// 取出上次报警的时间，取不到就得到当前时间
		String Phonenum = sp.getString("Phonenum", "00000000000");

		Date lastDate = new Date();
		Date newDate = new Date();
		Date dateForInsert = new Date();
		try {
			lastDate = sdf.parse(theLastWarningTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		ArrayList<String> list = (ArrayList<String>) new WebServiceHelper().getSiteWarningMessage();
		System.out.println("local time" + sdf.format(lastDate));
		System.out.println("local phone" + Phonenum);
		System.out.println("begin check!!");
		// Each reply entry is 'time@message'; a first entry of '#' means there are no messages.
		if (list.size() > 0 && (!list.get(0).equals("#"))) {
			for (int i = 0; i < list.size(); i++) {
				String res = list.get(i);// 获取信息
				try {
					newDate = sdf.parse(res.split("@")[0]);// 封装成date格式
				} catch (ParseException e) {

					e.printStackTrace();
				}

				System.out.println("手机中的时间" + sdf.format(lastDate));
				System.out.println("服务器上的时间" + sdf.format(newDate));

				// Entries newer than the stored time are joined with '@'. The time saved is that
				// of the last newer entry in list order, not necessarily the latest. An unparsable
				// time reuses the date of the previous entry, or now for the first entry.
				if (lastDate.before(newDate))// 本地时间早于server时间 说明有新的报警信息
				{
					dateForInsert = newDate;
					warningMes += res.split("@")[1] + "@";
				}
			}

		}
		// The trailing '@' is cut and the stored time advances, so the same messages are not
		// returned on the next call.
		if (warningMes.length() > 0) {
			mess[0] = "1";
			mess[1] = warningMes.substring(0, warningMes.length() - 1);
			// 更新时间，保存到本地
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("lastWarningTime", sdf.format(dateForInsert));
			System.out.println("update time" + sdf.format(dateForInsert));
			editor.commit();
		}

		return mess;

	}

	public ArrayList<SiteState> getSiteConnectState(Context context, ArrayList<String> list) {
		ArrayList<SiteState> res = new ArrayList<SiteState>();

		// Each entry is 'mode@ID@name@ip@minutes'. An empty list or a first entry of '#' gives no
		// states, and an entry with fewer than five parts throws.
		if (list.size() > 0 && (!list.get(0).equals("#"))) {
			for (int i = 0; i < list.size(); i++) {
				SiteState ss = new SiteState();
				String[] s_data = list.get(i).split("@");
				ss.setCommunicationMode(s_data[0]);
				ss.setStationID(s_data[1]);
				ss.setStationName(s_data[2]);
				ss.setIp(s_data[3]);
				ss.setMinuteTimer(s_data[4]);
				res.add(ss);
			}
		} 
		return res;
	}
}
