/*
 * Carries one site's water readings as eight String fields: an id, a name, and cod and nh3, each
 * with bz and cbbs companions. The fields are public and also have getters and setters, so they
 * may be read or assigned directly.
 */
package sict.beans;

public class WaterData {
    public String sid;
    public String sname;
    public String cod;
    /**
     * The bz and cbbs values are stored as supplied, and nothing here relates them numerically to
     * cod or nh3.
     */
    public String codbz;
    public String codcbbs;
    public String nh3;
    public String nh3bz;
    public String nh3cbbs;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getCodbz() {
        return codbz;
    }

    public void setCodbz(String codbz) {
        this.codbz = codbz;
    }

    public String getCodcbbs() {
        return codcbbs;
    }

    public void setCodcbbs(String codcbbs) {
        this.codcbbs = codcbbs;
    }

    public String getNh3() {
        return nh3;
    }

    public void setNh3(String nh3) {
        this.nh3 = nh3;
    }

    public String getNh3bz() {
        return nh3bz;
    }

    public void setNh3bz(String nh3bz) {
        this.nh3bz = nh3bz;
    }

    public String getNh3cbbs() {
        return nh3cbbs;
    }

    public void setNh3cbbs(String nh3cbbs) {
        this.nh3cbbs = nh3cbbs;
    }
}
