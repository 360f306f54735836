/*
 * Holder for one service's commission row: serviceName, commission and surCharge, all strings.
 * Rates are neither parsed nor checked here, so any arithmetic needs a parse first.
 */
package com.mobile.shree.stop.recharge.model;

public class CommissionModel {

    private String serviceName;
    private String commission;
    private String surCharge;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getSurCharge() {
        return surCharge;
    }

    public void setSurCharge(String surCharge) {
        this.surCharge = surCharge;
    }
}
