/*
 * Shows a paged two-column grid of products, filtered by an optional category id and a keyword and
 * sorted by one of four modes. Refresh, load-more, sort clicks, search submits and the empty view
 * all set the shared pageIndex and mShowType, then post message 0 to mHandler. mHandler then calls
 * getGoodsList to POST the query. The response either replaces productsBeans (page 0) or appends
 * to it, and ends the matching refresh or load-more indicator. EventBus messages keep the cart
 * summary in amountView in step with login and cart changes between onCreate and onDestroy.
 */
package com.ct.yogo.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.ct.yogo.adapter.GoodsAdapter;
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
 * The activity is itself the pull-to-refresh and load-more listener; initView registers this
 * instance with swipeLayout for both.
 */
public class GoodsListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sort_complex)
    TextView sortComplex;
    @BindView(R.id.sort_price)
    TextView sortPrice;
    @BindView(R.id.sort_sales)
    TextView sortSales;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.sort_complex_layout)
    LinearLayout sortComplexLayout;
    @BindView(R.id.sort_price_layout)
    LinearLayout sortPriceLayout;
    @BindView(R.id.sort_sales_layout)
    LinearLayout sortSalesLayout;
    /**
     * Category filter taken from the "id" intent extra; -1 means none, and getGoodsList then
     * leaves out categoryId.
     */
    private int categoryid;
    @BindView(R.id.amountView)
    AmountView amountView;

    /**
     * Backing list shared with mAdapter. The response callback clears or appends to it in place,
     * and item clicks index into it by adapter position.
     */
    private List<ProductBean> productsBeans = new ArrayList<>();
    private GoodsAdapter mAdapter;
    private int SORT = 0;//0综合 1价格从低到高 2价格从高到低 3销量
    /**
     * These four constants are the only values SORT takes; getGoodsList maps each one to a
     * sortType string for the server.
     */
    private final int SORT_COMPLEX = 0;
    private final int SORT_PRICE_UP = 1;
    private final int SORT_PRICE_DOWN = 2;
    private final int SORT_SALES = 3;

    /**
     * Zero-based page number sent with each request. onLoadMore increments it before sending, and
     * the failure paths decrement it again, so a failed page is asked for again on the next
     * load-more.
     */
    private int pageIndex = 0;
    /**
     * Search term sent as the keyword parameter; initView sets it from the intent extra, and a
     * search submit replaces it with the box text.
     */
    private String keyword = "";
    private int goodsCount;
    /**
     * 0 means replace the list (refresh) and 2 means append (load-more). The callbacks read the
     * value it had when their request was sent.
     */
    private int mShowType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_goods_list);
        search.setVisibility(View.VISIBLE);
        // Registration pairs with the unregister in onDestroy, so onMessageEvent only runs while
        // the activity exists.
        EventBus.getDefault().register(this);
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
     * Delivered on the main thread, so touching views is allowed. "loginIn" also redraws the list
     * and attaches the cart-dialog listener, which initView skips for logged-out users.
     * "update_shoopingcart" only refreshes visibility and total. A non-positive count hides the
     * summary and is reset to 0, so -1 becomes 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.data) {
            case "loginIn":
                mAdapter.notifyDataSetChanged();
                if(CTApplication.shoopingCartCount > 0){
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                }else{
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                amountView.setDeveliverVisibility(View.GONE);
                amountView.setOnShowShoopCartListener(new OnShowShoopCartListener() {
                    @Override
                    public void onShow() {
                        ShoopingcartDialog shoopingcartDialog = ShoopingcartDialog.newInstance(null);
                        shoopingcartDialog.setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                    }
                });
                break;
            case "update_shoopingcart":
                if(CTApplication.shoopingCartCount > 0){
                    amountView.setVisibility(View.VISIBLE);
                    amountView.setMoney();
                }else{
                    amountView.setVisibility(View.GONE);
                    CTApplication.shoopingCartCount = 0;
                }
                break;
            case "goToShoppingCart":
                break;
            default:
                break;
        }
    }

    /**
     * Complex and sales act only when not already selected, while price always acts. From another
     * mode, price selects ascending (1); each further click flips between ascending and descending
     * (2), e.g. 0 → 1 → 2 → 1. Every change reloads from page 0.
     */
    @OnClick({R.id.back, R.id.sort_complex_layout, R.id.sort_price_layout, R.id.sort_sales_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sort_complex_layout:
                if (SORT != SORT_COMPLEX) {
                    sortComplex.setTextColor(getResources().getColor(R.color.c_FF6764));
                    sortPrice.setTextColor(getResources().getColor(R.color.c_text));
                    sortSales.setTextColor(getResources().getColor(R.color.c_text));
                    SORT = SORT_COMPLEX;
                    // Leaving price sort returns its arrow to the neutral icon. setBounds is
                    // required because setCompoundDrawables draws with the bounds exactly as set.
                    Drawable drawable = getResources().getDrawable(R.drawable.array_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortPrice.setCompoundDrawables(null, null, drawable, null);
                    onRefresh();
                }
                break;
            case R.id.sort_price_layout:
                if (SORT == SORT_PRICE_DOWN) {
                    SORT = SORT_PRICE_UP;
                    Drawable drawable = getResources().getDrawable(R.drawable.array_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortPrice.setCompoundDrawables(null, null, drawable, null);
                } else if (SORT == SORT_PRICE_UP) {
                    SORT = SORT_PRICE_DOWN;
                    Drawable drawable = getResources().getDrawable(R.drawable.array_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortPrice.setCompoundDrawables(null, null, drawable, null);
                } else {
                    sortComplex.setTextColor(getResources().getColor(R.color.c_text));
                    sortPrice.setTextColor(getResources().getColor(R.color.c_FF6764));
                    sortSales.setTextColor(getResources().getColor(R.color.c_text));
                    SORT = SORT_PRICE_UP;
                    Drawable drawable = getResources().getDrawable(R.drawable.array_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortPrice.setCompoundDrawables(null, null, drawable, null);
                }
                onRefresh();
                break;
            case R.id.sort_sales_layout:
                if (SORT != SORT_SALES) {
                    sortSales.setTextColor(getResources().getColor(R.color.c_FF6764));
                    sortComplex.setTextColor(getResources().getColor(R.color.c_text));
                    sortPrice.setTextColor(getResources().getColor(R.color.c_text));
                    SORT = SORT_SALES;
                    Drawable drawable = getResources().getDrawable(R.drawable.array_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortPrice.setCompoundDrawables(null, null, drawable, null);
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the cart summary, reads the intent extras, wires the grid, adapter and search box,
     * then posts the first load. It uses the bound views, so it runs from onCreate after
     * setContentView.
     */
    private void initView() {
        swipeLayout.setRefreshHeader(mRefreshAnimHeader);
        // Only logged-in users see the cart summary and get the listener that opens the cart
        // dialog from the bottom. Otherwise the summary stays hidden until a "loginIn" event.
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
                    ShoopingcartDialog shoopingcartDialog = ShoopingcartDialog.newInstance(null);
                    shoopingcartDialog.setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                }
            });
        } else {
            amountView.setVisibility(View.GONE);
        }
        categoryid = getIntent().getIntExtra("id", -1);
        keyword = getIntent().getStringExtra("keyword");
        // The keyword extra may be absent; the search box is pre-filled only when it has text.
        if(!TextUtils.isEmpty(keyword)){
            search.setText(keyword);
        }
        // The adapter shows this view when the list has no items; tapping it reloads page 0.
        initEmptyView(getResources().getDrawable(R.drawable.e2), "暂无数据,点击刷新");
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Two vertical columns whose items may differ in height; the divider adds 7dp of spacing,
        // converted to pixels for this display.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyview.setLayoutManager(manager);
        recyview.addItemDecoration(new GridViewDivider(DisplayUtil.dip2px(this, 7),2));
        recyview.setHasFixedSize(true);

        // The adapter is given productsBeans itself, so later in-place changes to that list show
        // up once setNewData or a notify is called.
        mAdapter = new GoodsAdapter(this, R.layout.item_goods, productsBeans);
        recyview.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        // Tapping an item opens its detail dialog, centered, for the product at that position in
        // productsBeans.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommodityDialog commodityDialog = CommodityDialog.newInstance(productsBeans.get(position).getId());
                commodityDialog.setGravity(Gravity.CENTER).show(getSupportFragmentManager());
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Adding to cart needs a login: logged-in users get the product dialog from
                    // the bottom, and others are sent to the login screen.
                    case R.id.add:
                        if (CTApplication.getInstance().isLoginState()) {
                            ProductDetailDialog productDetailDialog = ProductDetailDialog.newInstance(productsBeans.get(position).getId());
                            productDetailDialog.setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                        } else {
                            goToActivity(GoodsListActivity.this, LoginActivity.class);
                        }
                        break;
                    case R.id.root_layout: //跳转商品详情
                        CommodityDialog.newInstance(productsBeans.get(position).getId()).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
                        break;
                    default:
                        break;
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and Enter submit; event can be null for IME actions.
                // A submit works like a refresh with the new keyword, then hides the keyboard.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//判断是否是搜索键或回车键
                    mShowType = 0;
                    pageIndex = 0;
                    keyword = v.getText().toString();
                    mHandler.sendEmptyMessage(0);
                    DisplayUtil.keyboardHide(GoodsListActivity.this);
                    return true;
                }
                return false;
            }
        });
        // First load: page 0 in replace mode, since pageIndex and mShowType start at 0.
        mHandler.sendEmptyMessage(0);
    }
    /**
     * Used by sort clicks and the empty view. It does the same as the pull-to-refresh callback
     * below but needs no RefreshLayout argument.
     */
    private void onRefresh() {
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }
    /**
     * Asks for the next page in append mode. The page number advances before the request, so after
     * pages 0 and 1 this requests page 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        mShowType = 2;
        pageIndex++;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mShowType = 0;
        pageIndex = 0;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Every load goes through message 0, so getGoodsList runs in a later pass of this thread's
     * message loop rather than inside the click, editor or refresh callback. Other message codes
     * are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getGoodsList();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private void getGoodsList() {
        // Clearing first stops entries from an earlier request from carrying into this one.
        params.clear();
        if(categoryid != -1) {
            params.put("categoryId", String.valueOf(categoryid));
        }
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(pageIndex));
        // A page size of 20 matches the size checks in onResponse: a page with fewer items is
        // taken as the last one.
        params.put("pageSize", "20");
        if (SORT == SORT_COMPLEX) {
            params.put("sortType", "GENERAL");
        } else if (SORT_PRICE_UP == SORT) {
            params.put("sortType", "PRICE_ASC");
        } else if (SORT_PRICE_DOWN == SORT) {
            params.put("sortType", "PRICE_DESC");
        } else if (SORT_SALES == SORT) {
            params.put("sortType", "SALES");
        }
        // mShowType may change before the response arrives. Without this copy, a refresh started
        // while a load-more is in flight would make the load-more's result replace the list.
        final int showType = mShowType;

        // params is serialized to JSON and sent as the POST body to the product query URL.
        OkHttpUtils
                .postString()
                .url(HttpUtils.QUERY_PRODUCTS)
                .content(ToolsUtils.bean2Json(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build()
                .execute(new ResponseCallback<ResultObjectData<ProductList>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Ends whichever indicator the request's mode started. false marks the
                        // request as failed.
                        if(showType == 0){
                            swipeLayout.finishRefresh(false);
                        }else {
                            // The load-more already advanced pageIndex; stepping back makes the
                            // next load-more retry the same page.
                            pageIndex--;
                            swipeLayout.finishLoadMore(false);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResultObjectData<ProductList> response, int id) {
                        // Replace mode ends the refresh indicator and pins pageIndex to 0 whatever
                        // the server status.
                        if(showType == 0) {
                            swipeLayout.finishRefresh();
                            pageIndex = 0;
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                // Cleared and refilled in place so productsBeans stays the same
                                // list object the adapter holds.
                                productsBeans.clear();
                                productsBeans.addAll(response.getData().getProducts());
                                mAdapter.setNewData(productsBeans);
                                // A refresh turns load-more back on after an earlier short page
                                // switched it off; a first page under 20 items switches it off
                                // again.
                                swipeLayout.setNoMoreData(false);
                                if(response.getData().getProducts().size() < 20){
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                swipeLayout.finishRefresh(false);
                                ToastUtils.showToast(GoodsListActivity.this, response.getMessage());
                            }
                        }else if(showType == 2){
                            if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                                swipeLayout.finishLoadMore();
                                productsBeans.addAll(response.getData().getProducts());
                                mAdapter.setNewData(productsBeans);
                                swipeLayout.setNoMoreData(false);
                                // With 45 results, pages 0, 1 and 2 return 20, 20 and 5 items. The
                                // third page is short, so loading stops until the next refresh.
                                if(response.getData().getProducts().size() < 20){
                                    swipeLayout.finishLoadMoreWithNoMoreData();
                                }
                            }else{
                                // The server rejected the page: undo the increment so the same
                                // page is asked for next time, and show the server's message.
                                pageIndex--;
                                swipeLayout.finishLoadMore(false);
                                ToastUtils.showToast(GoodsListActivity.this, response.getMessage());
                            }
                        }
                    }
                });
    }
}
