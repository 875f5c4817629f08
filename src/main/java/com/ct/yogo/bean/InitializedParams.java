/*
 * Plain holder for seven settings: three app strings, a delivery start and end time kept as
 * unparsed text, and a delivery start price and shipping fee as doubles. Each field is read and
 * written only through its own getter and setter, with no checks on the values.
 */
package com.ct.yogo.bean;

public class InitializedParams {
    private String app_START_JUMPURL;
    private String app_START_PAGE;
    private String app_DOWNLOAD_URL;
    /**
     * Times are stored as given, and nothing here parses them or checks that the start comes
     * before the end.
     */
    private String delivery_START_TIME;
    private String delivery_END_TIME;
    /**
     * Unlike the string fields, which stay null until set, these amounts read 0.0 until set.
     */
    private double delivery_START_PRICE;
    private double delivery_SHIPPING_FEE;

    public String getApp_DOWNLOAD_URL() {
        return app_DOWNLOAD_URL;
    }

    public void setApp_DOWNLOAD_URL(String app_DOWNLOAD_URL) {
        this.app_DOWNLOAD_URL = app_DOWNLOAD_URL;
    }

    public String getApp_START_JUMPURL() {
        return app_START_JUMPURL;
    }

    public void setApp_START_JUMPURL(String app_START_JUMPURL) {
        this.app_START_JUMPURL = app_START_JUMPURL;
    }

    public String getApp_START_PAGE() {
        return app_START_PAGE;
    }

    public void setApp_START_PAGE(String app_START_PAGE) {
        this.app_START_PAGE = app_START_PAGE;
    }

    public String getDelivery_START_TIME() {
        return delivery_START_TIME;
    }

    public void setDelivery_START_TIME(String delivery_START_TIME) {
        this.delivery_START_TIME = delivery_START_TIME;
    }

    public String getDelivery_END_TIME() {
        return delivery_END_TIME;
    }

    public void setDelivery_END_TIME(String delivery_END_TIME) {
        this.delivery_END_TIME = delivery_END_TIME;
    }

    public double getDelivery_START_PRICE() {
        return delivery_START_PRICE;
    }

    public void setDelivery_START_PRICE(double delivery_START_PRICE) {
        this.delivery_START_PRICE = delivery_START_PRICE;
    }

    public double getDelivery_SHIPPING_FEE() {
        return delivery_SHIPPING_FEE;
    }

    public void setDelivery_SHIPPING_FEE(double delivery_SHIPPING_FEE) {
        this.delivery_SHIPPING_FEE = delivery_SHIPPING_FEE;
    }
}
