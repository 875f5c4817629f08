/*
 * Holds process-wide state: the Application instance, a login flag, and public static fields that
 * other screens read and write directly. These cover the cart snapshot, delivery settings, the
 * pending payment and time lists. onCreate stores the instance, starts push, and restores saved
 * login info, so getInstance returns null until the platform has run onCreate.
 */
package com.ct.yogo;

import android.app.Application;

import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.UserInfo;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTApplication extends Application {
    private static CTApplication instance;
    /**
     * Instance field, so it is read through getInstance(); within this class only setLoginState
     * changes it, and it starts false.
     */
    private boolean loginState;

    public static int shoopingCartCount;    //  购物车商品数量
    /**
     * MainActivity clears and refills this list with each successful cart response and sets
     * shoopingCartCount to its size.
     */
    public static ArrayList<AddCartBean> shoopingCartList = new ArrayList<>();
    public static double shoopingCartPrice;
    public static double shoopingCartDiscountPrice;

    public static double delivery_START_PRICE;  //  起送价
    public static double delivery_SHIPPING_FEE; //  配送费
    public static String delivery_START_TIME;   //  配送开始时间 HH:mm
    public static String delivery_END_TIME; //  配送结束时间 HH:mm
    public static String app_DOWNLOAD_URL;

    public static String payOrderId;
    public static String payOrderStyle;
    public static String payOrderPrice;
    public static int payStatus;    //  0 订单支付, 1 会员缴费

    public static int robotUnreadMsgCount;
    public static Map<String, String> skuMap = new HashMap<>();
    public static List<String> todayTimes = new ArrayList<>();
    public static List<String> allTimes = new ArrayList<>();

    public static CTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so getInstance is non-null for everything later in
        // start-up.
        instance = this;
        JPushInterface.init(this);
        UserInfo.getInstance().getLoginInfo(this);
    }

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
