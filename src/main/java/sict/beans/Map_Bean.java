/*
 * Holds a site name, its coordinates and one pollution reading, all as strings.
 */
package sict.beans;

public class Map_Bean {
	private String SITE_NAME;//站名
	private String LONGITUDE;//经度
	private String LATITUDE;//纬度
	private String POLLUTION_DATA;//当前断面在线数据
	//设置断面名称
	public String getSITE_NAME() {
		return SITE_NAME;
	}
	public void setSITE_NAME(String sITE_NAME) {
		SITE_NAME = sITE_NAME;
	}
	//设置断面经度
	public String getLONGITUDE() {
		return LONGITUDE;
	}
	public void setLONGITUDE(String lONGITUDE) {
		LONGITUDE = lONGITUDE;
	}
	//设置断面纬度
	public String getLATITUDE() {
		return LATITUDE;
	}
	public void setLATITUDE(String lATITUDE) {
		LATITUDE = lATITUDE;
	}
	//设置断面在线数据
	public String getPOLLUTION_DATA() {
		return POLLUTION_DATA;
	}
	/**
	 * Appends the unit as text to the stored value, so "3.2" becomes "3.2ug/L". An unset value
	 * gives "nullug/L" because Java string concatenation renders null as "null".
	 */
	public String getPOLLUTION_DATA_with_unit() {
		return POLLUTION_DATA+"ug/L";
	}
	public void setPOLLUTION_DATA(String pOLLUTION_DATA) {
		POLLUTION_DATA = pOLLUTION_DATA;
	}
}
