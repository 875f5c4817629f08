/*
 * Shows the signed-in member's favorited products in a pull-to-refresh list and lets the user
 * unfavorite several at once. Every load goes through message 0 on mHandler, which calls getData;
 * mShowType tells the response handler whether to replace the list (0, pull-to-refresh) or append
 * to it (2, load more). A manage toggle switches the adapter into edit mode, where row taps build
 * up three views of one selection that must stay in step: each bean's selected flag,
 * selectedPosition with adapter indexes, and productId with the ids sent to the server. EventBus
 * messages and the global cart count in CTApplication drive the cart bar at the bottom.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.CollectAdapter;
import com.ct.yogo.bean.CommonDataBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.callback.OnShowShoopCartListener;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultListData;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.AmountView;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.LoadingDialog;
import com.ct.yogo.view.ProductDetailDialog;
import com.ct.yogo.view.ShoopingcartDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener{

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.amountView)
    AmountView amountView;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.edit)
    RelativeLayout edit;
    @BindView(R.id.btm_layout)
    CardView btmLayout;
    @BindView(R.id.check_all)
    CheckBox checkAll;
    private CollectAdapter mAdapter;
    /**
     * Backing data for the adapter; setNewData is handed this same list after it is cleared or
     * extended.
     */
    private List<ProductBean> productBeans = new ArrayList<>();
    /**
     * Ids of the selected products as strings, in the order they were picked; sent as productIds
     * when unfavoriting.
     */
    private List<String> productId = new ArrayList<>();
    /**
     * Adapter indexes of the selected rows; they index productBeans, so they must be cleared
     * whenever that list is rebuilt.
     */
    private List<Integer> selectedPosition = new ArrayList<>();
    /**
     * 0 for a refresh, 2 for load more; read by getData's callbacks to pick which indicator to
     * finish and whether to replace or append.
     */
    private int mShowType = 0;
    /**
     * Page counter advanced by onLoadMore and reset to 0 on refresh.
     */
    private int pageIndex = 0;
    /**
     * True while manage mode is on; it changes what a row tap does.
     */
    private boolean isEditStatus = false;
    /**
     * Loads are queued as message 0 on this handler, which is bound to the main thread's looper
     * because the activity is created there, so getData runs on that thread after the current
     * callback returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getData();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // lifetime.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Delivered on the main thread, so the cart bar can be changed directly. loginIn sets up the
     * cart bar the same way init does for a signed-in user; update_shoopingcart only refreshes its
     * visibility and amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        switch (event.data){
            case "loginIn":
                // A count of zero or less hides the bar and clamps the count to 0, so a count of
                // -1 becomes 0.
                if (CTApplication.shoopingCartCount > 0) {
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                } else {
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                amountView.setDeveliverVisibility(View.GONE);
                // Tapping the cart bar opens the cart dialog anchored to the bottom of the screen.
                amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
                    @Override
                    public void onShow() {
                        ShoopingcartDialog.newInstance(null)
                                .setGravity(Gravity.BOTTOM)
                                .show(getSupportFragmentManager());
                    }
                });
                break;
            case "update_shoopingcart":
                if (CTApplication.shoopingCartCount > 0) {
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                } else {
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                break;
        }
    }

    /**
     * Sets up the cart bar, header texts, empty view, adapter and pull-to-refresh, then queues the
     * first load.
     */
    private void init() {
        swipeLayout.setRefreshHeader(mRefreshAnimHeader);
        // The cart bar is only set up for a signed-in member; a guest never sees it here.
        if (CTApplication.getInstance().isLoginState()) {
            if (CTApplication.shoopingCartCount > 0) {
                amountView.setVisibility(View.VISIBLE);
                amountView.setMoney();
            } else {
                amountView.setVisibility(View.GONE);
                CTApplication.shoopingCartCount = 0;
            }
            amountView.setDeveliverVisibility(View.GONE);
            amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
                @Override
                public void onShow() {
                    ShoopingcartDialog.newInstance(null)
                            .setGravity(Gravity.BOTTOM)
                            .show(getSupportFragmentManager());
                }
            });
        } else {
            amountView.setVisibility(View.GONE);
        }
        title.setText("收藏");
        done.setText("管理");
        done.setVisibility(View.VISIBLE);
        initEmptyView(getResources().getDrawable(R.drawable.data_empty), "暂无收藏数据,点击刷新");
        // Tapping the empty view retries through the same handler message as every other load.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });
        mAdapter = new CollectAdapter(this,R.layout.item_collect,productBeans);
        // The adapter shows this view whenever productBeans is empty.
        mAdapter.setEmptyView(mEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        // Two child views react: the add button opens the product detail sheet, and the row itself
        // either opens the product dialog or, in manage mode, toggles that row's selection.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add:
                        ProductDetailDialog.newInstance(productBeans.get(position).getId())
                                .setGravity(Gravity.BOTTOM)
                                .show(getSupportFragmentManager());
                        break;
                    case R.id.root_layout:
                        if (!isEditStatus) {
                            CommodityDialog.newInstance(productBeans.get(position).getId())
                                    .setGravity(Gravity.CENTER)
                                    .show(getSupportFragmentManager());
                        } else {
                            // Toggling keeps the bean flag, selectedPosition and productId in
                            // step; for example tapping row 2 whose id is 57 adds 2 and "57", and
                            // tapping it again removes both.
                            if (productBeans.get(position).isSelected()) {
                                productBeans.get(position).setSelected(false);
                                // Integer.valueOf makes this call List.remove(Object), removing
                                // the value; remove(int) would remove by index, so with two
                                // entries selected and position 5 it would throw
                                // IndexOutOfBoundsException.
                                selectedPosition.remove(Integer.valueOf(position));
                                // Removes the first string equal to this id, by value.
                                productId.remove(String.valueOf(productBeans.get(position).getId()));
                            } else {
                                productBeans.get(position).setSelected(true);
                                selectedPosition.add(position);
                                productId.add(String.valueOf(productBeans.get(position).getId()));
                            }
                            // Redraws only the tapped row so its selection mark updates.
                            mAdapter.notifyItemChanged(position);
                        }

                        break;
                }
            }
        });
        // Load more is switched off; only pull-to-refresh is wired to this activity.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setOnRefreshListener(this);
        // First load, queued so it runs after init has returned.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Fetches the member's favorites, sending memberId and token headers from UserInfo, and
     * applies the result according to mShowType.
     */
    private void getData() {
        // Cleared so query values left by an earlier request are not sent; nothing is added
        // afterwards.
        params.clear();
        OkHttpUtils.get()
                .params(params)
                .addHeader("memberId",UserInfo.getInstance().getMember().getId())
                .addHeader("token",UserInfo.getInstance().getToken())
                .url(HttpUtils.COLLECT)
                .build()
                .execute(new ResponseCallback<ResultListData<ProductBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        // A failed request stops whichever indicator started it, in the failed
                        // state.
                        if (mShowType == 0)
                            swipeLayout.finishRefresh(false);
                        else
                            swipeLayout.finishLoadMore(false);
                    }
                    @Override
                    public void onResponse(ResultListData<ProductBean> response, int id) {
                        // Refresh branch: the server's list replaces the current one.
                        if (mShowType == 0) {
                            swipeLayout.finishRefresh();
                            pageIndex = 0;
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                productBeans.clear();
                                // Old selections are dropped because their positions and ids refer
                                // to the list being replaced.
                                selectedPosition.clear();
                                productId.clear();
                                productBeans.addAll(response.getData());
                                mAdapter.setNewData(productBeans);
                                // A page of fewer than 20 items is taken as the end of the data.
                                if (response.getData().size() < 20) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                    swipeLayout.setNoMoreData(false);
                                }
                            } else {
                                swipeLayout.finishRefresh(false);
                                ToastUtils.showToast(CollectionActivity.this, response.getMessage());
                            }

                        } else if (mShowType == 2) {
                            // Load-more branch: new items are appended after the current ones, so
                            // existing selection indexes stay valid.
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                swipeLayout.finishLoadMore();
                                productBeans.addAll(response.getData());
                                mAdapter.setNewData(productBeans);
                                if (response.getData().size() < 20) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                    swipeLayout.setNoMoreData(false);
                                }
                            } else {
                                swipeLayout.finishLoadMore(false);
                                ToastUtils.showToast(CollectionActivity.this, response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Switches to append mode and advances the page before queueing a load.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mShowType = 2;
        pageIndex++;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Switches back to replace mode from the first page before queueing a load.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        // Stops event delivery before the activity is torn down, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One handler for the back, manage, select-all and delete clicks, dispatched by view id.
     */
    @OnClick({R.id.back,R.id.edit, R.id.check_all, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                // Entering manage mode shows the bottom bar and hides the cart bar; leaving
                // restores the cart bar from the cart count as init does. notifyDataSetChanged
                // redraws every row in the new mode.
                if (!isEditStatus) {
                    done.setText("取消");
                    mAdapter.setEditStatus(true);
                    mAdapter.notifyDataSetChanged();
                    isEditStatus = true;
                    btmLayout.setVisibility(View.VISIBLE);   // 管理栏
                    amountView.setVisibility(View.GONE);
                } else {    // 取消状态
                    done.setText("管理");
                    mAdapter.setEditStatus(false);
                    mAdapter.notifyDataSetChanged();
                    isEditStatus = false;
                    btmLayout.setVisibility(View.GONE);
                    if (CTApplication.shoopingCartCount > 0) {
                        amountView.setVisibility(View.VISIBLE);
                        amountView.setMoney();
                    } else {
                        amountView.setVisibility(View.GONE);
                        CTApplication.shoopingCartCount = 0;
                    }
                }
                break;
            case R.id.check_all:
                // Select-all rebuilds the selection from scratch after the checkbox has toggled:
                // checked selects every bean, so three items give all three ids and positions [0,
                // 1, 2]; unchecked clears every flag and both lists.
                productId.clear();
                selectedPosition.clear();
               if (checkAll.isChecked()) {
                   for (ProductBean bean : productBeans) {
                       bean.setSelected(true);
                       productId.add(String.valueOf(bean.getId()));
                   }
                   for (int i = 0 ;i < productBeans.size() ; i++) {
                       selectedPosition.add(i);
                   }
               } else {
                   for (ProductBean bean : productBeans) {
                       bean.setSelected(false);
                   }
                   productId.clear();
                   selectedPosition.clear();
               }
               mAdapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                  // Nothing is sent when no row is selected; a toast asks the user to pick items
                  // instead.
                  if (selectedPosition.size() > 0 ) {
                      disposeProduct();
                  } else {
                      ToastUtils.showToast(this,"请选择要取消收藏的商品");
                  }
                break;
        }
    }

    /**
     * Unfavorites the products in productId with one JSON POST carrying disposeType UNCOLLECTION,
     * showing a loading dialog until the reply arrives. On success the selected rows are dropped
     * locally instead of reloading the list.
     */
    private void disposeProduct() {
        LoadingDialog.createLoadingDialog(this,"请稍候");
        HashMap<String,Object> map= new HashMap<>();
        map.clear();
        map.put("disposeType","UNCOLLECTION");
        map.put("productIds",productId);
        OkHttpUtils.postString()
                .addHeader("memberId",UserInfo.getInstance().getMember().getId())
                .addHeader("token",UserInfo.getInstance().getToken())
                .url(HttpUtils.DISPOSE_PRODUCT)
                .content(ToolsUtils.bean2JsonObject(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<CommonDataBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Only the dialog is closed; the selection stays as it was, so delete can
                        // be tried again.
                        LoadingDialog.cancelDialog();
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(ResultObjectData<CommonDataBean> response, int id) {
                        LoadingDialog.cancelDialog();
                        if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                            // remove from the highest position down so the lower indexes stay valid
                            Collections.sort(selectedPosition, Collections.<Integer>reverseOrder());
                            // For example selected [1, 3] is sorted to [3, 1]: row 3 is removed
                            // first, then row 1, and both indexes still point at the intended
                            // items.
                            for (int position : selectedPosition){
                                productBeans.remove(position);
                                mAdapter.notifyItemRemoved(position);
                            }
                            // Both selection lists are emptied so later deletes start fresh; the
                            // removed beans took their selected flags with them.
                            selectedPosition.clear();
                            productId.clear();

                        }else {
                            // The server's message is shown and the list and selection are left
                            // untouched.
                            ToastUtils.showToast(CollectionActivity.this,response.getMessage());
                        }
                    }
                });

    }
}
