/*
 * Holds one forecast record as twelve String properties, each read and written only through its
 * own getter and setter, with no checks or conversion. The AQI bounds and levels are kept as text,
 * so any caller that compares or sorts them must parse them first. An unset property reads as
 * null.
 */
package sict.beans;

public class Forcast_Info {
    private String ftime;
    private String gtime;
    /**
     * minAQI and maxAQI are independent strings, and nothing here keeps minAQI at or below maxAQI.
     */
    private String minAQI;
    private String maxAQI;
    private String mainpollutant;
    private String aqi_level;
    private String remark;
    private String level;


    /**
     * state, description, t24or48 and tdescription have no link in code to the fields above, and
     * the default constructor leaves all twelve properties null.
     */
    private String state;
    private String description;
    private String t24or48;
    private String tdescription;

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getGtime() {
        return gtime;
    }

    public void setGtime(String gtime) {
        this.gtime = gtime;
    }

    public String getMinAQI() {
        return minAQI;
    }

    public void setMinAQI(String minAQI) {
        this.minAQI = minAQI;
    }

    public String getMaxAQI() {
        return maxAQI;
    }

    public void setMaxAQI(String maxAQI) {
        this.maxAQI = maxAQI;
    }

    public String getMainpollutant() {
        return mainpollutant;
    }

    public String getAqi_level() {
        return aqi_level;
    }

    public void setAqi_level(String aqi_level) {
        this.aqi_level = aqi_level;
    }

    public void setMainpollutant(String mainpollutant) {
        this.mainpollutant = mainpollutant;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getT24or48() {
        return t24or48;
    }

    public void setT24or48(String t24or48) {
        this.t24or48 = t24or48;
    }

    public String getTdescription() {
        return tdescription;
    }

    public void setTdescription(String tdescription) {
        this.tdescription = tdescription;
    }
}
