/*
 * Part of the stand-in for the monitoring web service (see StubServer): computes the reply of each
 * operation from the tab-separated data files in stubs/server/data (lines starting with '#' are
 * comments). Times in the files are relative (hoursAgo, daysAgo, yearsAgo, minutesAgo) and are
 * turned into dates from the current time. AQI, levels, primary pollutants, site averages, water
 * classes, alarms, exceedances, rankings and pages are computed here; no reply is stored.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MonitorData {
	/** Air pollutants in the order of air_hours.tsv and of the app's lists. */
	static final String[] AIR = { "PM10", "PM2.5", "SO2", "NO2", "O3_1", "O3_8", "CO" };
	/** iaqi.tsv columns for real-time (hourly) and daily figures, by AIR index; null = not rated. */
	static final String[] IAQI_HOUR = { "PM10", "PM2.5", "SO2_1h", "NO2_1h", "O3_1", "O3_8", "CO_1h" };
	static final String[] IAQI_DAY = { "PM10", "PM2.5", "SO2_24h", "NO2_24h", null, "O3_8", "CO_24h" };
	static final String[] GAS = { "tsp", "so2", "nox" };
	static final String[] WATER = { "cod", "nh3" };
	static final int PAGE = 10;
	static final String CITY_ID = "2101000000";

	private final File dir;
	private final List<String[]> airSites, airHours, iaqi, levels, forecast, cityDays, cityYears, cities,
			waterSites, waterPollutants, waterHours, sources, sourceHours, versions, warnings, siteStates,
			phones, weather, weatherIndex;

	MonitorData(File dir) throws IOException {
		this.dir = dir;
		airSites = read("air_sites.tsv");
		airHours = read("air_hours.tsv");
		iaqi = read("iaqi.tsv");
		levels = read("aqi_levels.tsv");
		forecast = read("forecast.tsv");
		cityDays = read("city_days.tsv");
		cityYears = read("city_years.tsv");
		cities = read("cities.tsv");
		waterSites = read("water_sites.tsv");
		waterPollutants = read("water_pollutants.tsv");
		waterHours = read("water_hours.tsv");
		sources = read("sources.tsv");
		sourceHours = read("source_hours.tsv");
		versions = read("versions.tsv");
		warnings = read("warnings.tsv");
		siteStates = read("site_states.tsv");
		phones = read("phones.tsv");
		weather = read("weather.tsv");
		weatherIndex = read("weather_index.tsv");
	}

	private List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.length() > 0) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	/** The reply items (Strings, or Maps for beans) of operation op, or null for an unknown one. */
	List<?> answer(String op, Map<String, String> a, String base) {
		switch (op) {
		case "getAllSiteAQI": return allSiteAQI();
		case "getAllSitePollutantList": return allSitePollutants();
		case "getSYDailyReport": return dailyReport();
		case "getSYWRWData": return dailyPollutants();
		case "getForcastData": return forecast(a.get("city"));
		case "getHistoryAQIbySite": return airHistory(a.get("siteID"), -1, 24);
		case "getHistorybySiteWRWByHours":
			return airHistory(a.get("siteID"), Arrays.asList(AIR).indexOf(a.get("wrw")), Integer.parseInt(a.get("hours")));
		case "getAllSiteLocation": return siteLocations();
		case "getCitysAQISortList_S": return ranking(false);
		case "getCitysAQISortList": return ranking(true);
		case "getCityAqiMms": return cityAqiMessage(a.get("city"));
		case "getHistoryCityAQI24hByDay": return cityHistory(a.get("id"), a.get("page"), false);
		case "getHistoryCityAQI30dByMouth": return cityHistory(a.get("id"), a.get("page"), true);
		case "getYearContrast4A": return yearContrast(a.get("id"));
		case "getSiteContrast": return twoYears(a.get("id"), false);
		case "getWrwContrast": return twoYears(a.get("id"), true);
		case "getCityMouthSortList": return monthRanks(a.get("id"));
		case "getSiteContrastForYear": return yearLevels(a.get("year"));
		case "WaterGetSiteDataNewID": return waterSiteList();
		case "WaterGetPollutionDataNewID": return waterPollutantList();
		case "getSiteDataValues": return waterHistory(a.get("siteName"), null);
		case "getPollutionDataValues": return waterHistory(a.get("siteName"), a.get("pollutant"));
		case "getDatabySiteName": return waterLatest(a.get("siteName"));
		case "getWaterData": return sourceData("2", WATER, "WaterData");
		case "getGasData": return sourceData("1", GAS, "GasData");
		case "getGasPollutionDataValues": return sourceHistory(a.get("siteID"), "1", GAS, a.get("pollutant"));
		case "getWaterPollutionDataValues": return sourceHistory(a.get("siteID"), "2", WATER, a.get("pollutant"));
		case "getVersion": return version(a.get("versionCode"), base);
		case "getSiteWarningMessage": return warningMessages();
		case "getSiteStateInfo": return siteStateList();
		case "getLoginState": return list(phoneAllowed(a.get("phone")) ? "1" : "0");
		default: return null;
		}
	}

	// ---------------------------------------------------------------- time

	private static String at(int field, int ago, String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, field == Calendar.MINUTE ? c.get(Calendar.MINUTE) : 0);
		c.set(Calendar.SECOND, 0);
		c.add(field, -ago);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	private static int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	// ---------------------------------------------------------------- AQI

	/** Individual AQI of concentration c on the iaqi.tsv column col. */
	private double iaqi(String col, double c) {
		int j = Arrays.asList(iaqi.get(0)).indexOf(col);
		for (int i = 2; i < iaqi.size(); i++) {
			double hi = num(iaqi.get(i)[j]);
			if (c <= hi || i == iaqi.size() - 1) {
				double lo = num(iaqi.get(i - 1)[j]), ilo = num(iaqi.get(i - 1)[0]), ihi = num(iaqi.get(i)[0]);
				return Math.min(ihi, ilo + (ihi - ilo) * (c - lo) / (hi - lo));
			}
		}
		return 0;
	}

	/** {AQI, level} of the values (AIR order) rated on the columns cols, and the primary pollutants. */
	private Object[] aqi(double[] v, String[] cols) {
		double max = 0;
		double[] each = new double[v.length];
		for (int k = 0; k < v.length; k++) {
			each[k] = cols[k] == null ? 0 : Math.ceil(iaqi(cols[k], v[k]));
			max = Math.max(max, each[k]);
		}
		StringBuilder primary = new StringBuilder();
		for (int k = 0; k < v.length && max > 50; k++) {
			if (each[k] == max) {
				primary.append(primary.length() > 0 ? "," : "").append(AIR[k]);
			}
		}
		return new Object[] { (int) max, level(max), primary.length() > 0 ? primary.toString() : "-", each };
	}

	/** Row of aqi_levels.tsv for the AQI. */
	private String[] level(double aqi) {
		for (String[] l : levels) {
			if (aqi <= num(l[1])) {
				return l;
			}
		}
		return levels.get(levels.size() - 1);
	}

	// ---------------------------------------------------------------- air sites

	/** Readings (AIR order) of an air site hoursAgo hours back; means of member sites for 3/4/5. */
	private double[] air(String[] site, int hoursAgo) {
		double[] sum = new double[AIR.length];
		int n = 0;
		for (String[] r : airHours) {
			if (Integer.parseInt(r[1]) == hoursAgo && (r[0].equals(site[0]) || members(site, r[0]))) {
				for (int k = 0; k < AIR.length; k++) {
					sum[k] += num(r[k + 2]);
				}
				n++;
			}
		}
		for (int k = 0; k < AIR.length && n > 0; k++) {
			sum[k] /= n;
		}
		return n == 0 ? null : sum;
	}

	/** Whether siteID is one of the sites the averaging site stands for (3: 国控, 4: 市控, 5: all). */
	private boolean members(String[] site, String siteID) {
		String control = find(airSites, 0, siteID)[4];
		return site[4].equals("5") || (site[4].equals("3") && control.equals("1")) || (site[4].equals("4") && control.equals("2"));
	}

	private static String fmt(double v, int k) {
		return k == 6 ? String.format("%.1f", v) : String.valueOf(Math.round(v));
	}

	private List<String> allSiteAQI() {
		List<String> out = new ArrayList<String>();
		for (String[] s : airSites) {
			Object[] q = aqi(air(s, 0), IAQI_HOUR);
			out.addAll(Arrays.asList(s[1], s[0], q[0].toString(), (String) q[2], ((String[]) q[1])[2], s[2], s[3],
					at(Calendar.HOUR_OF_DAY, 0, "yyyy-MM-dd HH:mm:ss"), s[4]));
		}
		return out;
	}

	private List<String> allSitePollutants() {
		List<String> out = new ArrayList<String>();
		for (String[] s : airSites) {
			double[] v = air(s, 0);
			double[] each = (double[]) aqi(v, IAQI_HOUR)[3];
			out.add(s[0]);
			for (int k = 0; k < AIR.length; k++) {
				out.add(fmt(v[k], k) + "@" + level(each[k])[0]);
			}
			out.add(at(Calendar.HOUR_OF_DAY, 0, "yyyy-MM-dd HH:mm:ss"));
		}
		return out;
	}

	/** The city's figures of the last 24 hours: means, O3_1 and O3_8 as their highest hour. */
	private double[] cityDay() {
		double[] day = new double[AIR.length];
		for (int h = 0; h < 24; h++) {
			double[] v = air(find(airSites, 0, CITY_ID), h);
			for (int k = 0; k < AIR.length; k++) {
				day[k] = k == 4 || k == 5 ? Math.max(day[k], v[k]) : day[k] + v[k] / 24;
			}
		}
		return day;
	}

	private List<String> dailyReport() {
		Object[] q = aqi(cityDay(), IAQI_DAY);
		String[] l = (String[]) q[1];
		return list(at(Calendar.HOUR_OF_DAY, 0, "yyyy年MM月dd日"), l[0], q[0].toString(), (String) q[2], l[4]);
	}

	private List<String> dailyPollutants() {
		double[] day = cityDay();
		List<String> out = list(at(Calendar.HOUR_OF_DAY, 0, "yyyy-MM-dd HH:mm:ss"));
		for (int k = 0; k < AIR.length; k++) {
			out.add(fmt(day[k], k));
		}
		return out;
	}

	private List<String> forecast(String city) {
		List<String> out = new ArrayList<String>();
		for (String[] f : forecast) {
			if (f[0].equals(city)) {
				String[] lo = level(num(f[3])), hi = level(num(f[4]));
				out.addAll(Arrays.asList(at(Calendar.HOUR_OF_DAY, 0, "yyyy年MM月dd日 ") + f[1],
						lo == hi ? hi[3] : lo[3] + "至" + hi[3], f[3] + "-" + f[4], f[5], hi[2] + "/" + hi[3] + "/" + hi[4],
						f[6], f[7]));
			}
		}
		return out;
	}

	/** pollutant -1: hourly AQI; else that pollutant's readings (CO in μg/m³). Oldest first. */
	private List<String> airHistory(String siteID, int pollutant, int hours) {
		String[] site = find(airSites, 0, siteID);
		List<String> out = new ArrayList<String>();
		if (site == null) {
			return out;
		}
		out.add(at(Calendar.HOUR_OF_DAY, 0, "yyyy/MM/dd HH:mm:ss"));
		for (int h = Math.min(hours, 24) - 1; h >= 0; h--) {
			double[] v = air(site, h);
			out.add(pollutant < 0 ? aqi(v, IAQI_HOUR)[0].toString()
					: pollutant == 6 ? String.valueOf(Math.round(v[6] * 1000)) : fmt(v[pollutant], pollutant));
		}
		return out;
	}

	private List<String> siteLocations() {
		List<String> out = new ArrayList<String>();
		for (String[] s : airSites) {
			if (s[2].length() > 0) {
				out.add(s[1] + "//," + s[2] + "//," + s[3]);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- cities

	/** Cities (all of Liaoning, or the key cities) sorted by AQI: rows {city, province, AQI, category, primary}. */
	private List<String[]> ranked(boolean keyCities) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] c : cities) {
			if (keyCities ? c[2].equals("1") : c[1].equals("辽宁")) {
				double[] v = new double[AIR.length];
				for (int k = 0; k < 5; k++) {
					v[k] = num(c[k + 3]);
				}
				v[6] = num(c[8]);
				Object[] q = aqi(v, IAQI_HOUR);
				rows.add(new String[] { c[0], c[1], q[0].toString(), ((String[]) q[1])[3], (String) q[2] });
			}
		}
		rows.sort((x, y) -> Integer.parseInt(x[2]) - Integer.parseInt(y[2]));
		return rows;
	}

	private List<String> ranking(boolean keyCities) {
		List<String> out = new ArrayList<String>();
		String time = at(Calendar.HOUR_OF_DAY, 0, "yyyy-MM-dd HH时");
		int rank = 0;
		for (String[] r : ranked(keyCities)) {
			rank++;
			if (keyCities) {
				out.addAll(Arrays.asList(rank + "", r[0], r[2], r[3], r[1], r[4], time));
			} else {
				out.addAll(Arrays.asList(rank + "", r[0], r[2], r[3], r[4], time));
			}
		}
		return out;
	}

	private List<String> cityAqiMessage(String city) {
		List<String[]> province = ranked(false), key = ranked(true);
		String[] c = find(province, 0, city);
		if (c == null) {
			return list("#");
		}
		String text = city + "当前AQI为" + c[2] + "（" + c[3] + "），在辽宁省" + province.size() + "个城市中排名第"
				+ (province.indexOf(c) + 1);
		String[] k = find(key, 0, city);
		return list(k == null ? text : text + "，在全国重点城市中排名第" + (key.indexOf(k) + 1));
	}

	// ---------------------------------------------------------------- city history and years

	/** Daily rows newest first, or the months of the daily rows; page n gives the rows of pages 1..n. */
	private List<String> cityHistory(String id, String page, boolean months) {
		List<String> out = new ArrayList<String>();
		if (!CITY_ID.equals(id)) {
			return out;
		}
		Map<String, double[]> groups = new LinkedHashMap<String, double[]>();
		for (String[] d : cityDays) {
			String key = at(Calendar.DATE, Integer.parseInt(d[0]), months ? "yyyy年MM月" : "yyyy-MM-dd");
			double[] g = groups.computeIfAbsent(key, x -> new double[AIR.length + 1]);
			for (int k = 0; k < AIR.length; k++) {
				// city_days.tsv has no O3_1 column: its columns are AIR without index 4.
				g[k] += k == 4 ? 0 : num(d[k < 4 ? k + 1 : k]);
			}
			g[AIR.length]++;
		}
		int rows = 0;
		for (Map.Entry<String, double[]> e : groups.entrySet()) {
			if (rows++ == Integer.parseInt(page) * PAGE) {
				break;
			}
			double[] g = e.getValue();
			for (int k = 0; k < AIR.length; k++) {
				g[k] /= g[AIR.length];
			}
			Object[] q = aqi(Arrays.copyOf(g, AIR.length), IAQI_DAY);
			out.addAll(Arrays.asList(e.getKey(), q[0].toString(), (String) q[2], ((String[]) q[1])[0]));
		}
		return out;
	}

	private String[] year(int yearsAgo) {
		return find(cityYears, 0, String.valueOf(yearsAgo));
	}

	/** Annual means PM10, PM2.5, SO2, NO2, O3_8 of the last five years, oldest first. */
	private List<String> yearContrast(String id) {
		List<String> out = new ArrayList<String>();
		for (int y = 4; y >= 0 && CITY_ID.equals(id); y--) {
			out.addAll(Arrays.asList(year(y)).subList(7, 12));
		}
		return out;
	}

	/** This year and last year: {year, days of level 1..6}, or {year, good days, annual means}. */
	private List<String> twoYears(String id, boolean means) {
		List<String> out = new ArrayList<String>();
		for (int y = 0; y < 2 && CITY_ID.equals(id); y++) {
			String[] r = year(y);
			out.add(String.valueOf(currentYear() - y));
			out.addAll(means ? list(goodDays(r)) : Arrays.asList(r).subList(1, 7));
			if (means) {
				out.addAll(Arrays.asList(r).subList(7, 12));
			}
		}
		return out;
	}

	private static String goodDays(String[] r) {
		return String.valueOf(Integer.parseInt(r[1]) + Integer.parseInt(r[2]));
	}

	private List<String> monthRanks(String yearText) {
		String[] r = year(currentYear() - Integer.parseInt(yearText));
		List<String> ranks = r == null ? new ArrayList<String>() : list(r[12].split(","));
		int months = yearText.equals(String.valueOf(currentYear())) ? Calendar.getInstance().get(Calendar.MONTH) + 1 : 12;
		return ranks.subList(0, Math.min(months, ranks.size()));
	}

	private List<String> yearLevels(String yearText) {
		String[] r = year(currentYear() - Integer.parseInt(yearText));
		if (r == null) {
			return new ArrayList<String>();
		}
		List<String> out = list(yearText + "年", goodDays(r));
		out.addAll(Arrays.asList(r).subList(1, 7));
		return out;
	}

	// ---------------------------------------------------------------- water sites

	/** Water class 1..6 (6 = worse than V) of a reading, or 0 when the pollutant has no classes. */
	private int waterClass(String[] p, double v) {
		if (p[2].equals("-")) {
			return 0;
		}
		for (int c = 1; c <= 5; c++) {
			if (p[2].equals("high") ? v >= num(p[c + 2]) : v <= num(p[c + 2])) {
				return c;
			}
		}
		return 6;
	}

	private String[] waterReadings(String siteID, int hoursAgo) {
		for (String[] r : waterHours) {
			if (r[0].equals(siteID) && Integer.parseInt(r[1]) == hoursAgo) {
				return r;
			}
		}
		return null;
	}

	/** Class of the site at a reading: its worst pollutant class. */
	private int siteClass(String[] readings) {
		int worst = 0;
		for (int i = 0; i < waterPollutants.size(); i++) {
			worst = Math.max(worst, waterClass(waterPollutants.get(i), num(readings[i + 2])));
		}
		return worst;
	}

	/** red above the site's target class, yel at it, grn below. */
	private static String alarm(int c, String target) {
		int t = Integer.parseInt(target);
		return c > t ? "red" : c == t ? "yel" : "grn";
	}

	private List<String> waterSiteList() {
		List<String> out = new ArrayList<String>();
		for (String[] s : waterSites) {
			String[] r = s[5].equals("-") ? waterReadings(s[0], 0) : null;
			String main = s[5], level = "-", pollutantAlarm = " ";
			if (r != null) {
				StringBuilder over = new StringBuilder();
				for (int i = 0; i < waterPollutants.size(); i++) {
					if (waterClass(waterPollutants.get(i), num(r[i + 2])) > Integer.parseInt(s[4])) {
						over.append(over.length() > 0 ? "," : "").append(waterPollutants.get(i)[1]);
					}
				}
				main = over.length() > 0 ? over.toString() : "无";
				level = String.valueOf(siteClass(r));
				pollutantAlarm = alarm(siteClass(r), s[4]);
			}
			String siteAlarm = r == null ? "red" : Integer.parseInt(s[6]) > 60 ? "yel" : "nor";
			out.addAll(Arrays.asList(s[1], s[0], main, level, at(Calendar.MINUTE, Integer.parseInt(s[6]), "yyyy-MM-dd HH:00:00"),
					siteAlarm, pollutantAlarm, s[2], s[3], s[4]));
		}
		return out;
	}

	private List<String> waterPollutantList() {
		List<String> out = new ArrayList<String>();
		for (String[] s : waterSites) {
			String[] r = s[5].equals("-") ? waterReadings(s[0], 0) : null;
			for (int i = 0; r != null && i < waterPollutants.size(); i++) {
				String[] p = waterPollutants.get(i);
				int c = waterClass(p, num(r[i + 2]));
				out.addAll(Arrays.asList(s[1], s[0], p[1], r[i + 2], String.valueOf(c),
						at(Calendar.MINUTE, Integer.parseInt(s[6]), "yyyy-MM-dd HH:00:00"), c == 0 ? "grn" : alarm(c, s[4]), p[0]));
			}
		}
		return out;
	}

	/** "hour,value" every 4 hours oldest first: the site's class, or one pollutant's readings. */
	private List<String> waterHistory(String siteName, String pollutant) {
		List<String> out = new ArrayList<String>();
		String[] s = find(waterSites, 1, siteName);
		String[] p = find(waterPollutants, 1, pollutant);
		for (int h = 20; s != null && h >= 0; h -= 4) {
			String[] r = waterReadings(s[0], h);
			if (r != null && (pollutant == null || p != null)) {
				out.add(at(Calendar.HOUR_OF_DAY, h, "H") + ","
						+ (p == null ? siteClass(r) : r[waterPollutants.indexOf(p) + 2]));
			}
		}
		return out;
	}

	private List<String> waterLatest(String siteName) {
		String[] s = find(waterSites, 1, siteName);
		String[] r = s == null ? null : waterReadings(s[0], 0);
		return r == null ? new ArrayList<String>() : list(Arrays.copyOfRange(r, 2, r.length));
	}

	// ---------------------------------------------------------------- pollution sources

	private String[] sourceReadings(String sid, int hoursAgo) {
		for (String[] r : sourceHours) {
			if (r[0].equals(sid) && Integer.parseInt(r[1]) == hoursAgo) {
				return r;
			}
		}
		return null;
	}

	/** Current readings of the sources of a type, with standards and over-standard multiples. */
	private List<Map<String, String>> sourceData(String type, String[] names, String bean) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (String[] s : sources) {
			if (s[2].equals(type)) {
				String[] r = sourceReadings(s[0], 0);
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("type", bean);
				m.put("sid", s[0]);
				m.put("sname", s[1]);
				for (int i = 0; i < names.length; i++) {
					String v = r[i + 2];
					double bz = num(s[i + 3]);
					m.put(names[i] + (type.equals("1") ? "zs" : ""), v);
					m.put(names[i] + "bz", s[i + 3]);
					m.put(names[i] + "cbbs", v.equals("-") ? "-"
							: num(v) > bz ? String.format("%.2f", num(v) / bz - 1) : "0");
				}
				out.add(m);
			}
		}
		return out;
	}

	/** End time "yyyy-MM-dd HH", then the hourly readings of the pollutant oldest first. */
	private List<String> sourceHistory(String sid, String type, String[] names, String pollutant) {
		String[] s = find(sources, 0, sid);
		int i = Arrays.asList(names).indexOf(String.valueOf(pollutant).toLowerCase());
		List<String> out = new ArrayList<String>();
		if (s == null || !s[2].equals(type) || i < 0) {
			return out;
		}
		out.add(at(Calendar.HOUR_OF_DAY, 0, "yyyy-MM-dd HH"));
		for (int h = 7; h >= 0; h--) {
			String[] r = sourceReadings(sid, h);
			if (r != null && !r[i + 2].equals("-")) {
				out.add(r[i + 2]);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- versions, messages, states

	/** The newest version above the client's: {name, download URL, notes}; "#" when there is none. */
	private List<String> version(String clientCode, String base) {
		String[] newest = null;
		for (String[] v : versions) {
			if (Integer.parseInt(v[0]) > Integer.parseInt(clientCode) && !v[2].equals("-")
					&& (newest == null || Integer.parseInt(v[0]) > Integer.parseInt(newest[0]))) {
				newest = v;
			}
		}
		return newest == null ? list("#") : list(newest[1], base + "/apk/" + newest[2], newest[3]);
	}

	File apkFile(String name) {
		for (String[] v : versions) {
			if (v[2].equals(name)) {
				return new File(dir, name);
			}
		}
		return null;
	}

	private List<String> warningMessages() {
		List<String[]> rows = new ArrayList<String[]>(warnings);
		rows.sort((x, y) -> Integer.parseInt(y[0]) - Integer.parseInt(x[0]));
		List<String> out = new ArrayList<String>();
		for (String[] w : rows) {
			out.add(at(Calendar.MINUTE, Integer.parseInt(w[0]), "yyyy-MM-dd HH:mm:ss") + "@" + w[1]);
		}
		return out.isEmpty() ? list("#") : out;
	}

	private List<String> siteStateList() {
		List<String> out = new ArrayList<String>();
		for (String[] st : siteStates) {
			out.add((st[2].equals("0") ? "1" : "0") + "@" + st[0] + "@" + find(airSites, 0, st[0])[1] + "@address:"
					+ st[1] + ":0@" + st[2]);
		}
		return out.isEmpty() ? list("#") : out;
	}

	private boolean phoneAllowed(String phone) {
		return find(phones, 0, phone) != null;
	}

	// ---------------------------------------------------------------- weather

	/** The weather API's JSON for the city named by cityid or cityname in the query. */
	String weather(Map<String, String> q) {
		StringBuilder today = new StringBuilder(), days = new StringBuilder();
		String id = null;
		for (String[] w : weather) {
			if (w[0].equals(q.get("cityid")) || w[1].equals(q.get("cityname"))) {
				id = w[0];
				int ahead = Integer.parseInt(w[2]);
				String date = at(Calendar.DATE, -ahead, "yyyy-MM-dd");
				String week = at(Calendar.DATE, -ahead, "EEEE");
				StringBuilder day = ahead == 0 ? today : days.append(days.length() > 0 ? "," : "");
				day.append("{").append(json("date", date)).append(',').append(json("week", week)).append(',')
						.append(json("type", w[3])).append(',').append(json("fengxiang", w[5])).append(',')
						.append(json("fengli", w[6])).append(',').append(json("hightemp", w[7])).append(',')
						.append(json("lowtemp", w[8]));
				if (ahead == 0) {
					day.append(',').append(json("curTemp", w[4])).append(",\"index\":[");
					for (String[] i : weatherIndex) {
						if (i[0].equals(id)) {
							day.append(day.charAt(day.length() - 1) == '[' ? "" : ",").append("{").append(json("name", i[1]))
									.append(',').append(json("index", i[2])).append(',').append(json("details", i[3])).append('}');
						}
					}
					day.append(']');
				}
				day.append('}');
			}
		}
		if (id == null) {
			return "{\"errNum\":-1,\"errMsg\":\"city not found\",\"retData\":{}}";
		}
		return "{\"errNum\":0,\"errMsg\":\"success\",\"retData\":{" + json("cityid", id) + ",\"today\":" + today
				+ ",\"forecast\":[" + days + "]}}";
	}

	private static String json(String name, String value) {
		return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	// ---------------------------------------------------------------- helpers

	private static String[] find(List<String[]> rows, int col, String value) {
		for (String[] r : rows) {
			if (r[col].equals(value)) {
				return r;
			}
		}
		return null;
	}

	private static List<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	private static double num(String s) {
		return Double.parseDouble(s);
	}
}
