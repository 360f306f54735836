/*
 * Holder for one day's balance summary: the date, the opening and closing balance, and plus and
 * minus amounts for each kind of movement. All are strings with plain accessors. Nothing checks
 * that opening plus the plus amounts minus the minus amounts equals closing, so the figures are
 * whatever was set.
 */
package com.mobile.shree.stop.recharge.model;

public class DailyStatementsModel {

    private String date;
    /**
     * Amounts are text; parse them before comparing, because as strings "900.00" sorts above
     * "1000.00".
     */
    private String openBalance;
    private String closeBalance;
    /**
     * Recharge has only a minus side, while payment, revert and refund each carry both a plus and
     * a minus.
     */
    private String rechargeMinus;
    private String paymentPlus;
    private String paymentMinus;
    private String revertPlus;
    private String revertMinus;
    private String refundPlus;
    private String refundMinus;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOpenBalance() {
        return openBalance;
    }

    public void setOpenBalance(String openBalance) {
        this.openBalance = openBalance;
    }

    public String getCloseBalance() {
        return closeBalance;
    }

    public void setCloseBalance(String closeBalance) {
        this.closeBalance = closeBalance;
    }

    public String getRechargeMinus() {
        return rechargeMinus;
    }

    public void setRechargeMinus(String rechargeMinus) {
        this.rechargeMinus = rechargeMinus;
    }

    public String getPaymentPlus() {
        return paymentPlus;
    }

    public void setPaymentPlus(String paymentPlus) {
        this.paymentPlus = paymentPlus;
    }

    public String getPaymentMinus() {
        return paymentMinus;
    }

    public void setPaymentMinus(String paymentMinus) {
        this.paymentMinus = paymentMinus;
    }

    public String getRevertPlus() {
        return revertPlus;
    }

    public void setRevertPlus(String revertPlus) {
        this.revertPlus = revertPlus;
    }

    public String getRevertMinus() {
        return revertMinus;
    }

    public void setRevertMinus(String revertMinus) {
        this.revertMinus = revertMinus;
    }

    public String getRefundPlus() {
        return refundPlus;
    }

    public void setRefundPlus(String refundPlus) {
        this.refundPlus = refundPlus;
    }

    public String getRefundMinus() {
        return refundMinus;
    }

    public void setRefundMinus(String refundMinus) {
        this.refundMinus = refundMinus;
    }
}
