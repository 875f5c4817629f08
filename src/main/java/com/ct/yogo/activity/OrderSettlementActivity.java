/*
 * Runs checkout for a list of cart items passed in the launching intent: it shows the items with a
 * footer for coupon, remark, delivery time and totals, then creates the order and takes it through
 * payment. At start, getAddr loads the default address and getBestCoupon looks for the server's
 * best coupon, and every outcome of that coupon call ends in calculationPrice, which fills the
 * prices and the serverTime that the delivery-time picker needs. Submitting runs createOrder,
 * whose success opens the payment choice in selectPayStyle; getPayInfo then either hands off to
 * PayUtils or, for cash and on-credit, goes straight to getOrderPayStatus. Payment results from
 * elsewhere arrive as EventBus MessageEvents, and the order id for the status lookup is shared
 * through CTApplication.payOrderId.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.DeliveryTimeAdapter;
import com.ct.yogo.adapter.MyCouponAdapter;
import com.ct.yogo.adapter.ShoopingCartAdapter;
import com.ct.yogo.bean.AddCartBean;
import com.ct.yogo.bean.AddrBean;
import com.ct.yogo.bean.CalculationPrice;
import com.ct.yogo.bean.Coupon;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.OrderDetail;
import com.ct.yogo.bean.OrderPay;
import com.ct.yogo.bean.ProductSelected;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.PayUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views bound by ButterKnife belong to the activity layout; the footer views further down are
 * looked up by hand from a separately inflated footer.
 */
