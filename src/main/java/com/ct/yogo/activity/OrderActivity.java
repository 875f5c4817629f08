/*
 * Shows the signed-in member's orders in a paged, pull-to-refresh list filtered by a status tab,
 * and lets the user pay, confirm, view status history or rate an order. Tab changes and refresh
 * gestures set orderStatus, pageIndex and mShowType, then post message 0 to mHandler, which calls
 * getOrderHistory; its callback either replaces or appends to the shared orders list depending on
 * mShowType. Payment runs selectPayStyle, then getPayInfo, then either a WeChat or Alipay hand-off
 * or getOrderPayStatus, and EventBus events from those flows trigger a reload or a status query.
 * Rating collects up to three images, uploads each on its own UpLoadThread with the Qiniu token
 * fetched at start, and mHandler posts the evaluation once every upload has succeeded.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.ImgAdapter;
import com.ct.yogo.adapter.OrderAdapter;
import com.ct.yogo.bean.CommonDataBean;
import com.ct.yogo.bean.EvaluateOrder;
import com.ct.yogo.bean.ImgBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.Order;
import com.ct.yogo.bean.OrderDetail;
import com.ct.yogo.bean.OrderPay;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.LogUtils;
import com.ct.yogo.utils.PayUtils;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.LoadingDialog;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/****
 * 我的订单
 */

