/*
 * Holder for one row of a recharge report: nine strings with plain getters and setters and no
 * checks. Anything that maps data into this class by field or accessor name must use the short
 * names (autono, mob, ser, sertyp, amt, sts, txid, usr, curtimr) exactly as written.
 */
package com.mobile.shree.stop.recharge.model;

public class ModelClassRechargeReport {

    private String autono;
    private String mob;
    private String ser;
    private String sertyp;
    /**
     * amt and the other values are text, so parse them before any arithmetic or ordering.
     */
    private String amt;
    private String sts;
    private String txid;
    private String usr;
    private String curtimr;

    public String getAutono() {
        return autono;
    }

    public void setAutono(String autono) {
        this.autono = autono;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getSer() {
        return ser;
    }

    public void setSer(String ser) {
        this.ser = ser;
    }

    public String getSertyp() {
        return sertyp;
    }

    public void setSertyp(String sertyp) {
        this.sertyp = sertyp;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getCurtimr() {
        return curtimr;
    }

    public void setCurtimr(String curtimr) {
        this.curtimr = curtimr;
    }
}
