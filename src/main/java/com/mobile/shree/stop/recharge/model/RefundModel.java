/*
 * Holder for one refund entry: payment and credit type, amount, current balance, linked recharge
 * id, creation date and remark. All are strings with plain getters and setters and no checks.
 */
package com.mobile.shree.stop.recharge.model;

public class RefundModel {

    private String paymentType;
    private String creditType;
    /**
     * amount and currentBalance are text, so parse both before comparing, because as strings
     * "99.00" sorts above "100.00".
     */
    private String amount;
    private String currentBalance;
    /**
     * Links the refund to a recharge by value only; nothing here looks it up or checks it.
     */
    private String rechargeId;
    private String createdDate;
    private String remark;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
