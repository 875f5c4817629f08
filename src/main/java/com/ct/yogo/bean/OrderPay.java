package com.ct.yogo.bean;

/**
 * What a payment needs (/order/orderPay, /member/vipPay).
 */
public class OrderPay {
    private String orderId;
    private WechatTradeOrderMapBean wechatTradeOrderMap;
    private String alipayTradeOrderString;

    public String getOrderId() {
        return orderId;
    }

    public WechatTradeOrderMapBean getWechatTradeOrderMap() {
        return wechatTradeOrderMap;
    }

    public String getAlipayTradeOrderString() {
        return alipayTradeOrderString;
    }

    /**
     * The fields of a WeChat PayReq. The package value comes as the JSON key packageValue
     * (a Java field can't be named package).
     */
    public static class WechatTradeOrderMapBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
