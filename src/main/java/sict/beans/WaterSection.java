/*
 * Holds a water section's name, control value, type and coordinates as five String properties with
 * plain getters and setters.
 */
package sict.beans;

public class WaterSection {

    private String sectionName;
    private String siteControl;
    private String siteType;
    /**
     * Coordinates are text here, so a caller placing the section on a map must parse them and
     * handle null, since no constructor or setter supplies a default.
     */
    private String longitude;
    private String latitude;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSiteControl() {
        return siteControl;
    }

    public void setSiteControl(String siteControl) {
        this.siteControl = siteControl;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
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


}
