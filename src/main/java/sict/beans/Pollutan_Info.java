/*
 * Holds one pollutant reading at a site as twelve String properties, each with a plain getter and
 * setter. pollutanttype is declared below its accessors but is an ordinary field like the rest,
 * since field order has no effect on behaviour.
 */
package sict.beans;

public class Pollutan_Info {
	private String siteID;  //站点ID
	private String pollutantname; //污染物名称
	private String pollutantcontent; //污染物含量
	private String pollutantlevel; //污染物级别
	private String remark1; //保留字段
	private String remark2; //保留字段
	private String warningmark; //污染物报警
	/**
	 * multiple, stardardcontent and pollutantcontent are stored independently. No method computes
	 * the multiple from the content and the standard, so a caller that sets one must keep the
	 * others consistent.
	 */
	private String multiple;//超标倍数
	private String stardardcontent;//标准值
	private String pollutantID;//污染物ID
	/**
	 * jcsj is kept as an unparsed string, so its format is whatever the caller supplies.
	 */
	private String jcsj;//监测时间
	public String getJcsj() {
		return jcsj;
	}

	public void setJcsj(String jcsj) {
		this.jcsj = jcsj;
	}

	public String getPollutanttype() {
		return pollutanttype;
	}

	public void setPollutanttype(String pollutanttype) {
		this.pollutanttype = pollutanttype;
	}

	private String pollutanttype;//污染物类型
	//得到站点ID
	public String getSiteID() {
		return siteID;
	}
	//设置站点ID
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	//得到污染物名称
	public String getPollutantname() {
		return pollutantname;
	}
	//设置污染物名称
	public void setPollutantname(String pollutantname) {
		this.pollutantname = pollutantname;
	}
	// 获取污染物含量
	public String getPollutantcontent() {
		return pollutantcontent;
	}
	//设置污染物含量
	public void setPollutantcontent(String pollutantcontent) {
		this.pollutantcontent = pollutantcontent;
	}
	//获取污染物级别
	public String getPollutantlevel() {
		return pollutantlevel;
	}
	//设置污染物级别
	public void setPollutantlevel(String pollutantlevel) {
		this.pollutantlevel = pollutantlevel;
	}
	//获取保留字段
	public String getRemark1() {
		return remark1;
	}
	//设置保留字段
	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
	//获取保留字段
	public String getRemark2() {
		return remark2;
	}
	//设置保留字段
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	//获取污染物报警状态
	public String getWarningmark() {
		return warningmark;
	}
	//设置污染物报警状态
	public void setWarningmark(String warningmark) {
		this.warningmark = warningmark;
	}
	//获取污染物ID
	public String getPollutantID() {
		return pollutantID;
	}
	//设置污染物ID
	public void setPollutantID(String pollutantID) {
		this.pollutantID = pollutantID;
	}

	//得到标准值
	public String getStardardcontent() {
		return stardardcontent;
	}
	//设置标准值
	public void setStardardcontent(String stardardcontent) {
		this.stardardcontent = stardardcontent;
	}
	/**
	 * Returns the stored text unchanged, or null if setMultiple was never called.
	 */
	public String getMultiple() {
		return multiple;
	}
	//设置超标倍数
	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

}
