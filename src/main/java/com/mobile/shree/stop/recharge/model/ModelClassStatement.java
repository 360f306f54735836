/*
 * Holder for one statement line: date, debit, credit, running balance, entry type, against, and
 * the linked recharge id and detail. All are strings with plain accessors. Nothing checks that
 * balance equals the previous balance plus credit minus debit; display shows whatever was set.
 */
package com.mobile.shree.stop.recharge.model;

public class ModelClassStatement {

    private String date;
    /**
     * Debit and credit are separate strings, and each needs a parse before any sum.
     */
    private String debit;
    private String credit;
    private String balance;
    private String type;
    private String against;
    private String rechargeId;
    private String rechargeDetail;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgainst() {
        return against;
    }

    public void setAgainst(String against) {
        this.against = against;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getRechargeDetail() {
        return rechargeDetail;
    }

    public void setRechargeDetail(String rechargeDetail) {
        this.rechargeDetail = rechargeDetail;
    }
}
