/*
 * Drives a home screen: a header with an image carousel, a search box, a scan button and
 * search-history chips sits above a list of home sections. On setup it shows any lists cached in
 * shared preferences, then sends handler message 0 to fetch fresh data from the server.
 * Pull-to-refresh sends message 1, which also posts a cart event on EventBus before fetching. A
 * successful response replaces both fragment-owned lists in place, hands the sections to the
 * adapter, writes both lists back to the cache and rebuilds the carousel. A failed response leaves
 * the lists and the cache as they were.
 */
package com.ct.yogo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ct.yogo.okhttp.HttpUtils;
import com.ct.yogo.R;
import com.ct.yogo.activity.CaptureScanActivity;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.GoodsListActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.adapter.HomePageAdapter;
import com.ct.yogo.adapter.SearchHotAdapter;
import com.ct.yogo.bean.HomePageBean;
import com.ct.yogo.bean.MessageEvent;
import com.ct.yogo.okhttp.ResponseCallback;
import com.ct.yogo.okhttp.ResultObjectData;
import com.ct.yogo.utils.DisplayUtil;
import com.ct.yogo.utils.SearchHistory;
import com.ct.yogo.utils.SharedPreferencesHelper;
import com.ct.yogo.utils.ToastUtils;
import com.ct.yogo.view.CommodityDialog;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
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

/**
 * Registers as both refresh and load-more listener, but only refresh is enabled in initView.
 */
