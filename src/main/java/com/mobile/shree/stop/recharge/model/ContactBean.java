/*
 * Name and phone holder; phoneNo can be set but has no getter, so only name can be read back.
 */
package com.mobile.shree.stop.recharge.model;

public class ContactBean {

    private String name;
    private String phoneNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
