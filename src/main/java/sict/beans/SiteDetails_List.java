/*
 * Mutable holder for one air site's list row. Every value, the AQI and pollutant readings
 * included, is kept as the exact String set, with no parsing or checks. Fields stay null until
 * their setter runs.
 */
package sict.beans;

/**
 * Real-time values of one air site as a list row: AQI, level, main pollutant and the seven pollutants.
 */
public class SiteDetails_List {
	private String siteName;
	private String AQI;
	private String mainPollutant;
	private String level;
	private String siteId;
	private String siteControl;
	private String PM10;
	/**
	 * PM25 holds the pollutant that Statics_String spells "PM2.5", since a dot cannot appear in a
	 * Java name.
	 */
	private String PM25;
	private String SO2;
	private String NO2;
	/**
	 * O3_1 and O3_8 are separate readings, matching the entries of the same names in
	 * Statics_String.ALLWRW.
	 */
	private String O3_1;
	private String O3_8;
	private String CO;
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getAQI() {
		return AQI;
	}
	public void setAQI(String AQI) {
		this.AQI = AQI;
	}
	public String getMainPollutant() {
		return mainPollutant;
	}
	public void setMainPollutant(String mainPollutant) {
		this.mainPollutant = mainPollutant;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getSiteControl() {
		return siteControl;
	}
	public void setSiteControl(String siteControl) {
		this.siteControl = siteControl;
	}
	public String getPM10() {
		return PM10;
	}
	public void setPM10(String PM10) {
		this.PM10 = PM10;
	}
	public String getPM25() {
		return PM25;
	}
	public void setPM25(String PM25) {
		this.PM25 = PM25;
	}
	public String getSO2() {
		return SO2;
	}
	public void setSO2(String SO2) {
		this.SO2 = SO2;
	}
	public String getNO2() {
		return NO2;
	}
	public void setNO2(String NO2) {
		this.NO2 = NO2;
	}
	public String getO3_1() {
		return O3_1;
	}
	public void setO3_1(String O3_1) {
		this.O3_1 = O3_1;
	}
	public String getO3_8() {
		return O3_8;
	}
	public void setO3_8(String O3_8) {
		this.O3_8 = O3_8;
	}
	public String getCO() {
		return CO;
	}
	public void setCO(String CO) {
		this.CO = CO;
	}
}
