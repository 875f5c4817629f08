/*
 * Payload for EventBus posts: the data field holds one of the tag constants below, and subscribers
 * branch on its value. Each constructor fills a different subset of the optional fields, and the
 * rest stay null.
 */
package com.ct.yogo.bean;

public class MessageEvent {
    /**
     * Matching is by string value, not by constant name, so each tag needs a distinct value;
     * PAY_ALI_FINISH, for example, carries "paySuccess".
     */
    public static final String LOGIN_IN = "loginIn";
    public static final String UPDATE_INFO = "updateInfo";
    public static final String GOTO_SHOPPINGCART = "goToShoppingCart";
    public static final String LOGIN_OUT = "loginOut";
    public static final String PAY_ALI_FINISH = "paySuccess";
    public static final String PAY_ALI_FAILED = "payFailed";
    public static final String PAY_WX_SUCCESS = "payWxSuccess";
    public static final String PAY_WX_FAILED = "payWxFailed";
    public static final String UPDATE_ADDR = "updateAddr";
    public static final String GET_SHOOPINGCART = "get_shoopingcart";
    public static final String REF_SHOOPINGCART = "ref_shoopingcart";
    public static final String UPDATE_SHOOPINGCART = "update_shoopingcart";
    public static final String PAY_DETAIL_SUCCESS = "payDetailSUCCESS";
    public static final String UPDATE_CART = "addShoppingCart";
    public static final String UPDATE_QRCODE_GOODS = "updateQRCodeGoods";
    public static final String SCAN_PRODUCT = "scan_product";
    public static final String LOGIN_ACTIVITY_CLOSE = "loginClose";
    public static final String MEMBER_INFO = "memberInfo";//跟新会员 or 优惠券 信息

    public String data;
    /**
     * Set only by the two-argument constructor.
     */
    public String unreadMsgCount;
    public String pid;  //条码商品id
    public String time; //支付完成后支付时间路由跳转


    public MessageEvent(String data, String unreadMsgCount) {
        this.data = data;
        this.unreadMsgCount = unreadMsgCount;
    }

    public MessageEvent(String data) {
        this.data = data;
    }

    /**
     * Fills data together with pid and time, and unreadMsgCount stays null.
     */
    public MessageEvent(String data, String pid, String time) {
        this.data = data;
        this.pid = pid;
        this.time = time;
    }
}
