/*
 * Holds the server hosts, every request URL, the Qiniu upload configuration and the status code
 * that marks success. Each URL is built once, when the class loads, by appending a path to HOST.
 * The system properties must therefore be set before HttpUtils is first used; later changes are
 * not seen. Callers pass these URLs to OkHttpUtils, as FragmentSort does with CATEGORIES, and
 * compare a response's status with RESULT_SUCCESS_CODE.
 */
package com.ct.yogo.okhttp;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

public class HttpUtils {
    /**
     * System.getProperty returns the default when the property is unset; the value needs no
     * trailing slash because every path below starts with "/".
     */
    public static final String HOST = System.getProperty("yogo.host", "https://api.mall.example:7521");   //  服务器地址, 可由系统属性 yogo.host 指定
    /**
     * Ends with "/", so a resource key can be appended directly to form a full address.
     */
    public static final String QINIU_HOST = System.getProperty("yogo.qiniu.host", "http://res.mall.example/"); //  七牛服务器, 可由系统属性 yogo.qiniu.host 指定
    /**
     * FixedZone pins uploads to the single host listed, and useHttps(false) sends them over plain
     * http to that host.
     */
    public static final Configuration QINIU_CONFIG = new Configuration.Builder()
            .zone(new FixedZone(new String[]{System.getProperty("yogo.qiniu.upload", "upload.qiniup.com")}))
            .useHttps(false)
            .build();   //  七牛上传配置: 上传地址 host[:port] (http), 可由系统属性 yogo.qiniu.upload 指定
    public static final String WX_API = System.getProperty("yogo.wx.api", "https://api.weixin.qq.com");   //  微信开放平台接口, 可由系统属性 yogo.wx.api 指定
    /**
     * The WeChat URLs derive from WX_API, not HOST, so changing yogo.host does not affect them.
     */
    public static final String WX_ACCESS_TOKEN = WX_API + "/sns/oauth2/access_token";  //  微信登录: code 换 access_token 和 openid
    public static final String WX_USER_INFO = WX_API + "/sns/userinfo";    //  微信用户信息
    /**
     * Compared with the status field of parsed responses; for example FragmentSort replaces its
     * list only when status equals 200.
     */
    public static final int RESULT_SUCCESS_CODE = 200;  //表示请求结果数据成功
    public static final String HOME_PAGE = HOST + "/product/homePage";  //  首页接口
    /**
     * The trailing slash lets callers append an id as a path segment, e.g. GOODS_DETAIL + "12"
     * gives HOST + "/product/productDetail/12".
     */
    public static final String GOODS_DETAIL = HOST + "/product/productDetail/";   //  商品详情接口
    public static final String CATEGORIES = HOST + "/product/categories";  //  分类页面接口
    public static final String QUERY_PRODUCTS = HOST + "/product/queryProducts";   //    获取商品列表接口
    public static final String GET_INIT_DATA = HOST + "/product/initializedParams";    //    商品查询初始化参数
    /**
     * A barcode is appended after the slash, in the same way as with GOODS_DETAIL.
     */
    public static final String CODE_PRODUCT = HOST + "/product/productDetail/barcode/";    //  条形码(barcode)搜索商品

    public static final String REGISTER = HOST + "/member/register";   //  会员注册接口
    public static final String LOGIN_IN = HOST + "/member/login";  //  会员登陆
    public static final String BIND_PHONE = HOST + "/member/bindTelephone";    //    绑定手机号
    public static final String MEMBER_INFO = HOST + "/member/getMemberInfo";   //    获取会员信息
    public static final String COUPON = HOST + "/member/couponCenter";   //  优惠券中心
    public static final String UPDATE_PASSWORD = HOST + "/member/modifyPassword";    //    修改密码
    /**
     * Ends with "/", so the caller appends a path segment.
     */
    public static final String ADDR_LIST = HOST + "/member/queryDeliveryAddress/"; //   查询会员配送地址
    public static final String IMPROVE_INFO = HOST + "/member/improvePersonInfo"; // 完善会员个人信息
    public static final String GET_QINIU_TOKEN = HOST + "/member/genQiniuUpToken";   // 获取七牛token
    public static final String FIND_PWD = HOST + "/member/findPassword"; // 找回密码
    public static final String UPDATE_ADDR = HOST + "/member/handleDeliveryAddress";    //  新增、修改会员配送地址
    public static final String SEND_EMS = HOST + "/member/sendSms";   //  发送短信验证码
    public static final String COLLECT = HOST + "/member/getMemberCollectProductList";   //  会员收藏商品列表
    public static final String MESSAGE_CENTER = HOST + "/member/queryMessageCenter"; // 消息中心
    public static final String FEEDBACK = HOST + "/member/feedback";   //    用户反馈
    public static final String RECEIVE_COUPON = HOST + "/member/receiveCoupon"; //   领取优惠券
    public static final String VIP_CENTER = HOST + "/member/vipCenter";  //  VIP会员中心
    public static final String VIP_PAY = HOST + "/member/vipPay";    //   VIP会员在线缴费

    /**
     * Ends with "?", so callers append the query string directly, e.g. ADD_CART + "a=1".
     */
    public static final String ADD_CART = HOST + "/order/addToCart?"; // 加入购物车
    public static final String GET_CART = HOST + "/order/getShoppingCart";   // 查询购物车
    public static final String UPDATE_CART = HOST + "/order/updateShoppingCart";   //  修改购物车商品数量
    public static final String SCAN_BARCODE = HOST + "/product/scanBarcodeToSettle"; //  扫码结算
    public static final String CREATE_ORDER = HOST + "/order/createOrder";   //    创建订单
    public static final String ORDER_LIST = HOST + "/order/orderList";  //  我的订单
    /**
     * Ends with "/", so the order id is appended as a path segment.
     */
    public static final String ORDER_DETAIL = HOST + "/order/orderDetail/";    // 订单详情
    public static final String ORDER_COMPLETE = HOST + "/order/completeOrder";  //  完成订单
    public static final String AVAILABLE_COUPON = HOST + "/order/orderAvailableCoupons"; // 订单可用优惠券
    public static final String CALCULATE_DISCOUNT = HOST + "/order/calculateDiscount"; //  计算优惠金额
    public static final String ORDER_PAY = HOST + "/order/orderPay";   //  订单支付
    public static final String EVALUATE_ORDER = HOST + "/order/evaluateOrder"; //  订单评价
    public static final String OFEN_BUY = HOST + "/product/productsFrequentBuy";   //    经常购买的商品

    public static final String MEMBER_INVENTORY = HOST + "/user/memberInventory";    //盘点比价
    /**
     * Ends with "barCode=", so the scanned code is appended as the query value.
     */
    public static final String SCAN_CODE = HOST + "/product/getProductSKuByBarCode?barCode=";     //  盘点比价扫码

    public static final String DISPOSE_PRODUCT = HOST + "/product/disposeProduct"; // 处理商品
}
