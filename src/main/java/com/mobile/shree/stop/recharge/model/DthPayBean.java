/*
 * Holder for a single string, dpname, with a getter and setter.
 */
package com.mobile.shree.stop.recharge.model;

public class DthPayBean {

    private String dpname;

    public String getDpname() {
        return dpname;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }
}
