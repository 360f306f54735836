/*
 * Holder for a single string, sname, with a getter and setter.
 */
package com.mobile.shree.stop.recharge.model;

public class SchemeBean {

    private String sname;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
