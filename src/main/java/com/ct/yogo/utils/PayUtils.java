/*
 * Starts WeChat or Alipay payment for an activity. Each constructor stores the activity and one
 * order payload; order-payment constructors also record id, pay way and price in static
 * CTApplication fields and set payStatus to 0, while member-fee constructors set payStatus to 1.
 * WXPay hands a prepared request to the WeChat app; payV2 runs the Alipay SDK off the main thread
 * and then, on the UI thread, posts a finish or failed MessageEvent. The static fields are shared,
 * so the most recent construction decides which case payV2's failure branch sees.
 */
package com.ct.yogo.utils;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ct.yogo.CTApplication;
import com.ct.yogo.activity.PayFailedActivity;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.OrderPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 微信支付 / 支付宝支付。
 * 订单支付的构造方法记下 CTApplication.payOrderId / payOrderStyle / payOrderPrice 并置 payStatus = 0；
 * 会员缴费(两个参数的构造方法)置 payStatus = 1。支付宝结果以 MessageEvent "paySuccess" / "payFailed" 通知,
 * 订单未付成功时先打开 PayFailedActivity。
 */
public class PayUtils {
    /**
     * Compared as a string, so any other resultStatus, including a missing one, takes the failure
     * branch.
     */
    private static final String ALIPAY_SUCCESS = "9000";    //  支付宝: 支付成功
    private Activity activity;
    private OrderPay.WechatTradeOrderMapBean wechatOrder;
    /**
     * Passed unchanged to PayTask.payV2; only the Alipay constructors set it.
     */
    private String alipayOrder;

    /**
     * 会员缴费，微信
     */
    public PayUtils(Activity activity, OrderPay.WechatTradeOrderMapBean wechatOrder) {
        this.activity = activity;
        this.wechatOrder = wechatOrder;
        CTApplication.payStatus = 1;
    }

    /**
     * 会员缴费，支付宝
     */
    public PayUtils(Activity activity, String alipayOrder) {
        this.activity = activity;
        this.alipayOrder = alipayOrder;
        CTApplication.payStatus = 1;
    }

    /**
     * 订单支付，微信
     */
    public PayUtils(Activity activity, String orderId, String payWayName, String price,
                    OrderPay.WechatTradeOrderMapBean wechatOrder) {
        this.activity = activity;
        this.wechatOrder = wechatOrder;
        setOrder(orderId, payWayName, price);
    }

    /**
     * 订单支付，支付宝
     */
    public PayUtils(Activity activity, String orderId, String payWayName, String price, String alipayOrder) {
        this.activity = activity;
        this.alipayOrder = alipayOrder;
        setOrder(orderId, payWayName, price);
    }

    /**
     * Kept in static fields so code outside this object can read the order once the payment result
     * comes back.
     */
    private void setOrder(String orderId, String payWayName, String price) {
        CTApplication.payOrderId = orderId;
        CTApplication.payOrderStyle = payWayName;
        CTApplication.payOrderPrice = price;
        CTApplication.payStatus = 0;
    }

    /**
     * 调起微信支付，结果由 wxapi.WXPayEntryActivity 处理
     */
    public void WXPay() {
        // Precondition: this instance was built with a WeChat order, since only those constructors
        // set wechatOrder.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WxShareAndLoginUtils.APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "您还未安装微信客户端");
            return;
        }
        // Registration must come before sendReq.
        api.registerApp(WxShareAndLoginUtils.APP_ID);
        PayReq req = new PayReq();
        // Copied unchanged from the server's order, because the payment request is checked against
        // these exact values.
        req.appId = wechatOrder.getAppid();
        req.partnerId = wechatOrder.getPartnerid();
        req.prepayId = wechatOrder.getPrepayid();
        req.packageValue = wechatOrder.getPackageValue();
        req.nonceStr = wechatOrder.getNoncestr();
        req.timeStamp = wechatOrder.getTimestamp();
        req.sign = wechatOrder.getSign();
        api.sendReq(req);
    }

    /**
     * 调起支付宝支付(后台线程)，结果回到主线程后发出 MessageEvent
     */
    public void payV2() {
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so it must not run on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The second argument asks the SDK to show its loading indicator while it works.
                Map<String, String> result = payTask.payV2(alipayOrder, true);
                final String resultStatus = result.get("resultStatus");
                LogUtils.i("PayUtils", "alipay result: " + result);
                // startActivity and the posted events are handled on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ALIPAY_SUCCESS.equals(resultStatus)) {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ALI_FINISH));
                        } else {
                            // payStatus is read when the result arrives, so a PayUtils built for a
                            // member fee in the meantime skips this screen.
                            if (CTApplication.payStatus == 0) {    //  订单未支付: 提示到我的订单中重新支付
                                activity.startActivity(new Intent(activity, PayFailedActivity.class));
                            }
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ALI_FAILED));
                        }
                    }
                });
            }
        }).start();
    }
}
