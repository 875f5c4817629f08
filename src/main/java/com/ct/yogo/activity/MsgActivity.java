/*
 * Shows the signed-in member's messages in a pull-to-refresh list and opens a detail screen when
 * an item is tapped. Every fetch is triggered by posting message 0 to mHandler, which calls
 * getData on the main thread. The initial load, the empty-view tap and the refresh gesture all use
 * this path. getData sends one GET with the member id and token as headers. Its callback reads
 * mShowType to choose between replacing the shared msgBeans list (refresh) and appending to it
 * (load more), and it then finishes the matching refresh-layout animation.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ct.yogo.adapter.MessageAdapter;
import com.ct.yogo.bean.MsgBean;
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

/**
 * 消息中心
 */
public class MsgActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    private MessageAdapter mAdapter;
    private List<MsgBean> msgBeans = new ArrayList<>();
    // 0 = refresh, 2 = load more
    private int mShowType = 0;
    private int pageIndex = 0;
    /**
     * Created during field initialisation on the main thread, so it posts to the main looper; only
     * what == 0 does anything, and that runs getData.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                getData();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        init();
    }

    private void init() {
        // The refresh header and the empty view come from the base class; init must run after
        // setContentView because it uses the bound views.
        swipeLayout.setRefreshHeader(mRefreshAnimHeader);
        title.setText("消息中心");
        initEmptyView(getResources().getDrawable(R.drawable.data_empty), "暂无消息数据,点击刷新");
        // Tapping the empty view retries the fetch through the same handler path as a refresh.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });
        recyview.setLayoutManager(new LinearLayoutManager(this));
        recyview.setHasFixedSize(true);
        // The adapter is given the same msgBeans list that getData later clears and fills, so list
        // and adapter stay one object.
        mAdapter = new MessageAdapter(this, R.layout.item_msg, msgBeans);
        recyview.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        // Only the refresh listener is registered here, and load-more is switched off on the
        // layout.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MsgActivity.this, MsgDetailActivity.class);
                // The clicked MsgBean is passed whole as a Serializable, together with its
                // position, under the keys the detail screen reads.
                intent.putExtra("msgBeans",(Serializable)msgBeans.get(position));
                intent.putExtra("msgPosition",position);
                startActivity(intent);
            }
        });

        // Without a login state no request is sent and the list keeps showing the empty view.
        if (CTApplication.getInstance().isLoginState()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取消息
     */
    private void getData() {
        // Both headers are read from UserInfo at call time, so getMember() must be non-null when a
        // fetch runs.
        OkHttpUtils.get()
                .url(HttpUtils.MESSAGE_CENTER)
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .build()
                .execute(new ResponseCallback<ResultListData<MsgBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the animation matching the current mode is ended
                        // with a failure flag; the list is left unchanged.
                        super.onError(call, e, id);
                        e.printStackTrace();
                        if (mShowType == 0) {
                            swipeLayout.finishRefresh(false);
                        } else {
                            swipeLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(ResultListData<MsgBean> model, int id) {
                        if (mShowType == 0) {
                            swipeLayout.finishRefresh();
                            pageIndex = 0;
                            if (HttpUtils.RESULT_SUCCESS_CODE == model.getStatus()) {
                                // A refresh replaces the contents of the shared list instead of
                                // creating a new one.
                                msgBeans.clear();
                                msgBeans.addAll(model.getData());
                                mAdapter.setNewData(msgBeans);
                                // A reply with fewer than 100 items, for example 40, is treated as
                                // the last page.
                                if (model.getData().size() < 100) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                    swipeLayout.setNoMoreData(false);
                                }
                            } else {
                                swipeLayout.finishRefresh(false);
                                // On a non-success status the server's message is shown and the
                                // old list stays.
                                ToastUtils.showToast(MsgActivity.this, model.getMessage());
                            }
                        } else if (mShowType == 2) {
                            if (HttpUtils.RESULT_SUCCESS_CODE == model.getStatus()) {
                                swipeLayout.finishLoadMore();
                                // Load more appends to the existing list, so earlier items are
                                // kept.
                                msgBeans.addAll(model.getData());
                                mAdapter.setNewData(msgBeans);
                                if (model.getData().size() < 100) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                    swipeLayout.setNoMoreData(false);
                                }
                            } else {
                                swipeLayout.finishLoadMore(false);
                                ToastUtils.showToast(MsgActivity.this, model.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The mode is set before posting so the callback, which runs later, takes the load-more
        // branch.
        mShowType = 2;
        pageIndex++;
        mHandler.sendEmptyMessage(0);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Switches back to refresh mode so the next response replaces the list.
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
