/*
 * Lists the coupons a signed-in member can claim and lets them claim one. initView sets up a list
 * with pull-to-refresh and load-more both disabled, then either opens LoginActivity for a guest or
 * queues message 0 on mHandler, which calls getCoupons. Claiming a coupon sends its id to the
 * receive endpoint and, on success, reloads the whole list so the claimed state comes from the
 * server. Both requests carry memberId and token headers from UserInfo.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.CouponAdapter;
import com.ct.yogo.bean.Coupon;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouponActivity extends BaseActivity {

    @BindView(R.id.bg)
    FrameLayout bg;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    private CouponAdapter mAdapter;
    /**
     * Backing list for the adapter; replaced wholesale by each successful load.
     */
    private List<Coupon.CouponAssignmentsBean> couponAssignmentsBeans = new ArrayList<>();
    /**
     * Loads are queued as message 0 so getCoupons runs on the main thread's looper, where the
     * activity and this handler are created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getCoupons();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon);
        initView();
    }

    /**
     * Sizes bg to the full screen width and a 16:9 height; a 1080 px wide screen gives 1080 * 9 /
     * 16 = 607 after integer division.
     */
    private void setLayoutSize() {
        // 获取屏幕的宽高
        WindowManager manager = (WindowManager)this.getSystemService(this.WINDOW_SERVICE);
        // 拿到控件的参数，给控件重新设置宽高
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bg.getLayoutParams();
        int height =  manager.getDefaultDisplay().getWidth() * 9 / 16;
        layoutParams.width = manager.getDefaultDisplay().getWidth();
        layoutParams.height = height;
        bg.setLayoutParams(layoutParams);
    }

    private void initView() {
        // Both pull gestures are off, so the list changes only through getCoupons.
        swipeLayout.setEnableRefresh(false);
        swipeLayout.setEnableLoadMore(false);
        initEmptyView(getResources().getDrawable(R.drawable.e1),"暂时没有可以领取的优惠券");
        recyview.setLayoutManager(new LinearLayoutManager(this));
        recyview.setHasFixedSize(true);
        mAdapter = new CouponAdapter(CouponActivity.this,R.layout.item_coupon,couponAssignmentsBeans);
        recyview.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        // Only the get button in a row reacts; it claims that row's coupon.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.get:
                        receiveCoupon(couponAssignmentsBeans.get(position).getCouponId(),position);
                        break;

                }
            }
        });
        // A guest is sent to the login screen and no load is queued here.
        if (!CTApplication.getInstance().isLoginState()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Claims one coupon by passing its id as a query parameter, with a loading dialog shown until
     * the reply arrives.
     */
    private void receiveCoupon(int couponId, int position) {
        // Cleared first so couponId is the only parameter sent.
        params.clear();
        params.put("couponId", String.valueOf(couponId));
        LoadingDialog.createLoadingDialog(this, "请稍候");
        OkHttpUtils.get()
                .params(params)
                .url(HttpUtils.RECEIVE_COUPON)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .build()
                .execute(new ResponseCallback<ResultObjectData<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        LoadingDialog.cancelDialog();
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(ResultObjectData<String> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            ToastUtils.showToast(CouponActivity.this,"领取成功");
                            // Reloads the full list rather than patching the row, so the screen
                            // reflects the server after the claim.
                            mHandler.sendEmptyMessage(0);
                        } else {
                            ToastUtils.showToast(CouponActivity.this, response.getMessage());
                        }
                    }
                });

    }

    /**
     * Fetches the available coupons and swaps them into the adapter. Errors are only logged after
     * the shared callback handling, leaving the current list on screen.
     */
    private void getCoupons() {
        OkHttpUtils.get()
                .url(HttpUtils.COUPON)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .build()
                .execute(new ResponseCallback<ResultObjectData<Coupon>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<Coupon> response, int id) {
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // A null assignment list leaves the previous rows in place; an empty
                            // one clears them and lets the adapter show the empty view.
                            if (response.getData().getCouponAssignments() != null) {
                                couponAssignmentsBeans.clear();
                                couponAssignmentsBeans.addAll(response.getData().getCouponAssignments());
                                mAdapter.setNewData(couponAssignmentsBeans);
                            }
                        } else {
                            ToastUtils.showToast(CouponActivity.this, response.getMessage());
                        }
                    }
                });
    }


    /**
     * Back only closes this screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
