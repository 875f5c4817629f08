package com.ct.yogo.bean;

import java.io.Serializable;

/**
 * A banner and where a tap on it leads.
 */
public class BannerJumpListBean implements Serializable {
    private String picUrl;
    private String jumpUrl;
    private String jumpDestination;    // COUPON_CENTER, WEBPAGE, CATEGORY, PRODUCT, NO_JUMP
    private ProductBean.CategoryBean category;    // for CATEGORY
    private ProductBean product;    // for PRODUCT

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpDestination() {
        return jumpDestination;
    }

    public ProductBean.CategoryBean getCategory() {
        return category;
    }

    public ProductBean getProduct() {
        return product;
    }
}
