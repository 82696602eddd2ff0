/*
 * Holds one site's detail data as ten String properties, with plain getters and setters and no
 * validation. AQI, the level and both alarm values are text, so callers must parse them before any
 * numeric or boolean use. Every property is null until it is set.
 */
package sict.beans;

public class SiteDetails_info {
	private String sitename;
	private String sitelevel;
	private String AQI;
	private String mainpollutant;
	private String describe;
	private String advice;
	private String sitealarm;
	private String pollutantalarm;
	private String time;
	private String sitecontral;
	public String getSitename() {
		return sitename;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public String getSitelevel() {
		return sitelevel;
	}
	public void setSitelevel(String sitelevel) {
		this.sitelevel = sitelevel;
	}
	public String getAQI() {
		return AQI;
	}
	/**
	 * The parameter name differs from the field only in case, so the assignment reaches the field
	 * without a this prefix.
	 */
	public void setAQI(String aQI) {
		AQI = aQI;
	}
	public String getMainpollutant() {
		return mainpollutant;
	}
	public void setMainpollutant(String mainpollutant) {
		this.mainpollutant = mainpollutant;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getSitealarm() {
		return sitealarm;
	}
	public void setSitealarm(String sitealarm) {
		this.sitealarm = sitealarm;
	}
	public String getPollutantalarm() {
		return pollutantalarm;
	}
	public void setPollutantalarm(String pollutantalarm) {
		this.pollutantalarm = pollutantalarm;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public String getSitecontral() {
		return sitecontral;
	}
	public void setSitecontral(String sitecontral) {
		this.sitecontral = sitecontral;
	}

}
