/*
 * Plain holder for one beneficiary's bank details: six strings set and read through getters and
 * setters with no checks, each null until its setter runs.
 */
package com.mobile.shree.stop.recharge.adapter;

public class BenBean {

    /**
     * Nothing here checks the format of the account number or IFSC, so callers must validate them
     * before use.
     */
    private String bencode;
    private String name;
    private String bank;
    private String accno;
    private String ifsc;
    private String bankcode;

    public String getBencode() {
        return bencode;
    }

    public void setBencode(String bencode) {
        this.bencode = bencode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }
}
