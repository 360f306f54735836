/*
 * Two-string holder, rs and desc, with plain accessors; rs stays text, so parse it before any
 * arithmetic.
 */
package com.mobile.shree.stop.recharge.model;

public class ModelClassRoffer {

    private String rs;
    private String desc;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
