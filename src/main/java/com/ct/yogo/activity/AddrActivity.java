/*
 * Shows the signed-in member's shipping addresses in a pull-to-refresh list, and when started with
 * type 1 lets the user pick one and returns it to the caller. init wires up the list, the empty
 * view and the listeners, then calls getData to fetch the list if the user is logged in. A
 * refresh, a tap on the empty view and an "updateAddr" EventBus message all reload through
 * getData. mShowType is set by onRefresh or onLoadMore before each request and tells the shared
 * response callback whether to replace the list or append to it.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.AddrAdapter;
import com.ct.yogo.bean.AddrBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddrActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.edit)
    RelativeLayout edit;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    /**
     * Backing list shared with the adapter; responses change it in place and then hand it back
     * through setNewData.
     */
    private List<AddrBean> addrBeans = new ArrayList<>();//封装数据


    private AddrAdapter mAdapter;
    /**
     * Request mode read by getData's callback: 0 replaces the list (refresh) and 2 appends to it
     * (load more); on success, any other value leaves the list untouched.
     */
    private int mShowType = 0;
    /**
     * Reset to 0 on refresh and on every refresh response, and raised by one on load more.
     */
    private int pageIndex = 0;//初始页

    /**
     * Read from the "type" intent extra, which defaults to 0; only the value 1 makes item taps
     * return a result.
     */
    private int type = 0;//0 设置 1选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Registered here and unregistered in onDestroy, so the bus stops delivering events once
        // the activity is destroyed.
        EventBus.getDefault().register(this);
        init();

    }


    /**
     * Runs on the main thread so getData's callback can touch the views. A null e.data would
     * throw, since a switch on a null String throws NullPointerException; messages other than
     * "updateAddr" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMessageEvent(MessageEvent e){
        switch (e.data){
            case "updateAddr":
                getData();
                break;

        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick({R.id.back, R.id.edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                // Opens EditAddrActivity with no addrBean extra, unlike the edit_addr child click,
                // which passes the tapped address.
                this.goToActivity(AddrActivity.this, EditAddrActivity.class);
                break;
        }
    }


    /**
     * 初始化view
     *
     */
    private void init() {

        swipeLayout.setRefreshHeader(mRefreshAnimHeader);

        type=getIntent().getIntExtra("type",0);

        done.setText("新增收货地址");
        done.setVisibility(View.VISIBLE);
        initEmptyView(getResources().getDrawable(R.drawable.data_empty), "暂无收货地址,点击刷新");
        // Tapping the empty placeholder retries the fetch, for example after a failed load has
        // left the list empty.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        recyview.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new AddrAdapter(this, R.layout.item_addr, addrBeans);
        recyview.setAdapter(mAdapter);
        //设置空view
        mAdapter.setEmptyView(mEmptyView);
        //禁止上拉
        swipeLayout.setEnableLoadMore(false);
        // Only pull-to-refresh is active here, so mShowType stays 0 unless onLoadMore is called.
        swipeLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In select mode, the tapped address's id, name, phone and detail go back to the
                // caller as RESULT_OK extras and the screen closes; in set mode the tap does
                // nothing.
                if(1==type){
                    Intent intent = new Intent();
                    intent.putExtra("addr_id",addrBeans.get(position).getId());
                    intent.putExtra("addr_name",addrBeans.get(position).getReceiverName());
                    intent.putExtra("addr_phone",addrBeans.get(position).getReceiverPhone());
                    intent.putExtra("addr_detail",addrBeans.get(position).getReceiverAddress());
                    AddrActivity.this.setResult(RESULT_OK, intent);
                    AddrActivity.this.finish();
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.edit_addr:
                        Intent intent = new Intent(AddrActivity.this,EditAddrActivity.class);
                        // The cast requires AddrBean to implement Serializable; otherwise it
                        // throws ClassCastException when the item is tapped.
                        intent.putExtra("addrBean",( Serializable)addrBeans.get(position));
                        startActivity(intent);
                        break;
                }
            }
        });
        // The first fetch is skipped when logged out, because getData's headers read the member id
        // and token from UserInfo.
        if (CTApplication.getInstance().isLoginState()) {
            getData();
        }
    }

    /**
     * 请求地址数据
     */
    private void getData() {
        // Sends a GET with the member id and token as headers; the callback then finishes
        // whichever indicator mShowType says is running.
        OkHttpUtils.get()
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .url(HttpUtils.ADDR_LIST)
                .build().execute(new ResponseCallback<ResultListData<AddrBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                e.printStackTrace();
                // finishRefresh(false) and finishLoadMore(false) end the spinner in its failed
                // state instead of leaving it spinning.
                if (mShowType == 0) {
                    swipeLayout.finishRefresh(false);
                } else {
                    swipeLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(ResultListData<AddrBean> data, int id) {
                if (mShowType == 0) {
                    swipeLayout.finishRefresh();
                    // A refresh response resets the page counter whatever its status is.
                    pageIndex = 0;
                    if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                        addrBeans.clear();
                        addrBeans.addAll(data.getData());
                        mAdapter.setNewData(addrBeans);
                        // A short page marks the list as complete. For example, 7 addresses gives
                        // 7 < 20, so the footer is marked as having no more data; 20 or more
                        // leaves it open.
                        if ( data.getData().size()<20) {
                            swipeLayout.finishLoadMoreWithNoMoreData();//给出所有数据已完毕的提示
                            swipeLayout.setNoMoreData(false);
                        }
                    } else {
                        // A non-success status keeps the old list and shows the server's message.
                        swipeLayout.finishRefresh(false);
                        ToastUtils.showToast(AddrActivity.this, (data).getMessage());
                    }
                } else if (mShowType == 2) {
                    if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                        swipeLayout.finishLoadMore();
                        // Load more appends to the existing list instead of replacing it.
                        addrBeans.addAll(data.getData());
                        mAdapter.setNewData(addrBeans);
                        if ( data.getData().size()<20) {
                            swipeLayout.finishLoadMoreWithNoMoreData();//给出所有数据已完毕的提示
                            swipeLayout.setNoMoreData(false);
                        }
                    } else {
                        swipeLayout.finishLoadMore(false);
                        ToastUtils.showToast(AddrActivity.this, (data).getMessage());
                    }
                }
            }
        });
    }

    /**
     * Also bound to back, so a back tap runs this method as well as onViewClicked(View); both call
     * finish.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Sets mode 2 before the request so the callback appends.
        mShowType = 2;
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Mode 0 makes the callback replace the list.
        mShowType = 0;
        pageIndex = 0;
        getData();
    }
}
