/*
 * Holds the result of a price calculation: a server time kept as unparsed text, plus a discount
 * and a paid amount as doubles that read 0.0 until set.
 */
package com.ct.yogo.bean;

public class CalculationPrice {
    private String serverTime;
    private double discountPrice;
    private double paidPrice;

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(double paidPrice) {
        this.paidPrice = paidPrice;
    }
}
