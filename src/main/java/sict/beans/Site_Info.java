/*
 * Holds a full site record as twenty String properties, read and written through getters and
 * setters. Only two methods do more than pass a field through. getSitewarning turns a null or
 * empty warning into an empty string, and toString hands the whole object to Tools.printObject.
 * Coordinates, AQI and times are kept as text here, unlike the Double coordinates of SiteMap, so
 * callers must parse them before use.
 */
package sict.beans;

import sict.util.Tools;

public class Site_Info {
	private String siteID;
	private String sitename;
	private String sitelevel;
	private String AQI;
	private String mainPollutant;
	private String sitecontrol;
	private String keep;
	private String sitemark;
	private String remark1;
	private String remark2;
	private String sitewarning;
	private String pollutantwarning;
	private String linkman;
	private String linkphone;
	private String siteaddress;
	/**
	 * longitude and latitude are kept as unparsed text, so a caller that needs numbers must
	 * convert them and handle a null or malformed value.
	 */
	private String longitude;
	private String latitude;
	private String belongdistinate;
	private String pollutanttype;
	private String jcsj;



	@Override
	public String toString() {
		// Delegates to Tools.printObject with this instance, so the text produced depends entirely
		// on that helper.
		return Tools.printObject(this);
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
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

	public void setAQI(String aQI) {
		AQI = aQI;
	}

	public String getMainPollutant() {
		return mainPollutant;
	}

	public void setMainPollutant(String mainPollutant) {
		this.mainPollutant = mainPollutant;
	}

	public String getSitecontrol() {
		return sitecontrol;
	}

	public void setSitecontrol(String sitecontrol) {
		this.sitecontrol = sitecontrol;
	}

	public String getKeep() {
		return keep;
	}

	public void setKeep(String keep) {
		this.keep = keep;
	}

	public String getSitemark() {
		return sitemark;
	}

	public void setSitemark(String sitemark) {
		this.sitemark = sitemark;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getSitewarning() {
		// Starting from an empty string means callers never see null here. A null or "" field both
		// yield "", and any other value, including whitespace, is returned as is.
		String res = "";
		if (sitewarning != null && !sitewarning.equals("")) {
			res = this.sitewarning;
		}
		return res;
	}

	public void setSitewarning(String sitewarning) {
		this.sitewarning = sitewarning;
	}

	public String getPollutantwarning() {
		// Unlike getSitewarning, this returns the raw field, so it may be null.
		return pollutantwarning;
	}

	public void setPollutantwarning(String pollutantwarning) {
		this.pollutantwarning = pollutantwarning;
	}

	public String getSiteaddress() {
		return siteaddress;
	}

	public void setSiteaddress(String siteaddress) {
		this.siteaddress = siteaddress;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getBelongdistinate() {
		return belongdistinate;
	}

	public void setBelongdistinate(String belongdistinate) {
		this.belongdistinate = belongdistinate;
	}

	public String getPollutanttype() {
		return pollutanttype;
	}

	public void setPollutanttype(String pollutanttype) {
		this.pollutanttype = pollutanttype;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	public String getJcsj() {
		return jcsj;
	}

	public void setJcsj(String jcsj) {
		this.jcsj = jcsj;
	}

}
