/*
 * Mutable text holder for one year's averages. Values are stored unparsed, and fields are null
 * until set.
 */
package sict.beans;

/**
 * Yearly averages of one year for the year contrast list.
 */
public class YearContrast_List {
	private String year;
	private String PM10;
	/**
	 * PM25 holds the value labelled "PM2.5" in Statics_String.
	 */
	private String PM25;
	private String SO2;
	private String NO2;
	private String O3_8;
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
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
	public String getO3_8() {
		return O3_8;
	}
	public void setO3_8(String O3_8) {
		this.O3_8 = O3_8;
	}
}
