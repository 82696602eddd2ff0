/*
 * User-facing texts for version-update prompts, yes/no buttons and network problems, together with
 * integer message codes and a fixed city name.
 */
package sict.statics;

public class Statics_Message {
	
	/**
	 * 版本更新相关
	 */
	public static final String MSG_UPDATE_TITLE = "发现新版本";
	
	/**
	 * Ends with a newline, so any text appended after it starts on its own line.
	 */
	public static final 			String 		MSG_UPDATE_MSG 		= 		"准备开始下载，将调用您的默认浏览器下载...\n新版本信息：\n" ;
	
	public static final String MSG_UPDATE_NEWEST = "当前已是最新版本！";
	
	/**
	 * 确定、取消
	 */

	public static final String MSG_OK = "是";
	public static final String MSG_CANCEL = "否";
	
	
	
	/**
	 * 网络异常诊断相关
	 */
	
	
	public static final int MSG_UPDATE_SITE_INFO_ERROR = 1;
	public static final int MSG_UPDATE_SITE_DATA_ERROR = 2;
	public static final int MSG_UPDATE_POLLUTION_DATA_ERROR = 3;
	public static final int MSG_NET_CONNECTION_ERROR = 4;
	public static final int MSG_CLOSE_NOTE = 5;
	public static final int MSG_START_INTENT = 6;
	/**
	 * All codes from 1 to 17 are distinct, so each one can be told apart in a switch; 17 sits here
	 * among the error codes, out of numeric order.
	 */
	public static final int MSG_UPDATE_POLLUTION_INFO_ERROR = 17;
	
	public static final int MSG_OPEN_NOTE = 7;
	public static final int MSG_OPEN_AIR = 8;
	public static final int MSG_OPEN_WATER = 9;
	public static final int MSG_OPEN_POLLUTANT = 10;
	public static final int MSG_REFRESH = 11;
	public static final int MSG_ASK_OPEN_NET = 12;
	public static final int MSG_OPEN_CHECK_NOTE = 13;
	public static final int MSG_CLOSE_CHECK_NOTE = 14;
	public static final int MSG_NEW = 15;
	/**
	 * 16 is the highest code in this run; the next new code after 17 should be 18 so that it
	 * doesn't collide with an existing one.
	 */
	public static final int MSG_LINE_REFRESH = 16;
	
	public static final String ASK_OPEN_INTERNET = "请开启网络";
	
	
	
	
	public static final String MSG_INTERNET_REFRESHING = "更新联网数据";
	
	
	/** 查询语气 */
	public static final String MSG_INTERNET_EXCEPTION = "网络数据异常！";
	public static final String MSG_INTERNET_EXCEPTION_UNKNOW = "未知网络数据错误！";
	
	public static final  String  CITYNAME="沈阳";
	
	
	
}
