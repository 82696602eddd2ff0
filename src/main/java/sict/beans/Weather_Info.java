/*
 * Mutable holder for one day's weather. Every field is plain text, temperatures included, so
 * readers must parse before comparing.
 */
package sict.beans;

import java.util.List;
import java.util.Map;

/**
 * Weather of one day; tips holds the living indexes, each a map with name, level and details.
 */
public class Weather_Info {
	private String date;
	private String type;
	private String curtemp;
	private String fengxiang;
	private String fengli;
	private String hightemp;
	private String lowtemp;
	private String week;
	/**
	 * setTips keeps the given list itself and getTips returns that same object, so changes on
	 * either side show in both. It is null until setTips runs.
	 */
	private List<Map<String, String>> tips;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCurtemp() {
		return curtemp;
	}
	public void setCurtemp(String curtemp) {
		this.curtemp = curtemp;
	}
	public String getFengxiang() {
		return fengxiang;
	}
	public void setFengxiang(String fengxiang) {
		this.fengxiang = fengxiang;
	}
	public String getFengli() {
		return fengli;
	}
	public void setFengli(String fengli) {
		this.fengli = fengli;
	}
	public String getHightemp() {
		return hightemp;
	}
	public void setHightemp(String hightemp) {
		this.hightemp = hightemp;
	}
	public String getLowtemp() {
		return lowtemp;
	}
	public void setLowtemp(String lowtemp) {
		this.lowtemp = lowtemp;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public List<Map<String, String>> getTips() {
		return tips;
	}
	public void setTips(List<Map<String, String>> tips) {
		this.tips = tips;
	}
}
