/*
 * Constant tables read by index from other screens. A position in one array often pairs with the
 * same position in another, so entries must not be reordered or removed on their own.
 */
package sict.statics;

/**
 * Pollutant names, labels and colours shared by the screens. Pollutant names are spelled as the
 * server stores them, because they are also used as lookup keys.
 */
public final class Statics_String {
	// 空气污染物，顺序与服务器数据字段顺序一致
	public final static String[] ALLWRW = { "PM10", "PM2.5", "SO2", "NO2", "O3_1", "O3_8", "CO" };
	/**
	 * Pairs by index with ALLWRW; for example, "PM2.5" at index 1 has id "102".
	 */
	public final static String[] ALLWRWID = { "101", "102", "103", "104", "105", "106", "107" };
	// 预报行的日期说明，按行号取
	public final static String[] AIR_FORCAST_DATE_DESCRIPTION = { "今天", "明天", "后天", "第四天", "第五天", "第六天", "第七天" };

	// 空气质量一级到六级的颜色
	public final static int[] strAirLvlColor = { 0xff8fc31f, 0xffdae000, 0xfff9c557, 0xfff29972, 0xffcf3d4f, 0xff730009 };
	// 年份对比的颜色，按年份行号取
	public final static int[] strColor = { 0xff3f9fd8, 0xfff29a3b, 0xff8fc31f, 0xffcf3d4f, 0xff9b59b6, 0xff1abc9c,
			0xff7f8c8d, 0xffe67e22, 0xff2c3e50, 0xffd35400, 0xff16a085, 0xff8e44ad };
	// 2013年起每年一种颜色，按年份序号取
	public final static int[] strLvlColor = { 0xff3f9fd8, 0xfff29a3b, 0xff8fc31f, 0xffcf3d4f, 0xff9b59b6, 0xff1abc9c,
			0xff7f8c8d, 0xffe67e22, 0xff2c3e50, 0xffd35400, 0xff16a085, 0xff8e44ad, 0xffc0392b, 0xff27ae60,
			0xff2980b9, 0xfff1c40f, 0xff6d4c41, 0xff00897b, 0xff5e35b1, 0xffad1457, 0xff558b2f, 0xff0277bd,
			0xffef6c00, 0xff455a64 };
	// 污染源饼图：COD、NH3、TSP、SO2、NOX
	public final static int[] strPollutantColor = { 0xff3f9fd8, 0xff8fc31f, 0xfff9c557, 0xfff29972, 0xff9b59b6 };
	// 污染源饼图：超标站点、其他站点
	public final static int[] strPollutantColorlv = { 0xffcf3d4f, 0xff8fc31f };

	// 地图单选栏的名称
	public final static String[] strAirPollName = { "AQI", "PM10", "PM2.5", "SO2", "NO2", "O3_1", "O3_8", "CO" };
	/**
	 * Index 0 is the level entry and the rest are measured items, as in strAirPollName, where
	 * index 0 is AQI.
	 */
	public final static String[] strWaterPollName = { "水质级别", "pH值", "溶解氧", "高锰酸盐指数", "氨氮", "总磷" };
	public final static String[] strPolluSourceName = { "站点级别", "COD", "NH3", "TSP", "SO2", "NOX" };

	// 图表横轴名称
	public final static String[] strAirPollName_s = { "PM10", "PM2.5", "SO2", "NO2", "O3_8" };
	/**
	 * The same names as strAirPollName_s with a good-days label in front, so every pollutant index
	 * is shifted by one.
	 */
	public final static String[] strAirPollName_l = { "优良天数", "PM10", "PM2.5", "SO2", "NO2", "O3_8" };
	/**
	 * The same seven names as ALLWRW with PM2.5 and PM10 swapped, so index i here does not match
	 * index i there; for example, index 0 is PM2.5 here but PM10 in ALLWRW.
	 */
	public final static String[] WRWTEMP = { "PM2.5", "PM10", "SO2", "NO2", "O3_1", "O3_8", "CO" };

	// 空气站点名称与站点编号
	public final static String jsonAirSite = "{\"全市均值\":\"2101000000\",\"太原街\":\"2101000020\",\"文化路\":\"2101000021\",\"陵东街\":\"2101000011\",\"浑南东路\":\"2101000015\",\"东陵路\":\"2101000017\"}";
}
