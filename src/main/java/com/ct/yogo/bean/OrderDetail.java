package com.ct.yogo.bean;

/**
 * An order's id and payment notification (/order/createOrder, /order/orderDetail/{id}).
 */
public class OrderDetail {
    private String id;
    private String notifyStatus;    // PAID_SUCCESS, PAID_FAILURE, NOT_NOTIFIED

    public String getId() {
        return id;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }
}
