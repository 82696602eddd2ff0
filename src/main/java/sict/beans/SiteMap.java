/*
 * Describes a site for placement on a map: name, coordinates, a control value and an id. The
 * constructors fill progressively more fields in the same argument order, name first, then
 * latitude, then longitude. Any field a constructor leaves out stays null until its setter is
 * called.
 */
package sict.beans;

public class SiteMap {
	
	private String siteName;  //站点名称
	/**
	 * Coordinates are boxed Doubles, so they can be null, and unboxing an unset value into a
	 * double throws NullPointerException.
	 */
	private Double latitude; //纬度
	private Double longitude;  //经度
	private String siteControl;
	private String siteID;
	public String getSiteControl() {
		return siteControl;
	}
	public void setSiteControl(String siteControl) {
		this.siteControl = siteControl;
	}

	public SiteMap() {
	}
	public SiteMap(String str_siteName, Double str_latitude, Double str_longitude) {
		this.siteName=str_siteName;
		this.latitude=str_latitude;
		this.longitude=str_longitude;
	}
	
	public SiteMap(String str_siteName, Double str_latitude, Double str_longitude,String str_sitecontrol) {
		this.siteName=str_siteName;
		this.latitude=str_latitude;
		this.longitude=str_longitude;
		this.siteControl=str_sitecontrol;
	}

	public SiteMap(String str_siteName, Double str_latitude, Double str_longitude,String str_sitecontrol,String str_siteID) {
		this.siteName=str_siteName;
		this.latitude=str_latitude;
		this.longitude=str_longitude;
		this.siteControl=str_sitecontrol;
		this.siteID=str_siteID;
	}

	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public String getSiteID() {
		return siteID;
	}
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
}
