/*
 * Shows a two-level category browser: a left list of second-level categories, taken from the
 * launching intent, drives a grid of their third-level children, a banner image and a paged
 * product list loaded from the server. Selecting a left item replaces the grid and the banner. The
 * item's display mode then decides whether the grid, the products or both are shown. Product
 * queries go through a Handler message that runs getCategoryList with the current categoryid2,
 * categoryid3, pageIndex and mShowType, which refresh and load-more set beforehand. EventBus
 * events keep the cart amount bar in step with login and cart changes.
 */
package com.ct.yogo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.adapter.HomepageGoods1Adapter;
import com.ct.yogo.adapter.SCAdapter;
import com.ct.yogo.adapter.TCAdapter;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.bean.ProductList;
import com.ct.yogo.callback.OnShowShoopCartListener;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.DisplayUtil;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.AmountView;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.GridViewDivider;
import com.ct.yogo.view.ProductDetailDialog;
import com.ct.yogo.view.ShoopingcartDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in initView and unregisters in onDestroy, so onMessageEvent only
 * receives events between those two calls.
 */
public class CategoryActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.sc_recyview)
    RecyclerView scRecyview;
    @BindView(R.id.sc_bg)
    ImageView scBg;
    @BindView(R.id.tc_recyview)
    RecyclerView tcRecyview;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.recyview)
    RecyclerView goodsList;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.layout_product)
    LinearLayout layoutProduct;
    @BindView(R.id.amountView)
    AmountView amountView;

    /**
     * Selection flags per left-list position, shared with SCAdapter; after each left click exactly
     * the clicked position is true, because the previous one is cleared.
     */
    private SparseBooleanArray mBooleanArray;

    private SCAdapter scAdapter;
    private TCAdapter tcAdapter;
    /**
     * Second-level categories read from the "second_category" extra; initView uses the list
     * without a null check, so the launching intent must supply it.
     */
    private List<ProductBean.CategoryBean.ChildrenBean> childrenBeans;
    /**
     * Children of the currently selected left item, cleared and refilled on each selection; it is
     * the list given to TCAdapter, so grid click positions index into it.
     */
    private List<ProductBean.CategoryBean.ChildrenBean> childrenBeansRight = new ArrayList<>();

    /**
     * Jump target of the current banner; null when the banner falls back to the default image, and
     * the banner click does nothing while it is empty.
     */
    private String topImgUrl;
    /**
     * Index of the selected left item; -1 until initView sets it to 0.
     */
    private int mLastSelectedPosition = -1;

    private HomepageGoods1Adapter homepageGoods1Adapter;
    private List<ProductBean> productsBeans = new ArrayList<>();

    /**
     * Sent as categoryId2 and categoryId3 in the product query; a left click resets categoryid3 to
     * 0 before choosing the item's first child, when it has one.
     */
    private int categoryid2;
    private int categoryid3;
    /**
     * 0 means refresh (replace the list) and 2 means load more (append); getCategoryList copies it
     * into a final local, so the callback acts on the mode in force when the request was sent.
     */
    private int mShowType = 0;
    /**
     * Zero-based page number: load-more increments it first and a failure decrements it again, so
     * the same page is retried; e.g. 0 to 1 on load-more, then back to 0 on error.
     */
    private int pageIndex = 0;
    /**
     * Message 0 runs getCategoryList; initView, onRefresh and onLoadMore enqueue it instead of
     * calling directly, so the query runs on a later pass of this Handler's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getCategoryList();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category);
        initView();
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

    /**
     * Runs on the main thread. "loginIn" shows or hides the amount view by the global cart count
     * and wires the cart dialog; "update_shoopingcart" only updates visibility and amount. Any
     * non-positive count is stored as 0, and other event strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.data) {
            case "loginIn"://有登录
                if (CTApplication.shoopingCartCount > 0) {
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                } else {
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                amountView.setDeveliverVisibility(View.GONE);
                // Tapping the amount view opens the shopping-cart dialog anchored to the bottom of
                // the screen.
                amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
                    @Override
                    public void onShow() {
                        ShoopingcartDialog.newInstance(null).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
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
     * Order matters: listeners and EventBus first, then the search box and cart bar, then the left
     * list, the right grid and the initial selection of position 0, and last the product list and
     * its child-click handling.
     */
    private void initView() {
        swipeLayout.setRefreshHeader(mRefreshAnimHeader);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        EventBus.getDefault().register(this);
        initEmptyView(getResources().getDrawable(R.drawable.data_empty), "暂无分类数据");
        search.setVisibility(View.VISIBLE);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or a hardware Enter key opens GoodsListActivity
                // with the typed text as "keyword". The box is then cleared and the keyboard
                // hidden, and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Intent intent = new Intent(CategoryActivity.this, GoodsListActivity.class);
                    intent.putExtra("keyword", v.getText().toString());
                    startActivity(intent);
                    search.setText("");
                    DisplayUtil.keyboardHide(CategoryActivity.this);
                    return true;
                }
                return false;
            }
        });
        // Initial cart bar state: hidden when logged out; when logged in, shown only with a
        // positive cart count.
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
                    ShoopingcartDialog.newInstance(null).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                }
            });
        } else {
            amountView.setVisibility(View.GONE);
        }
        childrenBeans = (List<ProductBean.CategoryBean.ChildrenBean>) getIntent().getSerializableExtra("second_category");
        // Third-level categories are laid out four per row with 5dp spacing between cells.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        tcRecyview.addItemDecoration(new GridViewDivider(DisplayUtil.dip2px(this, 5), 4));
        tcRecyview.setLayoutManager(manager);
        mBooleanArray = new SparseBooleanArray(childrenBeans.size());

        LinearLayoutManager scManager = new LinearLayoutManager(this);
        scManager.setOrientation(LinearLayoutManager.VERTICAL);
        scRecyview.setLayoutManager(scManager);
        scAdapter = new SCAdapter(this, R.layout.item_sc, mBooleanArray, childrenBeans);
        scRecyview.setAdapter(scAdapter);

        tcAdapter = new TCAdapter(this, R.layout.item_primary_category, childrenBeansRight);
        tcRecyview.setAdapter(tcAdapter);
        // Tapping a third-level category keeps categoryid2, switches categoryid3 to that child and
        // reloads from page 0.
        tcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                categoryid3 = childrenBeansRight.get(position).getId();
                onRefresh(swipeLayout);
            }
        });

        // Preselects the first left item when the list is not empty, repeating the click handler's
        // banner, grid and display-mode logic. Here the query is posted directly rather than
        // through onRefresh, relying on mShowType and pageIndex still holding their initial 0.
        if (childrenBeans.size() > 0) {
            mBooleanArray.put(0, true);
            // Uses the item's banner picture when it has a non-empty picUrl, with the default
            // drawable on load error; otherwise shows the default GIF and clears topImgUrl so
            // banner taps are ignored.
            if (childrenBeans.get(0).getBannerJumpListBean() != null && !TextUtils.isEmpty(childrenBeans.get(0).getBannerJumpListBean().getPicUrl()))
            {
                Glide.with(this).load(childrenBeans.get(0).getBannerJumpListBean().getPicUrl()).centerCrop().error(R.drawable.banner_bg).into(scBg);
                topImgUrl = childrenBeans.get(0).getBannerJumpListBean().getJumpUrl();
            }
            else {
                Glide.with(this).load(R.drawable.banner_bg).asGif().centerCrop().into(scBg);
                topImgUrl = null;
            }
            childrenBeansRight.clear();
            childrenBeansRight.addAll(childrenBeans.get(0).getChildren());
            tcAdapter.setNewData(childrenBeansRight);
            categoryid2 = childrenBeans.get(0).getId();
            String displayMode = childrenBeans.get(0).getDisplayMode();

            // "THRID_CATEGORY" shows only the grid and sends no query; "CATEGORY_PRODUCT" shows
            // both; "PRODUCT" shows only products. The last two default categoryid3 to the first
            // child's id when there are children. Any other value leaves both layouts as they are.
            if (displayMode.equals("THRID_CATEGORY"))
            {
                layoutProduct.setVisibility(View.GONE);
                layoutCategory.setVisibility(View.VISIBLE);
            }
            else if (displayMode.equals("CATEGORY_PRODUCT"))
            {
                layoutCategory.setVisibility(View.VISIBLE);
                layoutProduct.setVisibility(View.VISIBLE);
                if (childrenBeans.get(0).getChildren().size() > 0) {
                    categoryid3 = childrenBeans.get(0).getChildren().get(0).getId();
                }
                mHandler.sendEmptyMessage(0);
            }
            else if (displayMode.equals("PRODUCT"))
            {
                layoutCategory.setVisibility(View.GONE);
                layoutProduct.setVisibility(View.VISIBLE);
                if (childrenBeans.get(0).getChildren().size() > 0) {
                    categoryid3 = childrenBeans.get(0).getChildren().get(0).getId();
                }
                mHandler.sendEmptyMessage(0);
            }
        }

        // Set to 0 even when the list is empty, so a first click on position 0 is treated as
        // already selected.
        mLastSelectedPosition = 0;
        scAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the item that is already selected is ignored, so it causes no reload or
                // banner change.
                if (mLastSelectedPosition == position) {
                    return;
                }
                // Marks the new position and unmarks the previous one, so SCAdapter can draw the
                // selection from mBooleanArray.
                mBooleanArray.put(position, true);
                if (mLastSelectedPosition > -1) {
                    mBooleanArray.put(mLastSelectedPosition, false);
                    scAdapter.notifyItemChanged(mLastSelectedPosition);
                }
                scAdapter.notifyDataSetChanged();
                mLastSelectedPosition = position;
                if (childrenBeans.get(position).getBannerJumpListBean() != null && !TextUtils.isEmpty(childrenBeans.get(position).getBannerJumpListBean().getPicUrl()))
                {
                    Glide.with(CategoryActivity.this).load(childrenBeans.get(position).getBannerJumpListBean().getPicUrl()).centerCrop().error(R.drawable.banner_bg).into(scBg);
                    topImgUrl = childrenBeans.get(position).getBannerJumpListBean().getJumpUrl();
                }
                else {
                    Glide.with(CategoryActivity.this).load(R.drawable.banner_bg).asGif().centerCrop().into(scBg);
                    topImgUrl = null;
                }
                childrenBeansRight.clear();
                childrenBeansRight.addAll(childrenBeans.get(position).getChildren());
                tcAdapter.setNewData(childrenBeansRight);
                categoryid2 = childrenBeans.get(position).getId();
                // Cleared so a third-level id from the previous left item is not sent with the new
                // categoryid2; in grid-only mode it stays 0 and no query is sent.
                categoryid3 = 0;

                String displayMode = childrenBeans.get(position).getDisplayMode();

                if (displayMode.equals("THRID_CATEGORY"))
                {
                    layoutProduct.setVisibility(View.GONE);
                    layoutCategory.setVisibility(View.VISIBLE);
                }
                else if (displayMode.equals("CATEGORY_PRODUCT"))
                {
                    layoutCategory.setVisibility(View.VISIBLE);
                    layoutProduct.setVisibility(View.VISIBLE);
                    if (childrenBeans.get(position).getChildren().size() > 0) {
                        categoryid3 = childrenBeans.get(position).getChildren().get(0).getId();
                    }
                    // onRefresh resets to page 0 in replace mode before querying the new category.
                    onRefresh(swipeLayout);
                }
                else if (displayMode.equals("PRODUCT"))
                {
                    layoutProduct.setVisibility(View.VISIBLE);
                    layoutCategory.setVisibility(View.GONE);
                    if (childrenBeans.get(position).getChildren().size() > 0) {
                        categoryid3 = childrenBeans.get(position).getChildren().get(0).getId();
                    }
                    onRefresh(swipeLayout);
                }
            }
        });

        // Vertical product list with an empty view; nested scrolling is turned off, so the list
        // does not drive scrolling in an enclosing nested-scroll parent.
        homepageGoods1Adapter = new HomepageGoods1Adapter(this, R.layout.item_1_goodslist, productsBeans);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        initEmptyView(getResources().getDrawable(R.drawable.e2), "暂无数据");
        homepageGoods1Adapter.setEmptyView(mEmptyView);
        goodsList.setHasFixedSize(true);
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setAdapter(homepageGoods1Adapter);
        // The add button requires login: logged-in users get the bottom product-detail dialog for
        // that product's id, others are sent to LoginActivity. Tapping the row opens the centered
        // commodity dialog.
        homepageGoods1Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add: //将商品添加到购物车
                        if (CTApplication.getInstance().isLoginState()) {
                            ProductDetailDialog.newInstance(productsBeans.get(position).getId()).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                        } else {
                            goToActivity(CategoryActivity.this, LoginActivity.class);
                        }
                        break;
                    case R.id.root_layout: //跳转商品详情
                        CommodityDialog.newInstance(productsBeans.get(position).getId()).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
                        break;
                }
            }
        });
    }


    /**
     * Builds the request from the params map, cleared first so no keys from an earlier request
     * remain. categoryId2 is omitted only when it equals -1. It asks for 20 products in GENERAL
     * order and posts them as JSON to the product-query endpoint.
     */
    private void getCategoryList() {
        params.clear();
        if (categoryid2 != -1) {
            params.put("categoryId2", String.valueOf(categoryid2));
        }
        params.put("categoryId3", String.valueOf(categoryid3));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        params.put("sortType", "GENERAL");
        // Captured now because mShowType may change before the response arrives.
        final int showType = mShowType;
        OkHttpUtils
                .postString()
                .url(HttpUtils.QUERY_PRODUCTS)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<ProductList>>() {

                    // On a transport error, refresh mode just ends the refresh as failed; any
                    // other mode first undoes the pageIndex increment and then ends the load-more
                    // as failed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (showType == 0) {
                            swipeLayout.finishRefresh(false);
                        } else {
                            pageIndex--;
                            swipeLayout.finishLoadMore(false);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<ProductList> response, int id) {
                        // On refresh, pageIndex returns to 0 whatever the status. On success the
                        // list is replaced and load-more is re-enabled, and a short page ends
                        // paging: e.g. 13 products marks no more data, while 20 leaves load-more
                        // available.
                        if (showType == 0) {
                            swipeLayout.finishRefresh();
                            pageIndex = 0;
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                productsBeans.clear();
                                productsBeans.addAll(response.getData().getProducts());
                                homepageGoods1Adapter.setNewData(productsBeans);
                                swipeLayout.setNoMoreData(false); //恢复上拉状态
                                if (response.getData().getProducts().size() < 20) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                swipeLayout.finishRefresh(false);
                                ToastUtils.showToast(CategoryActivity.this, response.getMessage());
                            }
                        } else if (showType == 2) {
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                swipeLayout.finishLoadMore();
                                productsBeans.addAll(response.getData().getProducts());
                                homepageGoods1Adapter.setNewData(productsBeans);
                                swipeLayout.setNoMoreData(false); //恢复上拉状态
                                if (response.getData().getProducts().size() < 20) {
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                pageIndex--;
                                swipeLayout.finishLoadMore(false);
                                ToastUtils.showToast(CategoryActivity.this, response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Moves to the next page in append mode and queues the query.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mShowType = 2;
        pageIndex++;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Also called directly by the left and grid click handlers to reload page 0 for a newly chosen
     * category.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Back finishes the activity. The banner opens H5Activity with topImgUrl, but only when the
     * current banner has a non-empty jump URL.
     */
    @OnClick({R.id.back, R.id.sc_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sc_bg:
                if (TextUtils.isEmpty(topImgUrl)) {
                    return;
                }
                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtra("url", topImgUrl);
                startActivity(intent);
                break;
        }
    }

}
