package com.ct.yogo.bean;

/**
 * A picture picked for an order review (local path).
 */
public class ImgBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
