/*
 * Read-only holder for one delivery address: id, receiver name, phone, address text and the
 * default flag, with getters only; it is Serializable, so it can go into an Intent extra.
 */
package com.ct.yogo.bean;

import java.io.Serializable;

/**
 * A delivery address (/member/queryDeliveryAddress/).
 */
public class AddrBean implements Serializable {
    private int id;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private int defaultAddress;    // 1 = 默认地址

    public int getId() {
        return id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }
}
