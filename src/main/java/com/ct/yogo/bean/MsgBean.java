/*
 * Read-only message model. It implements Serializable so a message can go into a Bundle or Intent
 * extra, and its link reuses the banner jump model.
 */
package com.ct.yogo.bean;

import java.io.Serializable;

/**
 * A message of the message centre.
 */
public class MsgBean implements Serializable {
    private String title;
    private String picUrl;
    private String createTime;
    private String content;    // HTML
    private BannerJumpListBean bannerJump;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public BannerJumpListBean getBannerJump() {
        return bannerJump;
    }
}
