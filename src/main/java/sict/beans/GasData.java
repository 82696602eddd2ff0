/*
 * Carries one site's readings as eleven String fields: an id, a name, and three groups of three.
 * There is one group each for the tsp, so2 and nox prefixes, with the suffixes zs, bz and cbbs.
 * The fields are public as well as having getters and setters, so code may assign them directly,
 * and the setters add no checks.
 */
package sict.beans;

public class GasData {
    public String sid;
    public String sname;
    /**
     * The bz and cbbs values are stored as given. Nothing here derives cbbs from zs and bz, so
     * whoever fills the object must keep the three consistent.
     */
    public String tspzs;
    public String tspbz;
    public String tspcbbs;
    public String so2zs;
    public String so2bz;
    public String so2cbbs;
    public String noxzs;
    public String noxbz;
    public String noxcbbs;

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

    public String getTspzs() {
        return tspzs;
    }

    public void setTspzs(String tspzs) {
        this.tspzs = tspzs;
    }

    public String getTspbz() {
        return tspbz;
    }

    public void setTspbz(String tspbz) {
        this.tspbz = tspbz;
    }

    public String getTspcbbs() {
        return tspcbbs;
    }

    public void setTspcbbs(String tspcbbs) {
        this.tspcbbs = tspcbbs;
    }

    public String getSo2zs() {
        return so2zs;
    }

    public void setSo2zs(String so2zs) {
        this.so2zs = so2zs;
    }

    public String getSo2bz() {
        return so2bz;
    }

    public void setSo2bz(String so2bz) {
        this.so2bz = so2bz;
    }

    public String getSo2cbbs() {
        return so2cbbs;
    }

    public void setSo2cbbs(String so2cbbs) {
        this.so2cbbs = so2cbbs;
    }

    public String getNoxzs() {
        return noxzs;
    }

    public void setNoxzs(String noxzs) {
        this.noxzs = noxzs;
    }

    public String getNoxbz() {
        return noxbz;
    }

    public void setNoxbz(String noxbz) {
        this.noxbz = noxbz;
    }

    public String getNoxcbbs() {
        return noxcbbs;
    }

    public void setNoxcbbs(String noxcbbs) {
        this.noxcbbs = noxcbbs;
    }
}
