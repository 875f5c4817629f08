/*
 * Lists the signed-in member's stock page by page from the MEMBER_INVENTORY endpoint, with
 * pull-to-refresh, load-more on scroll and a keyword search box. The first load, a refresh and a
 * search each set mShowType to 0 and pageIndex to 0, and the reply then replaces the list.
 * Load-more sets mShowType to 2 and advances pageIndex, and the reply is appended. Each request
 * copies mShowType into its callback, so every reply is handled the way its request was sent.
 * inventoriesBeans is the one list shared by the activity and StockAdapter.
 */
package com.ct.yogo.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.R;
import com.ct.yogo.adapter.StockAdapter;
import com.ct.yogo.bean.Stock;
import com.ct.yogo.bean.UserInfo;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.DisplayUtil;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.utils.ToolsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class StockActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyview)
    RecyclerView recyview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.searchContent)
    EditText searchContent;

    /**
     * This is the zero-based page number sent to the server. Load-more raises it before the
     * request, and the failure paths lower it again, so a retry asks for the same page.
     */
    private int pageIndex = 0;
    /**
     * The search text is sent with every request, so refresh and load-more stay within the last
     * search. It is empty until a search is made.
     */
    private String keyword = "";
    private StockAdapter mAdapter;
    /**
     * 0 means replace the list starting from page 0, and 2 means append the next page; this class
     * sets no other value.
     */
    private int mShowType = 0;
    private List<Stock.InventoriesBean> inventoriesBeans = new ArrayList<Stock.InventoriesBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stock);

        initview();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private void initview() {
        title.setText("我的库存");
        initEmptyView(getResources().getDrawable(R.drawable.e2), "您还没有库存商品,赶紧下单购买吧");

        swipeLayout.setColorSchemeResources(R.color.c_theme);
        swipeLayout.setOnRefreshListener(this);

        recyview.setLayoutManager(new LinearLayoutManager(this));
        recyview.setHasFixedSize(true);

        mAdapter = new StockAdapter(this, R.layout.item_stock, inventoriesBeans);
        recyview.setAdapter(mAdapter);
        // The adapter shows mEmptyView, which comes from BaseActivity, while the list has no rows.
        mAdapter.setEmptyView(mEmptyView);

        // Scrolling to the end of recyview calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recyview);
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //回车键 和 确定键 都run search方法
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //do search
                    DisplayUtil.keyboardHide(StockActivity.this);
                    keyword = v.getText().toString();
                    // A new search starts again from the first page
                    mShowType = 0;
                    pageIndex = 0;

                    getStockList();
                    // Returning true marks the action as handled, while other actions return false
                    // and keep their default behaviour.
                    return true;
                }
                return false;
            }
        });
        // The first load fetches page 0 with an empty keyword.
        getStockList();
    }

    @Override
    public void onRefresh() {
        mShowType = 0;
        pageIndex = 0;
        getStockList();
    }

    @Override
    public void onLoadMoreRequested() {
        mShowType = 2;
        pageIndex++;
        getStockList();
    }

    private void getStockList() {
        // params is a map from BaseActivity that is reused for every request; these three keys are
        // overwritten each time and serialised into the JSON body.
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        // This is copied into a final local so the callback sees this request's type even if a
        // refresh or load-more changes mShowType before the reply arrives.
        final int showType = mShowType;
        // The member id and token from the UserInfo singleton are sent as headers, so getMember()
        // must return a member before any request is made.
        OkHttpUtils
                .postString()
                .url(HttpUtils.MEMBER_INVENTORY)
                .content(ToolsUtils.bean2Json(params))
                .addHeader("memberId", UserInfo.getInstance().getMember().getId())
                .addHeader("token", UserInfo.getInstance().getToken())
                .mediaType(MediaType.parse("application/json; charset=utf-8;"))
                .build().execute(new ResponseCallback<ResultObjectData<Stock>>(){

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                swipeLayout.setRefreshing(false);
                // Only a failed load-more is rolled back: pageIndex goes back so the next attempt
                // asks for the same page, and the load-more footer is marked as failed. A failed
                // first-page request only stops the spinner and leaves the rows in place.
                if (showType == 2) {
                    pageIndex--;
                    mAdapter.loadMoreFail();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResultObjectData<Stock> response, int id) {
                swipeLayout.setRefreshing(false);
                if (showType == 0) {
                    // A first-page reply resets pageIndex to 0 and replaces the rows. Fewer rows
                    // than the page size of 20 means there is no further page, so loadMoreEnd
                    // stops load-more. For example, if 7 rows arrive, 7 < 20, so scrolling to the
                    // bottom requests nothing more.
                    pageIndex = 0;
                    if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                        inventoriesBeans.clear();
                        inventoriesBeans.addAll(response.getData().getInventories());
                        mAdapter.setNewData(inventoriesBeans);
                        if (response.getData().getInventories().size() < 20) {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        // On an error status the current rows stay in place and the server's
                        // message is shown.
                        mAdapter.loadMoreFail();
                        mAdapter.setNewData(inventoriesBeans);
                        ToastUtils.showToast(StockActivity.this, response.getMessage());
                    }
                } else if (showType == 2) {
                    if (HttpUtils.RESULT_SUCCESS_CODE == response.getStatus()) {
                        // The new rows are appended to the shared list. loadMoreComplete reopens
                        // load-more unless the short-page check below ends it.
                        inventoriesBeans.addAll(response.getData().getInventories());
                        mAdapter.setNewData(inventoriesBeans);
                        mAdapter.loadMoreComplete();
                        if (response.getData().getInventories().size() < 20) {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        pageIndex--;
                        mAdapter.loadMoreFail();
                        ToastUtils.showToast(StockActivity.this, response.getMessage());
                    }
                }

            }
        });

    }
}
