/*
 * Mutable holder of one site's connection state as plain strings, with no checks. Fields stay null
 * until set.
 */
package sict.beans;

/**
 * Connection state of one monitoring site: mode ("1" connected), id, name, address and minutes since the last contact.
 */
public class SiteState {
	private String communicationMode;
	private String stationID;
	private String stationName;
	private String ip;
	/**
	 * Kept as text, so parse it before comparing; as strings, "10" sorts before "9".
	 */
	private String minuteTimer;
	public String getCommunicationMode() {
		return communicationMode;
	}
	public void setCommunicationMode(String communicationMode) {
		this.communicationMode = communicationMode;
	}
	public String getStationID() {
		return stationID;
	}
	public void setStationID(String stationID) {
		this.stationID = stationID;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getMinuteTimer() {
		return minuteTimer;
	}
	public void setMinuteTimer(String minuteTimer) {
		this.minuteTimer = minuteTimer;
	}
}