public class OrderActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;

    /**
     * Status filter chosen by the tabs: -1 all, 0 not paid, 1 paid, 2 in delivery, 3 delivered and
     * not yet rated. getOrderHistory maps it to request parameters, and its starting value comes
     * from the "status" intent extra.
     */
    private int orderStatus = -1;
    private OrderAdapter mAdapter;
    /**
     * Backing list for the list view. mAdapter holds this same instance, and getOrderHistory
     * changes it in place, so adapter positions always index into it. The whole list is also
     * passed to OrderDetailActivity.
     */
    private List<Order.OrdersBean> orders = new ArrayList<>();
    private ImgAdapter imgAdapter;
    private ImageView imgAdd;
    /**
     * Public URLs of the images uploaded for the current evaluation. Handler message 101 fills it,
     * and it is sent as the comment images.
     */
    List<String> imgUrl = new ArrayList<>();
    /**
     * Local paths picked with Matisse for the evaluation dialog. Both maxSelectable and hiding the
     * add button cap it at three.
     */
    List<ImgBean> imgBeans = new ArrayList<>();
    private UploadManager uploadManager;
    /**
     * Upload token set by getQiniuToken once its request succeeds. It is null until then.
     */
    private String qiniuToken;
    /**
     * Successful uploads for the current submission. When it equals imgBeans.size(), the handler
     * posts the evaluation.
     */
    private int successNum;
    /**
     * The evaluate* fields carry the dialog's input from the submit click to the handler callback
     * after the last upload, because the dialog itself is dismissed right after submit.
     */
    private String evaluateContent;
    private String evaluateOrderId;
    private int evaluateRatingbarNum;
    private int evaluatePosition;

    /**
     * Zero-based page number sent to the server. Load-more increments it, and a failed load-more
     * decrements it again.
     */
    private int pageIndex = 0;// 页面索引
    /**
     * Read by the list callback to choose between replacing the list (0) and appending to it (2).
     */
    private int mShowType = 0;// 0:下拉刷新 2:上拉加载

    /**
     * True only while a payment started from a list item is pending. It makes a "paySuccess" event
     * query the order status here, and cancelling the pay dialog clears it.
     */
    private boolean isItemPay = false;//是否来自用户手动支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before title and the views used by initview are touched.
        setContentView(R.layout.layout_order);

        title.setText("我的订单");
        // Registered here and unregistered in onDestroy, so payment result events reach
        // onMessageEvent only while this screen exists.
        EventBus.getDefault().register(this);
        initview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Runs on the main thread. "payWxSuccess" and "payDetailSUCCESS" reload the first page.
        // "paySuccess" queries the order held in CTApplication.payOrderId, but only when isItemPay
        // is set. "payWxFailed" and any other value do nothing here.
        switch (messageEvent.data) {
            case "payWxSuccess":
                onRefresh();
                break;
            case "payWxFailed":
                break;
            case "paySuccess":
                if (isItemPay) {//当微信支付回调后,点击item支付结果查询
                    getOrderPayStatus();
                }
                break;
            case "payDetailSUCCESS":
                onRefresh();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so this destroyed activity is no longer held
        // by the event bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Wires up the refresh header, tabs, list adapter and the item and child click handlers. It
     * then posts message 0 so the first page loads through the same handler path as later
     * refreshes. The Qiniu token request is started here, long before the user can submit an
     * evaluation with images.
     */
    private void initview() {
        swipeLayout.setRefreshHeader(mRefreshAnimHeader);
        uploadManager = new UploadManager(HttpUtils.QINIU_CONFIG);
        getQiniuToken();

        initEmptyView(getResources().getDrawable(R.drawable.data_empty), "没有查询到您的相关订单");
        // A missing extra defaults to -1, which selects "全部". Each addTab call selects its tab
        // only when its status matches, so for a value from -1 to 3 exactly one tab starts
        // selected. The listener is attached after the tabs, so this initial selection does not
        // start a load.
        orderStatus = getIntent().getIntExtra("status", -1);
        tabs.addTab(tabs.newTab().setText("全部"), -1 == orderStatus);
        tabs.addTab(tabs.newTab().setText("待付款"), 0 == orderStatus);
        tabs.addTab(tabs.newTab().setText("待配送"), 1 == orderStatus);
        tabs.addTab(tabs.newTab().setText("配送中"), 2 == orderStatus);
        tabs.addTab(tabs.newTab().setText("待评价"), 3 == orderStatus);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps to orderStatus as position minus one; for example, position 2
                // gives status 1, which getOrderHistory sends as "PAID". Clearing orders and
                // calling setNewData empties the list before the request, so rows from the
                // previous filter do not stay on screen while it runs.
                switch (tab.getPosition()) {
                    case 0:
                        orderStatus = -1;
                        orders.clear();
                        mAdapter.setNewData(orders);
                        onRefresh();
                        break;
                    case 1:
                        orderStatus = 0;
                        orders.clear();
                        mAdapter.setNewData(orders);
                        onRefresh();
                        break;
                    case 2:
                        orderStatus = 1;
                        orders.clear();
                        mAdapter.setNewData(orders);
                        onRefresh();
                        break;
                    case 3:
                        orderStatus = 2;
                        orders.clear();
                        mAdapter.setNewData(orders);
                        onRefresh();
                        break;
                    case 4:
                        orderStatus = 3;
                        onRefresh();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The activity implements both listeners. Pull-down restarts from page 0, and pull-up asks
        // for the next page.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyview.setLayoutManager(new LinearLayoutManager(this));
        recyview.setHasFixedSize(true);
        // The adapter gets the same orders instance, so later in-place edits followed by
        // setNewData or notifyDataSetChanged redraw the rows.
        mAdapter = new OrderAdapter(this, R.layout.item_order_list, orders);
        recyview.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped order's id in the app-wide field that getOrderPayStatus reads.
                // The whole list plus the position is then handed to the detail screen; the
                // Serializable cast relies on the runtime list type being serializable.
                CTApplication.payOrderId = orders.get(position).getId();
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_detail", (Serializable) orders);
                intent.putExtra("order_position", position);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The pay button opens the method dialog with the order's paid price. Confirm
                // marks the order complete, status opens its operation history, and btn opens the
                // rating dialog.
                switch (view.getId()) {
                    case R.id.pay:
                        selectPayStyle(orders.get(position).getId(), orders.get(position).getPaidPrice());
                        break;
                    case R.id.confirm:
                        confirmOrder(orders.get(position).getId());
                        break;
                    case R.id.status:
                        Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                        intent.putExtra("OrderOperationsBean", (Serializable) orders.get(position).getOrderOperations());
                        startActivity(intent);
                        break;
                    case R.id.btn://评价按钮
                        // Clearing both lists means every new rating dialog starts with no images
                        // and no uploaded URLs.
                        imgBeans.clear();
                        imgUrl.clear();
                        NiceDialog.init().setLayoutId(R.layout.dialog_evaluation).setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                final RatingBar ratingBar = holder.getConvertView().findViewById(R.id.ratingbar);//星级
                                final EditText content = holder.getConvertView().findViewById(R.id.content);//评价内容
                                // imgAdd and imgAdapter live in fields because onActivityResult,
                                // which receives the picker result, has to update them.
                                imgAdd = holder.getConvertView().findViewById(R.id.img_add);//加号按钮
                                RecyclerView recyclerView = holder.getConvertView().findViewById(R.id.recyclerview);//展示图片列表
                                LinearLayoutManager layoutManager = new LinearLayoutManager(OrderActivity.this);
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                // The image adapter shares the imgBeans instance, so additions
                                // from onActivityResult and removals below show up after
                                // setNewData.
                                imgAdapter = new ImgAdapter(OrderActivity.this, R.layout.item_img, imgBeans);
                                recyclerView.setAdapter(imgAdapter);
                                ImageView close = holder.getConvertView().findViewById(R.id.close);//关闭按钮
                                Button submit = holder.getConvertView().findViewById(R.id.submit);//提交按钮
                                imgAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The picker allows only the remaining slots: with one
                                        // image already chosen, maxSelectable is 3 - 1 = 2. The
                                        // result returns to onActivityResult under request code
                                        // 300, and the capture strategy names the file provider
                                        // authority for camera shots.
                                        Matisse.from(OrderActivity.this)
                                                .choose(MimeType.ofImage())//选择照片
                                                .countable(true)//true:选中后显示数字;false:选中后显示对号
                                                .capture(true)
                                                .maxSelectable(3 - imgBeans.size())//最多共3张
                                                .captureStrategy(new CaptureStrategy(true, "com.ct.yogo.fileprovider"))
                                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                .thumbnailScale(0.85f)//缩略图的比例
                                                .imageEngine(new GlideEngine())//图片加载引擎
                                                .theme(R.style.Matisse_Dracula)//黑色主题
                                                .forResult(300);
                                    }
                                });
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Inputs are copied into fields because the evaluation may
                                        // only be built later, in the handler. The star rating is
                                        // cast to int, so 3.5 stars becomes 3.
                                        evaluateContent = content.getText().toString();
                                        evaluateOrderId = orders.get(position).getId();
                                        evaluateRatingbarNum = (int) ratingBar.getRating();
                                        evaluatePosition = position;
                                        // With images, one UpLoadThread starts per image, and
                                        // handler message 101 posts the evaluation after the last
                                        // success. Without images, the evaluation is posted at
                                        // once with the empty imgUrl list.
                                        if (imgBeans.size() > 0) {
                                            successNum = 0;
                                            LoadingDialog.createLoadingDialog(OrderActivity.this, "正在提交...");
                                            for (int i = 0; i < imgBeans.size(); i++) {
                                                new UpLoadThread(imgBeans.get(i).getImgUrl()).start();
                                            }
                                        } else {
                                            EvaluateOrder evaluateOrder = new EvaluateOrder();
                                            evaluateOrder.setCommentConent(evaluateContent);
                                            evaluateOrder.setOrderId(evaluateOrderId);
                                            evaluateOrder.setScore(evaluateRatingbarNum);
                                            evaluateOrder.setCommentImages(imgUrl);
                                            evaluateOrder(evaluateOrder, evaluatePosition);
                                        }
                                        // The dialog closes right after submit in both branches.
                                        // From then on, progress shows only through the loading
                                        // dialog.
                                        dialog.dismiss();
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                        // Removing an image always leaves at most two, so the add
                                        // button is shown again.
                                        imgBeans.remove(position);
                                        imgAdapter.setNewData(imgBeans);
                                        imgAdd.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager()).setOutCancel(false);
                        break;
                }
            }
        });
        // The first page is loaded through the handler, as message 0.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity.
     * Message 0 loads the current page. Upload threads send 101 and 102 here, so list changes and
     * UI updates for uploads happen on that thread and not on the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getOrderHistory();
                    break;
                case 101://图片上传成功
                    LogUtils.e(">>>>图片上传成功");
                    // With two images, the first success makes successNum 1 and nothing is sent.
                    // The second makes it 2, which equals imgBeans.size(), so the evaluation is
                    // posted with both URLs. URLs are stored in the order the uploads finish.
                    successNum++;
                    String newImgUrl = msg.getData().getString("url");
                    imgUrl.add(newImgUrl);
                    if (successNum == imgBeans.size()) {
                        EvaluateOrder evaluateOrder = new EvaluateOrder();
                        evaluateOrder.setCommentConent(evaluateContent);
                        evaluateOrder.setOrderId(evaluateOrderId);
                        evaluateOrder.setScore(evaluateRatingbarNum);
                        evaluateOrder.setCommentImages(imgUrl);
                        evaluateOrder(evaluateOrder, evaluatePosition);
                    }
                    break;
                case 102://图片上传失败
                    LogUtils.e(">>>>图片上传失败");
                    // On a failed upload, the loading dialog is closed and the upload error text
                    // is shown. successNum then stays below the image count, so this submission
                    // never posts an evaluation.
                    LoadingDialog.cancelDialog();
                    String error = msg.getData().getString("error");
                    ToastUtils.showToast(OrderActivity.this, error);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After the first page (0), a pull-up asks for page 1. If that request fails,
        // getOrderHistory puts pageIndex back to 0.
        mShowType = 2;
        pageIndex++;//上拉一次页码
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Does the same as the listener version, for callers that have no RefreshLayout: tabs, events,
     * confirm and payment results.
     */
    private void onRefresh() {
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so the selection is left unchanged.
        if (data == null) return;
        if (requestCode == 300) {
            // Empty paths are skipped. Once more than two images are held, that is three, the add
            // button is hidden.
            if (Matisse.obtainPathResult(data).size() < 1) return;
            List<String> pathList = Matisse.obtainPathResult(data);
            for (int i = 0; i < pathList.size(); i++) {
                if (!TextUtils.isEmpty(pathList.get(i))) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setImgUrl(pathList.get(i));
                    imgBeans.add(imgBean);
                }
            }
            if (imgBeans.size() > 2) {
                imgAdd.setVisibility(View.GONE);
            } else {
                imgAdd.setVisibility(View.VISIBLE);
            }
            imgAdapter.setNewData(imgBeans);
        }
    }

    /****
     * 确认完成订单
     */
    private void confirmOrder(String orderid) {
        // Sends the order id as a query parameter, with member id and token headers. On success it
        // reloads the first page, so the order leaves or changes within the current filter. On a
        // network error, only the loading dialog is closed.
        LoadingDialog.createLoadingDialog(OrderActivity.this, "正在提交,请稍候");
        OkHttpUtils.get()
                .addParams("orderId", orderid)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ORDER_COMPLETE)
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        LoadingDialog.cancelDialog();
                    }

                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            onRefresh();
                            ToastUtils.showToast(OrderActivity.this, "已完成");
                        } else {
                            ToastUtils.showToast(OrderActivity.this, response.getMessage());
                        }
                    }
                });
    }

    private void selectPayStyle(final String orderid, final double paidPrice) {
        // If the shipping fee plus the price is zero or less, no method dialog appears; for
        // example, a fee of 0 and a price of 0.00 gives 0 <= 0. The order is then recorded as cash
        // at "0.00" and its status is queried directly. Otherwise the user picks a method, and
        // each option calls getPayInfo with its server type string.
        if (CTApplication.delivery_SHIPPING_FEE + paidPrice <= 0) {
            CTApplication.payOrderId = orderid;
            CTApplication.payOrderStyle = "现金";
            CTApplication.payOrderPrice = "0.00";
            getOrderPayStatus();
        } else {
            // Set before the dialog opens, so a later "paySuccess" event is treated as the result
            // of this payment.
            isItemPay = true;
            NiceDialog.init().setLayoutId(R.layout.layout_dialog_pay_style).setConvertListener(new ViewConvertListener() {
                @Override
                public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                    LinearLayout cancel = holder.getConvertView().findViewById(R.id.cancel);
                    RelativeLayout wechat = holder.getConvertView().findViewById(R.id.wechat);
                    RelativeLayout alipay = holder.getConvertView().findViewById(R.id.alipay);
                    RelativeLayout cash = holder.getConvertView().findViewById(R.id.cash);
                    RelativeLayout arrears = holder.getConvertView().findViewById(R.id.arrears);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Cancelling clears the flag, so a later "paySuccess" event does not
                            // start a status query here.
                            isItemPay = false;
                        }
                    });
                    wechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPayInfo(orderid, "WECHAT", paidPrice);
                            dialog.dismiss();
                        }
                    });
                    alipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPayInfo(orderid, "ALIPAY", paidPrice);
                            dialog.dismiss();
                        }
                    });
                    cash.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPayInfo(orderid, "CASH", paidPrice);
                            dialog.dismiss();
                        }
                    });
                    arrears.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPayInfo(orderid, "ONCREDIT", paidPrice);
                            dialog.dismiss();
                        }
                    });
                }
            }).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager()).setOutCancel(false);
        }
    }

    private void getOrderHistory() {
        // params is a map shared with other requests, so it is cleared first to keep their keys
        // out of this body. Status -1 adds no filter, and the server returns every order. Status 3
        // also asks for orders that are not yet rated.
        params.clear();
        if (orderStatus == 0) {
            params.put("orderStatus", "NOT_PAID");//待支付
        } else if (1 == orderStatus) {
            params.put("orderStatus", "PAID");//已支付
        } else if (2 == orderStatus) {
            params.put("orderStatus", "DELIVERY");//配送中
        } else if (3 == orderStatus) {
            params.put("orderStatus", "SUCCESS");//已送达
            params.put("evaluateType", "HAS_NOT_EVALUATED");//未评价
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        // The page size of 20 must match the < 20 checks below, which decide when there are no
        // more pages.
        params.put("pageSize", "20");
        OkHttpUtils
                .postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ORDER_LIST)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<Order>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // After a failed load-more, the page number is put back so the next
                        // pull-up retries the same page.
                        if (mShowType == 0)
                            swipeLayout.finishRefresh(false);
                        else {
                            swipeLayout.finishLoadMore(false);
                            pageIndex--;//本页未取到,下次上拉重取
                        }
                    }

                    @Override
                    public void onResponse(ResultObjectData<Order> response, int id) {
                        // A refresh replaces the list, and a load-more appends to it.
                        // setNoMoreData(false) re-enables pull-up, then a page with fewer than 20
                        // orders marks the end. With 13 orders, loading stops; with exactly 20,
                        // load-more stays on and the next page may come back empty.
                        if (mShowType == 0) {
                            swipeLayout.finishRefresh();
                            pageIndex = 0;
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                OrderActivity.this.orders.clear();
                                OrderActivity.this.orders.addAll(response.getData().getOrders());
                                mAdapter.setNewData(OrderActivity.this.orders);
                                swipeLayout.setNoMoreData(false);
                                if (response.getData().getOrders().size() < 20) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                swipeLayout.finishRefresh(false);
                                ToastUtils.showToast(OrderActivity.this, response.getMessage());
                            }
                        } else if (mShowType == 2) {
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                swipeLayout.finishLoadMore();
                                OrderActivity.this.orders.addAll(response.getData().getOrders());
                                mAdapter.setNewData(OrderActivity.this.orders);
                                swipeLayout.setNoMoreData(false);
                                if (response.getData().getOrders().size() < 20) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                swipeLayout.finishLoadMore(false);
                                // A rejected page also rolls back pageIndex, so the same page is
                                // requested again.
                                pageIndex--;
                                ToastUtils.showToast(OrderActivity.this, response.getMessage());
                            }
                        }
                    }
                });
    }

    /****
     * 支付获取信息
     *
     * @param orderid   订单id
     * @param payType   支付方式
     * @param paidPrice 支付价格
     */
    private void getPayInfo(final String orderid, final String payType, final Double paidPrice) {
        // Asks the server for the payment parameters of the chosen method. The status is compared
        // with the literal 200 here. WeChat and Alipay hand off to PayUtils with the amount
        // formatted by ToolsUtils, and their results return later as EventBus events.
        LoadingDialog.createLoadingDialog(this, "正在提交,请稍候");
        params.clear();
        params.put("orderId", orderid);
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
                        LoadingDialog.cancelDialog();
                        ToastUtils.showToast(OrderActivity.this, "支付失败,请重试");
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderPay> orderPay, int id) {
                        LoadingDialog.cancelDialog();
                        if (200 == orderPay.getStatus()) {
                            if (payType.equals("WECHAT")) {
                                new PayUtils(OrderActivity.this
                                        , orderid
                                        , "微信"
                                        , ToolsUtils.formatMoney(paidPrice.doubleValue())
                                        , orderPay.getData().getWechatTradeOrderMap()).WXPay();
                            } else if (payType.equals("ALIPAY")) {
                                new PayUtils(OrderActivity.this
                                        , orderid
                                        , "支付宝"
                                        , ToolsUtils.formatMoney(paidPrice.doubleValue())
                                        , orderPay.getData().getAlipayTradeOrderString()).payV2();
                            } else if (payType.equals("CASH")) {
                                // Cash and credit need no third-party step. The order id, a
                                // display label and the amount are stored in CTApplication fields,
                                // and the status is queried at once.
                                CTApplication.payOrderId = orderid;
                                CTApplication.payOrderStyle = "现金";
                                CTApplication.payOrderPrice = ToolsUtils.formatMoney(paidPrice);
                                getOrderPayStatus();
                            } else if (payType.equals("ONCREDIT")) {
                                CTApplication.payOrderId = orderid;
                                CTApplication.payOrderStyle = "挂帐";
                                CTApplication.payOrderPrice = ToolsUtils.formatMoney(paidPrice);
                                getOrderPayStatus();
                            }
                        } else {
                            ToastUtils.showToast(OrderActivity.this, orderPay.getMessage());
                        }
                    }
                });
    }

    /****
     * 查询订单支付结果
     */
    private void getOrderPayStatus() {
        // Builds the URL from CTApplication.payOrderId, so that field must hold the right order
        // before this runs.
        LoadingDialog.createLoadingDialog(this, "正在查询支付结果,请稍候");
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
                        goToActivity(OrderActivity.this, PayFailedActivity.class);
                    }

                    @Override
                    public void onResponse(ResultObjectData<OrderDetail> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (200 == response.getStatus()) {
                            // PAID_SUCCESS opens the success screen and reloads the list.
                            // PAID_FAILURE, NOT_NOTIFIED, a non-200 status or a network error each
                            // open the failure screen; NOT_NOTIFIED also shows a toast. Any other
                            // notify status does nothing.
                            if (response.getData().getNotifyStatus().equals("PAID_SUCCESS")) {//支付成功
                                goToActivity(OrderActivity.this, PaySuccessActivity.class);
                                onRefresh();
                            } else if (response.getData().getNotifyStatus().equals("PAID_FAILURE")) {//支付失败
                                goToActivity(OrderActivity.this, PayFailedActivity.class);
                            } else if (response.getData().getNotifyStatus().equals("NOT_NOTIFIED")) {//未通知
                                goToActivity(OrderActivity.this, PayFailedActivity.class);
                                ToastUtils.showToast(OrderActivity.this, "暂未查询到订单支付状态，请以最终结果为准");
                            }
                        } else {
                            goToActivity(OrderActivity.this, PayFailedActivity.class);
                        }
                    }
                });
    }

    /****
     * 评价订单
     *
     * @param evaluateOrder 评价信息数据
     */
    private void evaluateOrder(final EvaluateOrder evaluateOrder, final int pos) {
        // Sends the evaluation as Gson JSON. On success, the row at pos is removed locally instead
        // of reloading the list, and a "memberInfo" event is posted. pos is the adapter position
        // captured when submit was clicked.
        LoadingDialog.createLoadingDialog(this, "正在提交");
        OkHttpUtils
                .postString()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.EVALUATE_ORDER)
                .content(new Gson().toJson(evaluateOrder))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.cancelDialog();
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<String> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(OrderActivity.this, "评价成功");
                            OrderActivity.this.orders.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new MessageEvent("memberInfo"));
                        } else {
                            ToastUtils.showToast(OrderActivity.this, response.getMessage());
                        }
                    }
                });
    }

    /***
     * 获取图片上传七牛凭证
     */
    private void getQiniuToken() {
        // Requested without member or token headers. A failure only shows the server message, and
        // qiniuToken stays unset.
        params.clear();
        OkHttpUtils.get()
                .params(params)
                .url(HttpUtils.GET_QINIU_TOKEN)
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<String> response, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            qiniuToken = response.getData().toString();
                        } else {
                            ToastUtils.showToast(OrderActivity.this, response.getMessage());
                        }
                    }
                });
    }

    /*****
     * 图片上传线程
     */
    class UpLoadThread extends Thread {
        /**
         * Local file path of one picked image.
         */
        private String path;

        public UpLoadThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // Uploads with a null key and reads the stored key back from the response. The public
            // URL is HttpUtils.QINIU_HOST followed by that key. The result is reported only
            // through mHandler messages: 101 with "url" or 102 with "error".
            File file = new File(path);
            uploadManager.put(file, null, qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                        if (info.isOK()) {
                            Message msg = new Message();
                            msg.what = 101;
                            Bundle b = new Bundle();
                            b.putString("url", HttpUtils.QINIU_HOST + response.get("key"));
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 102;
                            Bundle b = new Bundle();
                            b.putString("error", info.error);
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }, null);
            super.run();
        }
    }
}