public class OrderSettlementActivity extends BaseActivity {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.total_money2)
    TextView totalMoney2;
    @BindView(R.id.total_money2_txt)
    TextView totalMoney2Txt;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.addr)
    TextView addr;
    @BindView(R.id.addr_layout)
    LinearLayout addrLayout;

    private ShoopingCartAdapter mAdapter;

    /**
     * Items to settle, read from the "order_cart" extra; the item list in every request this class
     * sends is rebuilt from it, and the on-screen list uses the same instance.
     */
    private List<AddCartBean> orderCarts;

    /**
     * Footer views found in initview; they stay null until initview has run, so nothing that
     * touches them may run earlier.
     */
    private TextView gdCoupon;
    private EditText remark;
    private TextView totalMoney1;
    private TextView quantity;
    private RelativeLayout gd_coupon_layout;
    private TextView delivery_price;

    private RelativeLayout delivery_time_layout;
    private TextView delivery_time;

    /**
     * Coupons offered in the picker dialog. The list is cleared and refilled on each fetch, and
     * each entry's selected flag decides what the confirm button applies.
     */
    private List<Coupon.CouponAssignmentsBean> couponAssignmentsBeans = new ArrayList<>();
    /**
     * Ids of the applied coupon, sent as-is to the price and order requests; an empty string means
     * no coupon. couponID is matched against a coupon's getCouponId and couponRecordID holds that
     * coupon's own getId.
     */
    private String couponID = "";
    private String couponRecordID = "";
    /**
     * Text shown in the coupon row, derived from the coupon type and discount when a coupon is
     * applied.
     */
    private String couponContent = "";

    /**
     * Prices from the last successful calculationPrice; they remain null until one succeeds, and
     * createOrder, selectPayStyle and getPayInfo read them.
     */
    private Double paidPrice;
    private Double discountPrice;

    /**
     * Chosen address id; -1 means none, and createOrder refuses to submit in that state.
     */
    private int addrId = -1;

    /**
     * Total item count for the quantity label; calculationPrice zeroes it before summing, so the
     * label shows one pass over orderCarts.
     */
    int count = 0;

    /**
     * Server time string from the last successful price calculation; it anchors the day tabs and
     * today's slot list, and it is sent as the delivery time for immediate delivery.
     */
    private String serverTime;
    private int currentSelectedDay = 0; //0=今天，1=明天，2=后天

    /**
     * Set by the time picker to "NOW" for the first slot of today and "APPOINTMENT" for any other
     * slot; sent with the order.
     */
    private String deliveryType;
    /**
     * Date part of the chosen slot, built as a year, "-", then the date text from ToolsUtils; the
     * chosen time is appended after a space when a slot is picked.
     */
    private String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_settlement);
        // Registered here and unregistered in onDestroy, so payment events reach onMessageEvent
        // only while this activity exists.
        EventBus.getDefault().register(this);

        // Unchecked cast: the extra must be a serializable List of AddCartBean. A missing extra
        // leaves orderCarts null, and every for-each over it would then throw.
        orderCarts = (List<AddCartBean>) getIntent().getSerializableExtra("order_cart");

        // The thread only posts initview back to the main thread, so initview runs on the UI
        // thread after onCreate has returned.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initview();
                    }
                });
            }
        }.start();
    }

    /**
     * Builds the footer, wires its coupon and delivery-time rows and the address row, attaches the
     * adapter, then starts the address and coupon loads that fill the rest of the screen.
     */
    private void initview() {
        View view = View.inflate(OrderSettlementActivity.this, R.layout.footer_settlement, null);
        gdCoupon = view.findViewById(R.id.gd_coupon);
        remark = view.findViewById(R.id.remark);
        totalMoney1 = view.findViewById(R.id.total_money1);
        quantity = view.findViewById(R.id.quantity);
        delivery_time = view.findViewById(R.id.delivery_time);
        gd_coupon_layout = view.findViewById(R.id.gd_coupon_layout);
        delivery_price = view.findViewById(R.id.delivery_price);
        delivery_time_layout = view.findViewById(R.id.delivery_time_layout);

        // The shipping fee is shown as-is here; the same fee is added to paidPrice for the grand
        // total and for the check in selectPayStyle.
        delivery_price.setText("¥" + CTApplication.delivery_SHIPPING_FEE);

        gd_coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyCoupon();
            }
        });

        delivery_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDeliveryTime();
            }
        });

        addrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderSettlementActivity.this, AddrActivity.class);
                intent.putExtra("type", 1);
                // Request code 100 is what onActivityResult matches to replace the address shown.
                startActivityForResult(intent, 100);
            }
        });

        // Refresh and load-more are both off; the layout is used only as a container for the list.
        swipeLayout.setEnableRefresh(false);
        swipeLayout.setEnableLoadMore(false);
        recyview.setLayoutManager(new LinearLayoutManager(this));
        recyview.setHasFixedSize(true);
        // The adapter shares the orderCarts list with the request builders, so the rows shown are
        // exactly the items sent.
        mAdapter = new ShoopingCartAdapter(OrderSettlementActivity.this, R.layout.item_order, orderCarts, 0);
        mAdapter.addFooterView(view);
        recyview.setAdapter(mAdapter);
        // The two requests run concurrently; prices and serverTime arrive only after the coupon
        // request has answered and calculationPrice has completed.
        getBestCoupon();
        getAddr();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the address picker is handled. data is used without a null check,
        // so the picker must return an Intent; a missing addr_id falls back to -1, which makes
        // createOrder refuse.
        if (RESULT_OK == resultCode && 100 == requestCode) {
            addrId = data.getIntExtra("addr_id", -1);
            name.setText("收货人:" + data.getStringExtra("addr_name"));
            phone.setText(data.getStringExtra("addr_phone"));
            addr.setText("收获地址:" + data.getStringExtra("addr_detail"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only "paySuccess" leads to a status lookup, which reads the order id from
        // CTApplication.payOrderId; the failure and WeChat events just close the screen.
        switch (event.data) {
            case "payFailed":
                finish();
                break;
            case "paySuccess":
                getOrderPayStatus();
                break;
            //--微信回调
            case "payWxSuccess":
                finish();
                break;
            case "payWxFailed":
                finish();
                break;
        }
    }

    /**
     * Loads the member's addresses and shows the first one flagged as default, or a prompt to
     * choose one.
     */
    private void getAddr() {
        OkHttpUtils.get()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ADDR_LIST)
                .build()
                .execute(new ResponseCallback<ResultListData<AddrBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // On a network error the name and phone rows keep their layout text and
                        // only the address row shows the prompt.
                        addr.setText("请选择收货人信息");
                    }

                    @Override
                    public void onResponse(ResultListData<AddrBean> response, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // The return stops at the first default, so any later entry flagged
                            // default is never shown. With no default, addrId keeps its current
                            // value, which is -1 on first load.
                            for (AddrBean bean : response.getData()) {
                                if (1 == bean.getDefaultAddress()) {
                                    name.setText("收货人:" + bean.getReceiverName());
                                    phone.setText(bean.getReceiverPhone());
                                    addr.setText("收获地址:" + bean.getReceiverAddress());
                                    addrId = bean.getId();
                                    return;
                                }
                            }
                            addr.setText("请选择收货人信息");
                        } else {
                            addr.setText("请选择收货人信息");
                        }
                    }
                });
    }

    /**
     * Requests payment data for orderID and payType, then branches on the type. WECHAT and ALIPAY
     * pass the returned trade data to PayUtils; CASH and ONCREDIT store the order in CTApplication
     * and go straight to getOrderPayStatus.
     */
    private void getPayInfo(String orderID, String payType) {
        LoadingDialog.createLoadingDialog(OrderSettlementActivity.this, "正在提交,请稍候");
        // params comes from the base class and is reused by several requests, so it is cleared
        // before this call's two keys are added.
        params.clear();
        params.put("orderId", orderID);
        params.put("payType", payType);
        OkHttpUtils.postString()
                .url(HttpUtils.ORDER_PAY)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<OrderPay>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // The loading dialog opened at the top is cancelled on both the error and
                        // the response path.
                        LoadingDialog.cancelDialog();
                        ToastUtils.showToast(OrderSettlementActivity.this, "支付失败,请重试");
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderPay> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (200 == response.getStatus()) {
                            if (payType.equals("WECHAT")) {
                                // paidPrice is unboxed here, so this branch depends on an earlier
                                // price calculation having succeeded.
                                PayUtils pay = new PayUtils(OrderSettlementActivity.this, orderID, "微信", ToolsUtils.formatMoney(paidPrice.doubleValue()), response.getData().getWechatTradeOrderMap());
                                pay.WXPay();
                            } else if (payType.equals("ALIPAY")) {
                                PayUtils pay = new PayUtils(OrderSettlementActivity.this, orderID, "支付宝", ToolsUtils.formatMoney(paidPrice.doubleValue()), response.getData().getAlipayTradeOrderString());
                                pay.payV2();
                            } else if (payType.equals("CASH")) {
                                // payOrderId must be set before getOrderPayStatus, which builds
                                // its URL from it. payOrderPrice holds paidPrice alone, without
                                // the shipping fee.
                                CTApplication.payOrderId = orderID;
                                CTApplication.payOrderStyle = "现金";
                                CTApplication.payOrderPrice = ToolsUtils.formatMoney(paidPrice);
                                getOrderPayStatus();
                            } else if (payType.equals("ONCREDIT")) {
                                CTApplication.payOrderId = orderID;
                                CTApplication.payOrderStyle = "挂帐";
                                CTApplication.payOrderPrice = ToolsUtils.formatMoney(paidPrice);
                                getOrderPayStatus();
                            }
                        } else {
                            // A non-200 status shows the server's message and leaves the activity
                            // open, so the user stays on this screen with the order already
                            // created.
                            ToastUtils.showToast(OrderSettlementActivity.this, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the order named by CTApplication.payOrderId and routes to the success or failure
     * screen by its notifyStatus, finishing this activity in each handled case.
     */
    private void getOrderPayStatus() {
        LoadingDialog.createLoadingDialog(OrderSettlementActivity.this, "正在查询支付结果,请稍候");
        // Clearing params leaves the GET with no query parameters; the order id travels in the URL
        // path.
        params.clear();
        OkHttpUtils.get()
                .params(params)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ORDER_DETAIL + CTApplication.payOrderId)
                .build()
                .execute(new ResponseCallback<ResultObjectData<OrderDetail>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                        // A failed lookup is treated as a failed payment.
                        goToActivity(OrderSettlementActivity.this, PayFailedActivity.class);
                        finish();
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderDetail> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (200 == response.getStatus()) {
                            // A notifyStatus other than the three checked here only closes the
                            // loading dialog and leaves the activity open.
                            if (response.getData().getNotifyStatus().equals("PAID_SUCCESS")) {
                                goToActivity(OrderSettlementActivity.this, PaySuccessActivity.class);
                                finish();
                            } else if (response.getData().getNotifyStatus().equals("PAID_FAILURE")) {
                                goToActivity(OrderSettlementActivity.this, PayFailedActivity.class);
                                finish();
                            } else if (response.getData().getNotifyStatus().equals("NOT_NOTIFIED")) {
                                // With no payment notice yet, the order counts as paid only when
                                // the grand total label reads exactly "¥0.00"; the check compares
                                // label text, so it follows whatever formatMoney wrote there. Any
                                // other total goes to the failure screen with a notice.
                                if (totalMoney2.getText().toString().equals("¥0.00")) {
                                    goToActivity(OrderSettlementActivity.this, PaySuccessActivity.class);
                                    finish();
                                } else {
                                    goToActivity(OrderSettlementActivity.this, PayFailedActivity.class);
                                    ToastUtils.showToast(OrderSettlementActivity.this, "暂未查询到订单支付状态，请以最终结果为准");
                                    finish();
                                }
                            }
                        } else {
                            goToActivity(OrderSettlementActivity.this, PayFailedActivity.class);
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows the payment methods when paidPrice plus the shipping fee is positive: a paidPrice of 0
     * with a fee of 5 still shows the dialog, while 0 with a zero fee skips straight to a "0.00"
     * cash record and the status lookup. paidPrice is unboxed, so it must be set.
     */
    private void selectPayStyle(String orderID) {
        if (paidPrice + CTApplication.delivery_SHIPPING_FEE > 0) {
            // Outside taps cannot dismiss this dialog, so the user must pick a method or cancel.
            NiceDialog.init()
                    .setLayoutId(R.layout.layout_dialog_pay_style)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            LinearLayout cancelLayout = holder.getConvertView().findViewById(R.id.cancel);
                            RelativeLayout wechatLayout = holder.getConvertView().findViewById(R.id.wechat);
                            RelativeLayout alipayLayout = holder.getConvertView().findViewById(R.id.alipay);
                            RelativeLayout cashLayout = holder.getConvertView().findViewById(R.id.cash);
                            RelativeLayout arrearsLayout = holder.getConvertView().findViewById(R.id.arrears);

                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancelling closes the whole screen, and the order created by
                                    // createOrder is left unpaid.
                                    finish();
                                    dialog.dismiss();
                                }
                            });

                            wechatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each option passes its server payType code to getPayInfo,
                                    // which starts an asynchronous request before the dialog
                                    // closes.
                                    getPayInfo(orderID, "WECHAT");
                                    dialog.dismiss();
                                }
                            });

                            alipayLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderID, "ALIPAY");
                                    dialog.dismiss();
                                }
                            });

                            cashLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderID, "CASH");
                                    dialog.dismiss();
                                }
                            });

                            arrearsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderID, "ONCREDIT");
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .show(getSupportFragmentManager())
                    .setOutCancel(false);
        } else {
            // Nothing to pay: the order is recorded as cash at "0.00" so the status lookup runs
            // without any payment step.
            CTApplication.payOrderId = orderID;
            CTApplication.payOrderStyle = "现金";
            CTApplication.payOrderPrice = "0.00";
            getOrderPayStatus();
        }
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // An order needs the member's name and telephone; if either is empty, a dialog
                // offers to open InfoActivity and no order is created.
                if (TextUtils.isEmpty(UserInfo.getInstance().getMember().getUserName()) || TextUtils.isEmpty(UserInfo.getInstance().getMember().getTelephone())) {
                    NiceDialog.init()
                            .setLayoutId(R.layout.layout_dialog_del)
                            .setConvertListener(new ViewConvertListener() {

                                @Override
                                public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                    TextView cancel = holder.getConvertView().findViewById(R.id.cancel);
                                    TextView title = holder.getConvertView().findViewById(R.id.title);
                                    TextView sure = holder.getConvertView().findViewById(R.id.sure);
                                    TextView content = holder.getConvertView().findViewById(R.id.content);

                                    title.setText("提示");
                                    sure.setText("去完善");
                                    content.setText("为了能为您正常配送,请您先完善个人信息");

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The profile screen opens on top of this one, so the
                                            // user returns here afterwards and must press submit
                                            // again.
                                            goToActivity(OrderSettlementActivity.this, InfoActivity.class);
                                            dialog.dismiss();
                                        }
                                    });
                                }

                            })
                            .show(getSupportFragmentManager())
                            .setOutCancel(true);
                } else {
                    createOrder();
                }
                break;
        }
    }

    /**
     * Posts the items and the current coupon ids to the discount endpoint and shows the returned
     * prices; any failure clears the coupon but keeps the previous prices.
     */
    private void calculationPrice() {
        count = 0;
        ProductSelected productSelected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> shopSelectedBeans = new ArrayList<>();

        for (AddCartBean bean : orderCarts) {
            ProductSelected.ShoppingCartsBean shopSelectedBean = new ProductSelected.ShoppingCartsBean();
            shopSelectedBean.setCount(bean.getCount());
            shopSelectedBean.setId(bean.getId());
            shopSelectedBean.setPurchaseWay(bean.getPurchaseWay());
            shopSelectedBean.setProductSkuId(bean.getProductSku().getId());
            shopSelectedBeans.add(shopSelectedBean);
            count += bean.getCount();
        }

        // Empty ids ask for the price without a coupon.
        productSelected.setCouponAssignmentId(couponRecordID);
        productSelected.setCouponInfoId(couponID);
        productSelected.setShoppingCarts(shopSelectedBeans);
        OkHttpUtils.postString()
                .url(HttpUtils.CALCULATE_DISCOUNT)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(productSelected))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CalculationPrice>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // On error the coupon choice is cleared and the row shows the picker
                        // prompt again, while paidPrice, discountPrice and the totals keep their
                        // last values.
                        couponID = "";
                        couponRecordID = "";
                        couponContent = "";
                        gdCoupon.setText("选择优惠券");
                        gdCoupon.setTextColor(getResources().getColor(R.color.c_text));
                    }

                    @Override
                    public void onResponse(ResultObjectData<CalculationPrice> response, int id) {
                        if (200 == response.getStatus()) {
                            // serverTime is set only here, which is why the delivery-time picker
                            // waits for a successful calculation.
                            serverTime = response.getData().getServerTime();
                            quantity.setText("共" + count + "件商品，小计：");
                            paidPrice = response.getData().getPaidPrice();
                            discountPrice = response.getData().getDiscountPrice();
                            totalMoney1.setText("¥" + ToolsUtils.formatMoney(response.getData().getPaidPrice()));
                            // The grand total adds the shipping fee to paidPrice: 25.5 paid and a
                            // fee of 5 give 30.5 before formatting.
                            totalMoney2.setText("¥" + ToolsUtils.formatMoney(response.getData().getPaidPrice() + CTApplication.delivery_SHIPPING_FEE));
                        } else {
                            // A non-200 reply is handled like a network error, with the server's
                            // message shown as well.
                            ToastUtils.showToast(OrderSettlementActivity.this, response.getMessage());
                            couponID = "";
                            couponRecordID = "";
                            couponContent = "";
                            gdCoupon.setText("选择优惠券");
                            gdCoupon.setTextColor(getResources().getColor(R.color.c_text));
                        }
                    }
                });
    }

    /**
     * Checks address and delivery time, sends the items with coupon, prices, remark and delivery
     * data, and on success opens payment and empties the shared cart.
     */
    private void createOrder() {
        if (-1 == addrId) {
            ToastUtils.showToast(this, "请选择收货地址");
            return;
        }

        // The delivery time label is empty until a slot is picked, so this check stands for a
        // chosen slot.
        if (TextUtils.isEmpty(delivery_time.getText().toString())) {
            ToastUtils.showToast(this, "请选择配送时间");
            return;
        }

        ProductSelected productSelected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> shopSelectedBeans = new ArrayList<>();

        for (AddCartBean bean : orderCarts) {
            ProductSelected.ShoppingCartsBean shopSelectedBean = new ProductSelected.ShoppingCartsBean();
            shopSelectedBean.setCount(bean.getCount());
            shopSelectedBean.setId(bean.getId());
            // Unlike calculationPrice, the order body also sends pointsProductId for each item.
            shopSelectedBean.setPointsProductId(bean.getPointsProductId());
            shopSelectedBean.setPurchaseWay(bean.getPurchaseWay());
            shopSelectedBean.setProductSkuId(bean.getProductSku().getId());
            shopSelectedBeans.add(shopSelectedBean);
            count += bean.getCount();
        }

        productSelected.setCouponAssignmentId(couponRecordID);
        productSelected.setCouponInfoId(couponID);
        // Both prices are the values from the last successful calculationPrice and are not
        // recomputed here.
        productSelected.setDiscountPrice(discountPrice);
        productSelected.setPaidPrice(paidPrice);
        productSelected.setRemark(remark.getText().toString());
        productSelected.setAddressId(addrId);

        // Immediate delivery sends serverTime as stored; any other slot is the label text with
        // seconds added, so "… 10:30" becomes "… 10:30:00".
        if (delivery_time.getText().toString().contains("立即送出")) {
            productSelected.setDeliveryTime(serverTime);
        } else {
            productSelected.setDeliveryTime(delivery_time.getText().toString() + ":00");
        }

        // deliveryType is the value last set by the picker; each opening of the picker first
        // resets it to empty.
        productSelected.setDeliveryType(deliveryType);

        productSelected.setShoppingCarts(shopSelectedBeans);
        params.clear();
        OkHttpUtils.postString()
                .url(HttpUtils.CREATE_ORDER)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(productSelected))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<OrderDetail>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A network error only logs; no message is shown and the user may press
                        // submit again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderDetail> response, int id) {
                        if (200 == response.getStatus()) {
                            // Payment starts first, and the global cart is emptied and the
                            // cart-update event posted regardless of what the user later picks in
                            // the payment dialog.
                            selectPayStyle(response.getData().getId());
                            //--清空购物车
                            CTApplication.shoopingCartList.clear();
                            CTApplication.shoopingCartCount = 0;
                            CTApplication.shoopingCartPrice = 0.0;
                            CTApplication.shoopingCartDiscountPrice = 0.0;
                            // This activity's own onMessageEvent has no case for this event
                            // string, so only other subscribers react to it.
                            EventBus.getDefault().post(new MessageEvent("update_shoopingcart"));
                        } else {
                            ToastUtils.showToast(OrderSettlementActivity.this, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches coupons usable for these items and shows a picker dialog; confirming applies the
     * selected coupon and recalculates the price.
     */
    private void getMyCoupon() {
        ProductSelected productSelected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> shopSelectedBeans = new ArrayList<>();

        for (AddCartBean bean : orderCarts) {
            ProductSelected.ShoppingCartsBean shopSelectedBean = new ProductSelected.ShoppingCartsBean();
            shopSelectedBean.setCount(bean.getCount());
            shopSelectedBean.setId(bean.getId());
            // Coupon requests also send the product id, which the price and order requests do not.
            shopSelectedBean.setProductId(bean.getProduct().getId());
            shopSelectedBean.setPointsProductId(bean.getPointsProductId());
            shopSelectedBean.setPurchaseWay(bean.getPurchaseWay());
            shopSelectedBean.setProductSkuId(bean.getProductSku().getId());
            shopSelectedBeans.add(shopSelectedBean);
            count += bean.getCount();
        }

        productSelected.setShoppingCarts(shopSelectedBeans);

        // The loading dialog is cancelled on both the error and the response path before any
        // picker opens.
        LoadingDialog.createLoadingDialog(OrderSettlementActivity.this, "正在获取可用优惠券");
        OkHttpUtils.postString()
                .url(HttpUtils.AVAILABLE_COUPON)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(productSelected))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<Coupon>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                    }

                    @Override
                    public void onResponse(ResultObjectData<Coupon> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            couponAssignmentsBeans.clear();
                            // Fresh objects replace the old entries, so selection flags from an
                            // earlier opening are lost and rebuilt from couponID below.
                            couponAssignmentsBeans.addAll(response.getData().getAvailableCoupons());

                            //--判断之前是否有选择优惠券
                            for (int i = 0; i < couponAssignmentsBeans.size(); i++) {
                                // Matching is by coupon id string, so with couponID empty no entry
                                // is preselected.
                                if (couponID.equals(String.valueOf(couponAssignmentsBeans.get(i).getCouponId()))) {
                                    couponAssignmentsBeans.get(i).setSelected(true);
                                }
                            }

                            NiceDialog.init()
                                    .setLayoutId(R.layout.layout_selected_coupon)
                                    .setConvertListener(new ViewConvertListener() {

                                        @Override
                                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                            LinearLayout closeLayout = holder.getConvertView().findViewById(R.id.close);
                                            LinearLayout sureLayout = holder.getConvertView().findViewById(R.id.sure);

                                            SmartRefreshLayout couponSwipeLayout = holder.getConvertView().findViewById(R.id.swipeLayout);
                                            couponSwipeLayout.setEnableRefresh(false);
                                            couponSwipeLayout.setEnableLoadMore(false);
                                            RecyclerView couponRecycler = holder.getConvertView().findViewById(R.id.recyview);

                                            closeLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Closing keeps the applied coupon unchanged; any
                                                    // flags toggled in this dialog are discarded on the
                                                    // next fetch.
                                                    dialog.dismiss();
                                                }
                                            });

                                            sureLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The loop applies the first selected entry and
                                                    // stops there. Each unselected entry before it
                                                    // resets the coupon, so with nothing selected the
                                                    // loop ends with the coupon cleared.
                                                    dialog.dismiss();
                                                    for (Coupon.CouponAssignmentsBean bean : couponAssignmentsBeans) {
                                                        if (bean.isSelected()) {
                                                            couponID = String.valueOf(bean.getCouponId());
                                                            couponRecordID = String.valueOf(bean.getId());
                                                            if (bean.getCouponInfo().getCouponType().equals("DISCOUNT")) {
                                                                // DISCOUNT values are divided by ten for the label,
                                                                // so 85 shows as 8.5 followed by 折; the other three
                                                                // types show "-¥" and the raw discount. An unknown
                                                                // type keeps the previous couponContent.
                                                                couponContent = bean.getCouponInfo().getDiscount() / 10.0F + "折";
                                                            } else if (bean.getCouponInfo().getCouponType().equals("FULL_MINUS")) {
                                                                couponContent = "-¥" + bean.getCouponInfo().getDiscount();
                                                            } else if (bean.getCouponInfo().getCouponType().equals("PRODUCT")) {
                                                                couponContent = "-¥" + bean.getCouponInfo().getDiscount();
                                                            } else if (bean.getCouponInfo().getCouponType().equals("VOUCHER")) {
                                                                couponContent = "-¥" + bean.getCouponInfo().getDiscount();
                                                            }
                                                            gdCoupon.setText(couponContent);
                                                            gdCoupon.setTextColor(getResources().getColor(R.color.c_cart_goods_price));
                                                            break;
                                                        } else {
                                                            couponID = "";
                                                            couponRecordID = "";
                                                            couponContent = "";
                                                            gdCoupon.setText("选择优惠券");
                                                            gdCoupon.setTextColor(getResources().getColor(R.color.c_text));
                                                        }
                                                    }
                                                    // Runs on every confirm, even without a change, so
                                                    // the totals match the ids just set.
                                                    calculationPrice();
                                                }
                                            });

                                            couponRecycler.setLayoutManager(new LinearLayoutManager(OrderSettlementActivity.this));
                                            couponRecycler.setHasFixedSize(true);
                                            // initEmptyView builds the base class's mEmptyView,
                                            // which the adapter shows when the server returns no
                                            // coupons.
                                            initEmptyView(getResources().getDrawable(R.drawable.e1), "没有可用的优惠券");
                                            final MyCouponAdapter couponAdapter = new MyCouponAdapter(OrderSettlementActivity.this, R.layout.item_my_coupon, couponAssignmentsBeans);
                                            couponRecycler.setAdapter(couponAdapter);
                                            couponAdapter.setEmptyView(mEmptyView);

                                            couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    // Single selection: tapping the chosen coupon
                                                    // deselects it, and tapping another clears every
                                                    // flag first, so at most one entry is selected.
                                                    if (couponAssignmentsBeans.get(position).isSelected()) {
                                                        couponAssignmentsBeans.get(position).setSelected(false);
                                                    } else {
                                                        for (Coupon.CouponAssignmentsBean bean : couponAssignmentsBeans) {
                                                            bean.setSelected(false);
                                                        }
                                                        couponAssignmentsBeans.get(position).setSelected(true);
                                                    }
                                                    couponAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }

                                    })
                                    .setGravity(Gravity.BOTTOM)
                                    .show(getSupportFragmentManager())
                                    .setOutCancel(true);
                        } else {
                            // A non-success reply shows the server's message and opens no picker.
                            ToastUtils.showToast(OrderSettlementActivity.this, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the same endpoint for the optimal coupon and applies it if there is one; each outcome,
     * including errors, ends with calculationPrice.
     */
    private void getBestCoupon() {
        ProductSelected productSelected = new ProductSelected();
        List<ProductSelected.ShoppingCartsBean> shopSelectedBeans = new ArrayList<>();

        for (AddCartBean bean : orderCarts) {
            ProductSelected.ShoppingCartsBean shopSelectedBean = new ProductSelected.ShoppingCartsBean();
            shopSelectedBean.setCount(bean.getCount());
            shopSelectedBean.setId(bean.getId());
            shopSelectedBean.setProductId(bean.getProduct().getId());
            shopSelectedBean.setPointsProductId(bean.getPointsProductId());
            shopSelectedBean.setPurchaseWay(bean.getPurchaseWay());
            shopSelectedBean.setProductSkuId(bean.getProductSku().getId());
            shopSelectedBeans.add(shopSelectedBean);
            // These counts are added onto count, but calculationPrice zeroes and resums it before
            // the label is written.
            count += bean.getCount();
        }

        productSelected.setShoppingCarts(shopSelectedBeans);

        LoadingDialog.createLoadingDialog(OrderSettlementActivity.this, "正在获取可用优惠券");
        OkHttpUtils.postString()
                .url(HttpUtils.AVAILABLE_COUPON)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(new Gson().toJson(productSelected))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<Coupon>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        calculationPrice();
                        LoadingDialog.cancelDialog();
                    }

                    @Override
                    public void onResponse(ResultObjectData<Coupon> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            if (null == response.getData().getOptimalCoupon()) {
                                calculationPrice();
                            } else {
                                // The ids are set before calculationPrice runs, so the first price
                                // shown already includes the optimal coupon.
                                couponID = String.valueOf(response.getData().getOptimalCoupon().getCouponId());
                                couponRecordID = String.valueOf(response.getData().getOptimalCoupon().getId());

                                // Same label rule as the picker: DISCOUNT divides by ten, the
                                // other three types prefix "-¥", and an unknown type keeps the
                                // previous text.
                                if (response.getData().getOptimalCoupon().getCouponInfo().getCouponType().equals("DISCOUNT")) {
                                    couponContent = response.getData().getOptimalCoupon().getCouponInfo().getDiscount() / 10.0F + "折";
                                } else if (response.getData().getOptimalCoupon().getCouponInfo().getCouponType().equals("FULL_MINUS")) {
                                    couponContent = "-¥" + response.getData().getOptimalCoupon().getCouponInfo().getDiscount();
                                } else if (response.getData().getOptimalCoupon().getCouponInfo().getCouponType().equals("PRODUCT")) {
                                    couponContent = "-¥" + response.getData().getOptimalCoupon().getCouponInfo().getDiscount();
                                } else if (response.getData().getOptimalCoupon().getCouponInfo().getCouponType().equals("VOUCHER")) {
                                    couponContent = "-¥" + response.getData().getOptimalCoupon().getCouponInfo().getDiscount();
                                }
                                gdCoupon.setText(couponContent);
                                gdCoupon.setTextColor(getResources().getColor(R.color.c_cart_goods_price));

                                calculationPrice();
                            }
                        } else {
                            calculationPrice();
                        }
                    }
                });
    }

    /**
     * Opens a three-day slot picker whose dates and today's slots are computed from serverTime.
     */
    private void selectDeliveryTime() {
        if (null == serverTime) { //--价格计算未成功,没有服务器时间
            ToastUtils.showToast(this, "价格计算失败,请稍后重试");
            return;
        }
        // The choice is reset on every opening, so the dialog starts on today; dismissing without
        // picking keeps the old label but leaves deliveryType empty.
        selectedDate = "";
        deliveryType = "";
        currentSelectedDay = 0;
        // The adapter starts on the shared todayTimes list and is refilled by getTimes once the
        // dialog view is built.
        DeliveryTimeAdapter deliveryTimeAdapter = new DeliveryTimeAdapter(OrderSettlementActivity.this, R.layout.item_time, CTApplication.todayTimes);
        NiceDialog.init()
                .setLayoutId(R.layout.layout_select_time)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        LinearLayout layout = holder.getConvertView().findViewById(R.id.close);
                        final TextView today = holder.getConvertView().findViewById(R.id.today);
                        final TextView tomorrow = holder.getConvertView().findViewById(R.id.tomorrow);
                        final TextView acquired = holder.getConvertView().findViewById(R.id.acquired);
                        RecyclerView timeView = holder.getConvertView().findViewById(R.id.time_view);

                        timeView.setLayoutManager(new LinearLayoutManager(OrderSettlementActivity.this));
                        timeView.setHasFixedSize(true);
                        timeView.setAdapter(deliveryTimeAdapter);

                        deliveryTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Today's list, when not empty, always starts with the "立即送出"
                                // entry, so position 0 is the only immediate-delivery slot.
                                if (currentSelectedDay == 0) { //--判断为今天
                                    if (position == 0) { //--判断为立即送出
                                        deliveryType = "NOW";
                                    } else { //--预约采购单
                                        deliveryType = "APPOINTMENT";
                                    }
                                    delivery_time.setText(selectedDate + " " + CTApplication.todayTimes.get(position));
                                } else {
                                    // Later days read from allTimes, the list the tomorrow and
                                    // day-after tabs load into the adapter, and are always
                                    // appointments.
                                    delivery_time.setText(selectedDate + " " + CTApplication.allTimes.get(position));
                                    deliveryType = "APPOINTMENT";
                                }
                                dialog.dismiss();
                            }
                        });
                        // getTimes returns null before the start hour or at and after the end
                        // time, and that null is passed straight to setNewData.
                        deliveryTimeAdapter.setNewData(getTimes());

                        // Tab labels show the date text for today plus 0, 1 and 2 days from
                        // serverTime.
                        today.setText(ToolsUtils.getNextDate(serverTime, 0) + "(今天)");
                        tomorrow.setText(ToolsUtils.getNextDate(serverTime, 1) + "(明天)");
                        acquired.setText(ToolsUtils.getNextDate(serverTime, 2) + "(后天)");
                        // Today's date uses the current year; the other two tabs ask getNextDate
                        // for the year of their own day instead.
                        selectedDate = ToolsUtils.getCurrentYear(serverTime) + "-" + ToolsUtils.getNextDate(serverTime, 0);

                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        today.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking the active tab does nothing; otherwise that tab turns
                                // white, the other two grey, and the list and selectedDate switch
                                // to that day.
                                if (currentSelectedDay == 0) {
                                    return;
                                }
                                today.setBackgroundColor(getResources().getColor(R.color.c_white));
                                tomorrow.setBackgroundColor(getResources().getColor(R.color.c_ECECEC));
                                acquired.setBackgroundColor(getResources().getColor(R.color.c_ECECEC));
                                currentSelectedDay = 0;
                                deliveryTimeAdapter.setNewData(getTimes());
                                selectedDate = ToolsUtils.getCurrentYear(serverTime) + "-" + ToolsUtils.getNextDate(serverTime, 0);
                            }
                        });

                        tomorrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (currentSelectedDay == 1) {
                                    return;
                                }
                                tomorrow.setBackgroundColor(getResources().getColor(R.color.c_white));
                                acquired.setBackgroundColor(getResources().getColor(R.color.c_ECECEC));
                                today.setBackgroundColor(getResources().getColor(R.color.c_ECECEC));
                                currentSelectedDay = 1;
                                // Tomorrow and the day after show the full allTimes schedule
                                // without an immediate-delivery entry.
                                deliveryTimeAdapter.setNewData(CTApplication.allTimes);
                                selectedDate = ToolsUtils.getNextDate(serverTime, 1, "yyyy") + "-" + ToolsUtils.getNextDate(serverTime, 1);
                            }
                        });

                        acquired.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (currentSelectedDay == 2) {
                                    return;
                                }
                                acquired.setBackgroundColor(getResources().getColor(R.color.c_white));
                                today.setBackgroundColor(getResources().getColor(R.color.c_ECECEC));
                                tomorrow.setBackgroundColor(getResources().getColor(R.color.c_ECECEC));
                                currentSelectedDay = 2;
                                deliveryTimeAdapter.setNewData(CTApplication.allTimes);
                                selectedDate = ToolsUtils.getNextDate(serverTime, 2, "yyyy") + "-" + ToolsUtils.getNextDate(serverTime, 2);
                            }
                        });
                    }

                })
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager())
                .setOutCancel(true);
    }

    /**
     * Rebuilds CTApplication.todayTimes with today's slots and returns that same list: "立即送出"
     * first, then half-hour steps from the current time to the delivery end time. Each time string
     * is split at its first colon into hour and minute text.
     */
    private List<String> getTimes() {
        CTApplication.todayTimes.clear();
        String currentTime = ToolsUtils.getCurrentTime(serverTime);
        String curHour = currentTime.substring(0, currentTime.indexOf(":"));
        String curMin = currentTime.substring(currentTime.indexOf(":") + 1);

        // The start and end times are split the same way; the start minute is never read.
        String startHour = CTApplication.delivery_START_TIME.substring(0, CTApplication.delivery_START_TIME.indexOf(":"));
        String endHour = CTApplication.delivery_END_TIME.substring(0, CTApplication.delivery_END_TIME.indexOf(":"));
        String endMin = CTApplication.delivery_END_TIME.substring(CTApplication.delivery_END_TIME.indexOf(":") + 1);

        // Only hours are compared with the start, so with a start of 9:30 the time 9:05 already
        // passes this check; the end check below compares full minutes.
        if (Integer.valueOf(curHour) < Integer.valueOf(startHour)) { //--早上配送开始时间还没到
            return null;
        }

        // Minutes since midnight: 17:45 is 1065 and an end of 18:00 is 1080, so slots are built;
        // at 18:00 or later nothing is.
        if (Integer.valueOf(curHour) * 60 + Integer.valueOf(curMin) >= Integer.valueOf(endHour) * 60 + Integer.valueOf(endMin)) { //--今日配送结束时间已到
            return null;
        }

        int h;
        int m;
        int eh;
        int em;

        // Hour and minute text hold no colon after the split, so both branches of each pair parse
        // the same text.
        if (curHour.contains("0")) {
            h = Integer.valueOf(curHour.replace(":", ""));
        } else {
            h = Integer.valueOf(curHour);
        }

        if (curMin.contains("0")) {
            m = Integer.valueOf(curMin.replace(":", ""));
        } else {
            m = Integer.valueOf(curMin);
        }

        if (endHour.contains("0")) {
            eh = Integer.valueOf(endHour.replace(":", ""));
        } else {
            eh = Integer.valueOf(endHour);
        }

        if (endMin.contains("0")) {
            em = Integer.valueOf(endMin.replace(":", ""));
        } else {
            em = Integer.valueOf(endMin);
        }

        // Each pass writes the current time, or "立即送出" on the first pass, then advances: minutes
        // below 30 jump to 30, otherwise the hour goes up and minutes reset to 0. With the time at
        // 09:15 and an end of 11:00 the list is 立即送出, 09:30, 10:00, 10:30, then 11:00 from the end
        // check.
        for (int i = 0; i < 30; i++) { //--生成可选时间：立即送出+30分钟的步长进行递增
            // Hours below 10 get a leading 0 and minutes below 10 get one too, so hour 9 and
            // minute 5 print as 09:05.
            if (h < 10 && m < 30) { //--时小于10，且分小于30，只切换分到30
                if (m < 10) {
                    if (0 == i) { //--立即送出
                        CTApplication.todayTimes.add("立即送出");
                    } else {
                        CTApplication.todayTimes.add("0" + h + ":0" + m);
                    }
                } else {
                    if (0 == i) { //--立即送出
                        CTApplication.todayTimes.add("立即送出");
                    } else {
                        CTApplication.todayTimes.add("0" + h + ":" + m);
                    }
                }
                m = 30;
            } else if (h < 10 && m >= 30) { //--时小于10，但分大于等于30，切换为下一时，且分清零
                if (0 == i) { //--立即送出
                    CTApplication.todayTimes.add("立即送出");
                } else {
                    CTApplication.todayTimes.add("0" + h + ":" + m);
                }
                h += 1;
                m = 0;
            } else if (h >= 10 && m < 30) { //--时大于等于10，但分小于30，只切换分到30
                if (m < 10) {
                    if (0 == i) { //--立即送出
                        CTApplication.todayTimes.add("立即送出");
                    } else {
                        CTApplication.todayTimes.add(h + ":0" + m);
                    }
                } else {
                    if (0 == i) { //--立即送出
                        CTApplication.todayTimes.add("立即送出");
                    } else {
                        CTApplication.todayTimes.add(h + ":" + m);
                    }
                }
                m = 30;
            } else if (h >= 10 && m >= 30) { //--时大于等于10，分大于等于30，切换小时，分清零
                if (0 == i) { //--立即送出
                    CTApplication.todayTimes.add("立即送出");
                } else {
                    CTApplication.todayTimes.add(h + ":" + m);
                }
                h += 1;
                m = 0;
            }

            // Stops once a step lands exactly on the end time and appends that time. Steps only
            // land on minute 0 or 30, so with any other end minute this never matches and the loop
            // ends after 30 entries.
            if (h == eh && m == em) {
                if (eh < 10 && em < 30) {
                    CTApplication.todayTimes.add("0" + eh + ":0" + em);
                } else if (eh < 10 && em >= 30) {
                    CTApplication.todayTimes.add("0" + eh + ":" + em);
                } else if (eh >= 10 && em < 30) {
                    CTApplication.todayTimes.add(eh + ":0" + em);
                } else if (eh >= 10 && em >= 30) {
                    CTApplication.todayTimes.add(eh + ":" + em);
                }
                break;
            }
        }
        // Returns the shared list itself, so the item click in selectDeliveryTime reads the same
        // entries the adapter shows.
        return CTApplication.todayTimes;
    }
}