public class FragmentHome extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyview)
    RecyclerView recyview;
    private BGABanner bgaBanner;
    private EditText search;
    private ImageView scan;
    private HomePageAdapter homePageAdapter;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter is built with this same list and gets it again through setNewData, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<HomePageBean.HomeSectionListBean> homeSectionListBeans = new ArrayList<>();
    /**
     * Feeds the carousel, and a click looks up an item in it by the banner position, so it must
     * match what was last passed to setData.
     */
    private List<HomePageBean.CarouselListBean> carouselListBeanList = new ArrayList<>();
    private RecyclerView searchHotRecyclerView;
    private SearchHotAdapter searchHotAdapter;
    private SharedPreferencesHelper preferences;

    public FragmentHome() {
    }
    //首页分类数据
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 only fetches the home page and is used for the first load. Message 1 comes
            // from pull-to-refresh and first posts the "get_shoopingcart" event for any EventBus
            // subscribers. The handler is created with no looper argument, so messages run on the
            // thread that created the fragment.
            switch (msg.what){
                case 0:
                    getHomePage();
                    break;
                case 1:
                    EventBus.getDefault().post(new MessageEvent("get_shoopingcart"));
                    getHomePage();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void stopTimer() {
        // Depends on initView having built the adapter, so it must not be called before
        // onCreateView.
        homePageAdapter.stopTimer();
    }

    private void initView() {
        smartRefreshLayout.setRefreshHeader(mRefreshAnimHeader);
        // The store named "HOMEPAGE_DATA" keeps both lists from the last successful response, so
        // content can be shown before the network replies.
        preferences = new SharedPreferencesHelper(getActivity(), "HOMEPAGE_DATA");
        // Inflated without a parent; it is attached to the list as the adapter's header view
        // further down.
        View headView = View.inflate(getContext(), R.layout.layout_banner_search, null);
        bgaBanner = headView.findViewById(R.id.bga_banner);
        search = headView.findViewById(R.id.search);
        scan = headView.findViewById(R.id.scan);
        searchHotRecyclerView = headView.findViewById(R.id.search_hot);

        //扫描二维码 Enter扫码界面
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(getActivity(), CaptureScanActivity.class);
            }
        });

        //获取屏幕宽度
        WindowManager manager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        // The cast assumes the banner's parent is a FrameLayout. Width is the screen width and
        // height is 9/16 of it. For example, 1080 px gives 9*1080/16 = 607 after integer division.
        // Multiplying first avoids the larger loss of 1080/16*9 = 603.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgaBanner.getLayoutParams();
        params.width = manager.getDefaultDisplay().getWidth();
        params.height = 9 * manager.getDefaultDisplay().getWidth() / 16;
        //动态设置banner
        bgaBanner.setLayoutParams(params);

        //搜索历史
        searchHotAdapter = new SearchHotAdapter(R.layout.item_search_hot, SearchHistory.getSearchHistory());
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); //设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // 按正常方向换行
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); //项目在主轴上左对齐
        searchHotRecyclerView.setLayoutManager(flexboxLayoutManager);
        searchHotRecyclerView.setAdapter(searchHotAdapter);
        searchHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //搜索热词
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                // Reads the history again by position, which is correct only while the adapter
                // data matches the stored history; the search handler keeps them in step with
                // setNewData.
                intent.putExtra("keyword", SearchHistory.getSearchHistory().get(position).toString());
                startActivity(intent);
            }
        });
        //设置监听editText
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires on the keyboard's search action or on an Enter key event. The event is
                // null for plain IME actions, hence the null check. Returning true consumes the
                // action; other actions return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索关键字
                    SearchHistory.saveSearchHistory(v.getText().toString());
                    searchHotAdapter.setNewData(SearchHistory.getSearchHistory());
                    //搜索结果列表
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("keyword", v.getText().toString());
                    startActivity(intent);
                    // Cleared only after the keyword has been read into the intent, because
                    // clearing first would send empty text.
                    search.setText("");
                    //收起软键盘
                    DisplayUtil.keyboardHide(getActivity());

                    return true;
                }
                return false;
            }
        });

        // Receives the fragment's section list and fragment manager, so later in-place changes to
        // that list are what the adapter displays.
        homePageAdapter = new HomePageAdapter(homeSectionListBeans, getActivity(), getFragmentManager());
        homePageAdapter.addHeaderView(headView);
        recyview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyview.setHasFixedSize(true);
        recyview.setAdapter(homePageAdapter);
        smartRefreshLayout.setOnRefreshListener(this);
        // Load-more stays off, which is why onLoadMore has no body.
        smartRefreshLayout.setEnableLoadMore(false);
        // With no cached sections nothing is shown until the network answers. The carousel cache
        // is read only when sections exist, so both are expected to be saved together.
        if (preferences.getDataList1("homeSectionListBeans") !=null){
            homeSectionListBeans.addAll(preferences.getDataList1("homeSectionListBeans"));
            carouselListBeanList.addAll(preferences.getDataList2("carouselListBeanList"));
            homePageAdapter.setNewData(homeSectionListBeans);
            showbgaBanner();
        }
        // Always fetches fresh data, even when the cache filled the screen.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Rebuilds the adapter, data and click delegate on each call; it is run after every change to
     * carouselListBeanList.
     */
    private void showbgaBanner() {
        //设置BGABanner图片
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, HomePageBean.CarouselListBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, HomePageBean.CarouselListBean model, int position) {
                Glide.with(getActivity())
                        .load(model.getPicUrl())
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.img_category)
                        .into(itemView);
            }
        });

        // With zero or one image, autoplay is switched off so a lone slide does not cycle.
        if (carouselListBeanList.size() < 2) {
            bgaBanner.setAutoPlayAble(false);
        }

        bgaBanner.setData(carouselListBeanList, null);
        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, HomePageBean.CarouselListBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, HomePageBean.CarouselListBean model, int position) {

                //发现——优惠券
                if (model.getJumpDestination().equals("COUPON_CENTER")) {
                    goToActivity(getActivity(), CouponActivity.class);
                }
                //跳转至网页
                else if (model.getJumpDestination().equals("WEBPAGE")) {
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("url", model.getJumpUrl());
                    startActivity(intent);
                }
                //分类详情
                else if (model.getJumpDestination().equals("CATEGORY")) {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    intent.putExtra("second_category", (Serializable) carouselListBeanList.get(position).getCategory().getChildren());
                    startActivity(intent);
                }
                //商品详情
                else if (model.getJumpDestination().equals("PRODUCT")) {
                    CommodityDialog.newInstance(carouselListBeanList.get(position).getProduct().getId())
                            .setGravity(Gravity.CENTER)
                            .show(getFragmentManager());
                }
                //禁止item事件
                else if (model.getJumpDestination().equals("NO_JUMP")) {
                }
            }
        });

    }

    //获取首页数据
    private void getHomePage() {
        // Clears the shared request parameters so the home-page request carries none left over
        // from earlier requests.
        params.clear();
        OkHttpUtils.get().url(HttpUtils.HOME_PAGE).params(params).build().execute(new ResponseCallback<ResultObjectData<HomePageBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Marks the refresh as failed but keeps the lists and cache, so cached or previous
                // content stays on screen.
                super.onError(call, e, id);
                e.printStackTrace();
                smartRefreshLayout.finishRefresh(false);
            }

            @Override
            public void onResponse(ResultObjectData<HomePageBean> bean, int id) {
                smartRefreshLayout.finishLoadMore(false);
                // On success the server's search-box text becomes the hint. Both lists are then
                // emptied and refilled from the response, so no stale items from the cache or an
                // earlier load remain.
                if (HttpUtils.RESULT_SUCCESS_CODE == bean.getStatus()) {
                    search.setHint(bean.getData().getSearchBoxContent());
                    smartRefreshLayout.finishRefresh();
                    homeSectionListBeans.clear();
                    carouselListBeanList.clear();

                    carouselListBeanList.addAll(bean.getData().getCarouselList());
                    homeSectionListBeans.addAll(bean.getData().getHomeSectionList());
                    homePageAdapter.setNewData(homeSectionListBeans);
                    // Written after the adapter update so the next launch starts from this
                    // response.
                    preferences.setDataList1("homeSectionListBeans",homeSectionListBeans);
                    preferences.setDataList2("carouselListBeanList",carouselListBeanList);
                    showbgaBanner();
                } else {
                    // A non-success status keeps the current data, ends the refresh as failed and
                    // shows the server's message.
                    smartRefreshLayout.finishRefresh(false);
                    ToastUtils.showToast(getActivity(), bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Uses message 1 rather than 0, so only a pull-to-refresh posts the cart event.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Load-more is disabled in initView, so this is never expected to do anything.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    }

}
