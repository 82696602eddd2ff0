package sict.statics;

/**
 * 类名称：Statics_ActivityName
 * 类描述：记录所有的ActivityName
 */
public final class Statics_ActivityName {
	
	/**
	 * 主界面标识
	 */
	public static final String 	ACTIVITY_HOME 					=		"HomeActivity";
	
	/**
	 * 地图界面标识
	 */
	public static final String 	ACTIVITY_MAP 					=		"GDMapActivity";
	
	/**
	 * 污染物主页界面标识
	 */
	public static final String 	ACTIVITY_POLLUTANT_HOME			=		"PollutantHomeActivity";
	

	/**
	 * 定位界面标识
	 */
	public static final String 	ACTIVITY_MYMAP 					=		"MymapActivity";
	
	/**
	 * 污染物查询界面标识
	 */
	public static final String 	ACTIVITY_POLLUTANT_SEARCH		=		"PollutantSearchActivity";
	
	/**
	 * 空气配置主页界面标识
	 */
	public static final String 	ACTIVITY_CONFIG					=		"AirConfigActivity";
	
	/**
	 * 水质配置页标识
	 */
	public static final String 	ACTIVITY_MYCONFIG				=		"MyconfigActivity";
	
	
	/**
	 * 空气查询列表标识
	 */
	public static final String 	ACTIVITY_LIST					=		"ListActivity";
	
	/**
	 * 水质查询列表标识
	 */
	public static final String 	ACTIVITY_WATER_OVERVIEW			=		"WaterOverviewActivity";
	
	/**
	 * 水质详细信息界面标识
	 */
	public static final String 	ACTIVITY_WATER_PARTICULARS		=		"WaterParticularsActivity";
	
	/**
	 * 空气日报历史单点对比界面标识
	 */
	public static final String 	ACTIVITY_SITESDETAILS			=		"DianWeiActivity";
	
	
	/**
	 * 预测界面标识
	 */
	public static final String 	ACTIVITY_FORCAST				=		"ForcastActivity";
	
	
	/**
	 * 周变化、月变化界面标识
	 */
	public static final String 	ACTIVITY_CHART					=		"ChartActivity";
	
	/**
	 * 曲线对比界面标识
	 */
	public static final String 	ACTIVITY_CONTRAST				=		"SiteContrastActivity";	
	
	
	
	
}
