package sict.beans;

/**
 * One pollutant of a site: name, value with its unit, level and alarm mark.
 */
public class PollutantDeatils_info {
	private String pollutantname;
	private String content;
	private String level;
	private String alarm;
	public String getPollutantname() {
		return pollutantname;
	}
	public void setPollutantname(String pollutantname) {
		this.pollutantname = pollutantname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getAlarm() {
		return alarm;
	}
	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}
}
