/*
 * Shows a four-column grid of product categories loaded from the categories endpoint, with
 * pull-to-refresh and an empty view that reloads when tapped. initView sets up the views and then
 * posts message 0 to mHandler. The handler runs getData both at start and on each refresh. getData
 * refills categoryBeans in place and ends the refresh animation. Tapping a cell opens
 * CategoryActivity with that category's children. The network callbacks check swipeLayout for null
 * because unbinding in onDestroyView clears the bound fields.
 */
package com.ct.yogo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.R;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.adapter.SortAdapter;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentSort extends BaseFragment implements OnRefreshListener {

    private SortAdapter mAdapter;
    /**
     * Backing list shared with mAdapter and the item click handler; getData clears and refills
     * this same instance, so a click position always indexes the data the grid shows.
     */
    private List<ProductBean.CategoryBean> categoryBeans = new ArrayList<>();


    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code, container, false);
        // Binding has to happen before initView, which dereferences every bound view; the Unbinder
        // it returns is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        swipeLayout.setRefreshHeader(mRefreshAnimHeader);
        back.setVisibility(View.INVISIBLE);
        title.setText("分类");
        // This is a static field, so the text applies to every ClassicsFooter in the process, not
        // only this fragment's footer.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "我是有底线的";
        initEmptyView(getResources().getDrawable(R.drawable.data_empty), "暂无分类数据,点击刷新");
        // The empty view calls getData directly rather than going through mHandler.
        mEmptyView.setOnClickListener(v -> getData());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyview.setLayoutManager(manager);
        recyview.setHasFixedSize(true);
        recyview.setNestedScrollingEnabled(false);
        mAdapter = new SortAdapter(getActivity(), R.layout.item_catory, categoryBeans);
        recyview.setAdapter(mAdapter);
        // The empty view shows whenever categoryBeans is empty, including before the first
        // response arrives.
        mAdapter.setEmptyView(mEmptyView);
        // With load-more off, pull-to-refresh and the empty view are the only things that reload
        // the grid.
        swipeLayout.setEnableLoadMore(false);// 关闭加载更多
        swipeLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            // The cast throws ClassCastException at runtime if the children list is not
            // Serializable.
            intent.putExtra("second_category", (Serializable) categoryBeans.get(position).getChildren());
            startActivity(intent);
        });
        // Posting instead of calling getData defers the first load to a later pass of the main
        // looper, after onCreateView has returned the view.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * What 0 is the only message handled; both the initial load and onRefresh send it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getData();
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so any request still in flight sees swipeLayout
        // as null and skips its UI work.
        unbinder.unbind();
    }

    private void getData() {
        OkHttpUtils
                .get()
                .url(HttpUtils.CATEGORIES)
                .build()
                .execute(new ResponseCallback<ResultListData<ProductBean.CategoryBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // The view was destroyed before the request failed, so there is nothing to
                        // update.
                        if (swipeLayout == null) return;
                        swipeLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(ResultListData<ProductBean.CategoryBean> data, int id) {
                        if (swipeLayout == null) return;
                        swipeLayout.finishLoadMore(false);
                        // Only status 200 replaces the list; any other status keeps the old
                        // categories, marks the refresh failed and toasts the server message.
                        if (HttpUtils.RESULT_SUCCESS_CODE == data.getStatus()) {
                            swipeLayout.finishRefresh();
                            // Clearing and then adding keeps the same list instance that the
                            // adapter and click handler hold.
                            categoryBeans.clear();
                            categoryBeans.addAll(data.getData());
                            mAdapter.setNewData(categoryBeans);
                            swipeLayout.finishLoadMoreWithNoMoreData();//设置之后，将会一直提示没有更多数据。
                        } else {
                            swipeLayout.finishRefresh(false);
                            ToastUtils.showToast(getActivity(), data.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh goes through the same message as the first load, so both paths end in getData.
        mHandler.sendEmptyMessage(0);
    }
}
