/*
 * Shows one order, taken from a list passed in the intent, with a status line, a price breakdown
 * and an item list, and lets the user pay a NOT_PAID order. Paying runs selectPayStyle, then
 * getPayInfo. getPayInfo requests a prepay record and hands off to a wallet helper, or for cash
 * and on-credit goes straight to getOrderPayStatus. getOrderPayStatus reads the order id from the
 * static CTApplication.payOrderId and opens a success or failure screen. Wallet results come back
 * as EventBus messages on the main thread, and a Countdown shows the time left to pay by updating
 * the same views.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.OrderDetailAdapter;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.Order;
import com.ct.yogo.bean.OrderDetail;
import com.ct.yogo.bean.OrderPay;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.PayUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.recyview)
    RecyclerView orderDetailRecyview;
    @BindView(R.id.delivery_price)
    TextView deliveryPrice;
    @BindView(R.id.real_price)
    TextView realPrice;
    @BindView(R.id.coupon_layout)
    LinearLayout couponLayout;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.pay)
    Button pay;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Holds the whole list from the intent, but only the entry at position is used.
     */
    private List<Order.OrdersBean> orders;
    private int position;
    /**
     * Seconds left to pay. It starts at the order's expiry seconds and drops by one on each
     * countdown tick.
     */
    private int time;
    /**
     * Stays null unless the order was NOT_PAID, which is why every cancel call checks for null
     * first.
     */
    private Countdown counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_detail);
        // Refresh and load-more are both turned off, so the refresh layout acts only as a
        // container on this screen.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setEnableRefresh(false);
        // Registered before any payment can start, so payment result events reach onMessageEvent;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        title.setText("订单详情");
        orders = (List<Order.OrdersBean>) getIntent().getSerializableExtra("order_detail");
        // Both extras are required. With the default of -1, or with a missing list, the
        // orders.get(position) calls in initOrderList throw.
        position = getIntent().getIntExtra("order_position", -1);
        initOrderList();
    }

    private void initOrderList() {
        // A status code that matches none of the branches leaves the status text, the content text
        // and the pay button as the layout set them.
        if (orders.get(position).getOrderStatus().equals("NOT_PAID")) {
            status.setText("待支付");
            pay.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            time = orders.get(position).getOrderExpirySecond();
            // Converts seconds to milliseconds with int arithmetic and ticks once a second; for
            // example, 900 seconds gives a 900000 ms timer.
            counter = new Countdown(time * 1000, 1000);
            counter.start();
        } else if (orders.get(position).getOrderStatus().equals("PAID")) {
            status.setText("待配送");
            pay.setVisibility(View.GONE);
            content.setText("您的订单已支付成功，正在安排配送人员为您配送商品");
        } else if (orders.get(position).getOrderStatus().equals("DELIVERY")) {
            status.setText("派送中");
            pay.setVisibility(View.GONE);
            content.setText("您的订单正在配送中，请您保持电话畅通");
        } else if (orders.get(position).getOrderStatus().equals("SUCCESS")) {
            pay.setVisibility(View.GONE);
            // A negative score marks an order that has not been rated yet, which selects the
            // awaiting-review text over the completed text.
            if (orders.get(position).getScore() < 0) {
                status.setText("待评价");
                content.setText("您的订单已经配送完成，您的五星好评是我们继续努力的最好动力");
            } else {
                status.setText("已完成");
                content.setText("订单已完成，感谢您的惠顾");
            }
        } else if (orders.get(position).getOrderStatus().equals("EXPIRED")) {
            status.setText("已过期");
            pay.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            content.setText("您的订单已取消，如有需要请重新下单");
        }
        number.setText("订单编号  " + orders.get(position).getId());
        // The delivery fee comes from the application-wide value, not from the order.
        deliveryPrice.setText("  ¥" + ToolsUtils.formatMoney(CTApplication.delivery_SHIPPING_FEE));
        createTime.setText("创建时间  " + orders.get(position).getCreateTime());
        realPrice.setText("¥" + ToolsUtils.formatMoney(orders.get(position).getPaidPrice()));
        // The total before discount is rebuilt as paid plus discount. For example, a paid price of
        // 18.5 and a discount of 1.5 give a total of 20 and a coupon line of minus 1.5.
        totalPrice.setText("¥" + ToolsUtils.formatMoney(orders.get(position).getPaidPrice() + orders.get(position).getDiscountPrice()));
        couponPrice.setText("  -¥" + ToolsUtils.formatMoney(orders.get(position).getDiscountPrice()));
        // Compares against 0.01 rather than zero, so a discount of zero, or a tiny rounding
        // remainder in the double, still hides the coupon row.
        if (orders.get(position).getDiscountPrice() < 0.01) {
            couponLayout.setVisibility(View.GONE);
        }
        orderDetailRecyview.setLayoutManager(new LinearLayoutManager(this));
        orderDetailRecyview.setHasFixedSize(true);
        orderDetailAdapter = new OrderDetailAdapter(this, R.layout.item_order, orders.get(position).getOrderItems());
        orderDetailRecyview.setAdapter(orderDetailAdapter);
    }

    @OnClick({R.id.back, R.id.pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                // Only the paid price is passed; the delivery fee is added just for the zero check
                // in selectPayStyle.
                selectPayStyle(orders.get(position).getId(), orders.get(position).getPaidPrice());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, so each branch can update views directly. "paySuccess" asks the
        // server for the result, while "payWxSuccess" marks the order as awaiting delivery on
        // screen without querying the server. Other messages are ignored.
        switch (event.data) {
            case "paySuccess":
                getOrderPayStatus();
                break;
            case "payWxSuccess":
                if (counter != null) {
                    counter.cancel();
                }
                status.setText("待配送");
                pay.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                break;
            case "payWxFailed":
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop events and ticks from touching this
        // activity's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (counter != null) {
            counter.cancel();
        }
    }

    //选择支付方式
    private void selectPayStyle(final String orderid, final double paidPrice) {
        // Shows the payment picker only when fee plus price is above zero. For example, a zero fee
        // and a zero price skip the picker and go straight to the status query with a cash style
        // and a price of 0.00.
        if (CTApplication.delivery_SHIPPING_FEE + paidPrice > 0) {
            // setOutCancel(false) keeps touches outside the picker from closing it, so the cancel
            // row is the only way to leave without choosing a payment.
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
                            // Each payment option starts the prepay request and then closes the
                            // picker; the cancel option only closes it.
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            wechatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderid, "WECHAT", paidPrice);
                                    dialog.dismiss();
                                }
                            });
                            alipayLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderid, "ALIPAY", paidPrice);
                                    dialog.dismiss();
                                }
                            });
                            cashLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderid, "CASH", paidPrice);
                                    dialog.dismiss();
                                }
                            });
                            arrearsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getPayInfo(orderid, "ONCREDIT", paidPrice);
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .show(getSupportFragmentManager())
                    .setOutCancel(false);
        } else {
            // The status query reads these statics, so the order id must be stored before
            // getOrderPayStatus runs.
            CTApplication.payOrderId = orderid;
            CTApplication.payOrderStyle = "现金";
            CTApplication.payOrderPrice = "0.00";
            getOrderPayStatus();
        }
    }

    //生成预支付订单
    private void getPayInfo(final String orderId, final String payType, final Double paidPrice) {
        // This loading dialog is closed in both callbacks before anything else is shown.
        LoadingDialog.createLoadingDialog(this, "正在提交,请稍候");
        // params is a map inherited from BaseActivity and shared with getOrderPayStatus. Clearing
        // it first keeps the keys of an earlier request out of this body.
        params.clear();
        params.put("orderId", orderId);
        params.put("payType", payType);
        // The body is the params map sent as JSON, and the memberId and token headers come from
        // the UserInfo singleton.
        OkHttpUtils.postString().url(HttpUtils.ORDER_PAY)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .content(ToolsUtils.bean2Json(params))//将body打成json,post送出
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<OrderPay>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                        ToastUtils.showToast(OrderDetailActivity.this, "支付失败,请重试");
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderPay> response, int id) {
                        LoadingDialog.cancelDialog();
                        // Only a status of 200 continues. Any other status shows the server's
                        // message and leaves the order unpaid on screen.
                        if (200 == response.getStatus()) {
                            // WeChat needs the trade order map from the response and Alipay needs
                            // its order string. Their results arrive later through onMessageEvent.
                            if (payType.equals("WECHAT")) {
                                new PayUtils(OrderDetailActivity.this, orderId, "微信", ToolsUtils.formatMoney(paidPrice), response.getData().getWechatTradeOrderMap()).WXPay();
                            } else if (payType.equals("ALIPAY")) {
                                new PayUtils(OrderDetailActivity.this, orderId, "支付宝", ToolsUtils.formatMoney(paidPrice), response.getData().getAlipayTradeOrderString()).payV2();
                            } else if (payType.equals("CASH")) {
                                // Cash and on-credit need no wallet step, so the order is recorded
                                // in the statics and its status is checked at once.
                                CTApplication.payOrderId = orderId;
                                CTApplication.payOrderStyle = "现金";
                                CTApplication.payOrderPrice = ToolsUtils.formatMoney(paidPrice);
                                getOrderPayStatus();
                            } else if (payType.equals("ONCREDIT")) {
                                CTApplication.payOrderId = orderId;
                                CTApplication.payOrderStyle = "挂帐";
                                CTApplication.payOrderPrice = ToolsUtils.formatMoney(paidPrice);
                                getOrderPayStatus();
                            }
                        } else {
                            ToastUtils.showToast(OrderDetailActivity.this, response.getMessage());
                        }
                    }
                });
    }

    //查询支付结果
    private void getOrderPayStatus() {
        // Sends an empty parameter map, because the order id travels in the URL path taken from
        // CTApplication.payOrderId.
        LoadingDialog.createLoadingDialog(this, "正在查询支付结果,请稍候");
        params.clear();
        OkHttpUtils.get().params(params)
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
                        // A network error is treated as a failed payment.
                        goToActivity(OrderDetailActivity.this, PayFailedActivity.class);
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderDetail> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (200 == response.getStatus()) {
                            // Only PAID_SUCCESS updates this screen: it stops the countdown, hides
                            // pay and content, and posts payDetailSUCCESS for other subscribers. A
                            // notify status outside the three checked here opens no screen at all.
                            if (response.getData().getNotifyStatus().equals("PAID_SUCCESS")) {
                                goToActivity(OrderDetailActivity.this, PaySuccessActivity.class);
                                if (counter != null) {
                                    counter.cancel();
                                }
                                status.setText("待配送");
                                pay.setVisibility(View.GONE);
                                content.setVisibility(View.GONE);
                                EventBus.getDefault().post(new MessageEvent("payDetailSUCCESS"));
                            } else if (response.getData().getNotifyStatus().equals("PAID_FAILURE")) {
                                goToActivity(OrderDetailActivity.this, PayFailedActivity.class);
                            } else if (response.getData().getNotifyStatus().equals("NOT_NOTIFIED")) {
                                // NOT_NOTIFIED also opens the failure screen and adds a toast
                                // saying the payment status has not been found yet.
                                goToActivity(OrderDetailActivity.this, PayFailedActivity.class);
                                ToastUtils.showToast(OrderDetailActivity.this, "暂未查询到订单支付状态，请以最终结果为准");
                            }
                        } else {
                            goToActivity(OrderDetailActivity.this, PayFailedActivity.class);
                        }
                    }
                });
    }

    /**
     * A non-static inner class, so it can reach the activity's views and its time field; onDestroy
     * cancels it to end that access.
     */
    private class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // Expiry is shown on screen only. No request is sent, and the order's status in the
            // list is left unchanged.
            status.setText("已过期");
            pay.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // The shown time comes from the decremented field, not from millisUntilFinished, so it
            // counts down one second per tick from the order's expiry seconds.
            time--;
            content.setText("您的订单已提交,请在" + ToolsUtils.getTime(time) + "内完成支付，超时订单自动取消");
        }
    }
}
