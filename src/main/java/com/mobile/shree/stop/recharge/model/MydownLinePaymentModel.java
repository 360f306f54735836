/*
 * Holder for one payment to a downline user: the amounts, credit and payment type names, user,
 * remark, creation date, linked recharge id, and an invoice name and URL. All are strings set and
 * read with no checks, each null until set.
 */
package com.mobile.shree.stop.recharge.model;

public class MydownLinePaymentModel {

    /**
     * A string reached only through getI and setI.
     */
    private String i;
    /**
     * currentAmount sits beside amount with no relation kept between them, so callers cannot
     * assume that one is derived from the other.
     */
    private String currentAmount;
    private String creditTypeName;
    private String userName;
    private String paymentTypeName;
    private String remark;
    private String createdDate;
    private String amount;
    private String rechargeId;
    private String invoiceName;
    /**
     * Stored as a plain string and never parsed as a URL, so code that opens it must cope with
     * malformed or empty values.
     */
    private String invoiceUrl;

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }
}
