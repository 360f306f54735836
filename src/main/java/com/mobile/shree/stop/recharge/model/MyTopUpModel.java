/*
 * Holder for one top-up entry: date, user name, payment and credit type, amount, the credited and
 * debited names, and the balance before and after. All are strings with plain accessors and no
 * validation.
 */
package com.mobile.shree.stop.recharge.model;

public class MyTopUpModel {

    private String date;
    /**
     * The accessors are getUName and setUName, so JavaBeans introspection reports a property named
     * UName, and field-based mapping sees uName.
     */
    private String uName;
    private String paymentType;
    private String creditType;
    private String amount;
    private String crName;
    private String drName;
    /**
     * Both balances are kept as given; the class does not check that their difference equals
     * amount.
     */
    private String beforeBalance;
    private String afterBalance;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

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

    public String getCrName() {
        return crName;
    }

    public void setCrName(String crName) {
        this.crName = crName;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getBeforeBalance() {
        return beforeBalance;
    }

    public void setBeforeBalance(String beforeBalance) {
        this.beforeBalance = beforeBalance;
    }

    public String getAfterBalance() {
        return afterBalance;
    }

    public void setAfterBalance(String afterBalance) {
        this.afterBalance = afterBalance;
    }
}
