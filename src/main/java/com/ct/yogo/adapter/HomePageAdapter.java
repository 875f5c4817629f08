/*
 * Renders the home page as a list of sections, where each section's item type (1 to 6) picks a
 * layout in the constructor and a bind method in convert. Each bind method fills a nested
 * RecyclerView or a single image from the section bean. Item clicks either show product dialogs on
 * the supplied FragmentManager or start activities from the stored Context. Type-5 sections share
 * one countdown: initView5 writes the remaining seconds into the time field, and Countdown.onTick
 * decrements that field and renders it. Banner taps in type-1 sections go through JumpType, which
 * dispatches on the banner's destination string.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.CTApplication;
import com.ct.yogo.R;
import com.ct.yogo.activity.CategoryActivity;
import com.ct.yogo.activity.CouponActivity;
import com.ct.yogo.activity.H5Activity;
import com.ct.yogo.activity.LoginActivity;
import com.ct.yogo.bean.BannerJumpListBean;
import com.ct.yogo.bean.HomePageBean;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.utils.DisplayUtil;
import com.ct.yogo.utils.ToolsUtils;
import com.ct.yogo.view.CommodityDialog;
import com.ct.yogo.view.GridViewDivider;
import com.ct.yogo.view.ProductDetailDialog;

import java.io.Serializable;
import java.util.List;

/**
 * descripe：首页数据适配器
 */
public class HomePageAdapter extends BaseMultiItemQuickAdapter<HomePageBean.HomeSectionListBean, BaseViewHolder> {
    /**
     * Only one countdown exists per adapter. A new type-5 bind replaces it, or ends it once the sale
     * is over, and stopTimer ends it too; a CountDownTimer keeps firing until cancelled.
     */
    private Countdown counter;
    private boolean isStartTimer=false;
    /**
     * Every CommodityDialog and ProductDetailDialog opened from any section is shown on this
     * manager.
     */
    private FragmentManager fragmentManager;
    private Context mContext;
    /**
     * The single source of the displayed countdown. initView5 sets it, and each Countdown tick
     * subtracts one from it, so the views follow this field rather than millisUntilFinished.
     */
    private long time;    //剩余秒数

    /**
     * Types 1 and 2 share layout_list, and types 3 and 4 share layout_activity, so sections of the
     * same layout differ only in their bind method. BaseMultiItemQuickAdapter chooses the layout
     * from each bean's item type.
     */
    public HomePageAdapter(List<HomePageBean.HomeSectionListBean> data, Context context, FragmentManager manager) {
        super(data);
        mContext = context;
        fragmentManager = manager;
        addItemType(1, R.layout.layout_list);
        addItemType(2,R.layout.layout_list);
        addItemType(3, R.layout.layout_activity);
        addItemType(4, R.layout.layout_activity);
        addItemType(5, R.layout.layout_limited_list);
        addItemType(6, R.layout.item_1_picture);
        isStartTimer =false;    //初始化默认不开启定时器
    }
    /**
     * The null check makes this harmless before any type-5 bind. The timer is cancelled but not
     * nulled, so a later type-5 bind still takes the replace branch and builds a new one.
     */
    public void stopTimer(){
        if (counter !=null){
            counter.cancel();
        }
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageBean.HomeSectionListBean item) {    //按条目类型绑定数据
        // An item type outside 1 to 6 matches no case, and its holder is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                initView1(helper, item);
                break;
            case 2:
                initView2(helper, item);
                break;
            case 3:
                initView3(helper, item);
                break;
            case 4:
                initView4(helper, item);
                break;
            case 5:
                initView5(helper, item);
                break;
            case 6:
                initView6(helper, item);
                break;
        }
    }
    /**
     * Exactly one banner shows a full-width card, and any other count, including zero, shows a
     * two-column grid. Picture4Adapter is built in both cases but is attached only in the grid
     * case.
     */
    private void initView1(BaseViewHolder helper, HomePageBean.HomeSectionListBean item) {    //一张或者多张图片
        RecyclerView recyclerView = helper.getView(R.id.recyview);
        CardView cardView = helper.getView(R.id.cardView);
        ImageView image = helper.getView(R.id.img);
        Picture4Adapter picture4Adapter = new Picture4Adapter(mContext, R.layout.item_4_picture, item.getBannerJumpList());
        if (item.getBannerJumpList().size() == 1) {    //首页广告数量为1
            recyclerView.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getBannerJumpList().get(0).getPicUrl()).error(R.drawable.banner_bg).into(image);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            // Card height is a quarter of the screen width less 14dp. For example, at 1080px wide
            // and density 3, 14dp is 42px, and (1080 − 42) / 4 = 259 after integer division.
            params.height = (DisplayUtil.getWidth(mContext)-DisplayUtil.dip2px(mContext,14))/4;
            cardView.setLayoutParams(params);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpType(item,0);
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // Holders are rebound as they scroll back into view, so adding the divider on every
            // bind would stack one more 7dp gap each time.
            if (recyclerView.getItemDecorationCount() == 0) {    //解决布局重叠
                recyclerView.addItemDecoration(new GridViewDivider(DisplayUtil.dip2px(mContext, 7), 2));
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(picture4Adapter);
            // The click position indexes the same banner list that JumpType reads, so grid cell n
            // opens banner n.
            picture4Adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    JumpType(item,position);
                }
            });
        }
    }
    /**
     * Shows categories in four columns. A tap opens CategoryActivity with the tapped category's
     * children list as the "second_category" extra. The Serializable cast requires the runtime
     * list class to be Serializable, or a ClassCastException is thrown.
     */
    private void initView2(BaseViewHolder helper, HomePageBean.HomeSectionListBean item) {    //四列分类图片
        RecyclerView recyclerView = helper.getView(R.id.recyview);
        Picture8Adapter picture8Adapter = new Picture8Adapter(mContext, R.layout.item_8_picture, item.getCategoryList());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        if (recyclerView.getItemDecorationCount() == 0) {    //解决布局重叠
            recyclerView.addItemDecoration(new GridViewDivider(DisplayUtil.dip2px(mContext, 7), 4));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(picture8Adapter);
        picture8Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext, CategoryActivity.class);
                intent.putExtra("second_category", (Serializable)item.getCategoryList().get(position).getChildren());
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Shows a one-column product list. Adding to cart through the add view requires a login, or
     * LoginActivity opens instead. Tapping the row or root_layout opens the centred product
     * dialog.
     */
    private void initView3(BaseViewHolder helper, final HomePageBean.HomeSectionListBean item) {    //活动商品列表1
        ((TextView)helper.getView(R.id.activity_name)).setText(item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recyview);
        HomepageGoods1Adapter homepageGoodsAdapter1 = new HomepageGoods1Adapter(mContext, R.layout.item_1_goodslist, item.getProductList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(homepageGoodsAdapter1);
        homepageGoodsAdapter1.setOnItemClickListener(new OnItemClickListener() {    //进入商品详情
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommodityDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.CENTER)
                        .show(fragmentManager);
            }
        });
        // HomepageGoods1Adapter registers add and root_layout as child-click views, which is why
        // both ids arrive here. The root_layout case opens the same dialog as a plain item click.
        homepageGoodsAdapter1.setOnItemChildClickListener(new OnItemChildClickListener() {    //进入选择规格弹出层
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add:
                        if (CTApplication.getInstance().isLoginState()){
                            ProductDetailDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.BOTTOM).show(fragmentManager);
                        }else {
                            goToActivity(LoginActivity.class);
                        }
                        break;
                    case R.id.root_layout:
                        CommodityDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.CENTER)
                                .show(fragmentManager);
                        break;
                }
            }
        });
    }
    /**
     * Shows a two-column product grid. HomepageGoods2Adapter registers only add as a child view,
     * so this listener handles add alone, and item clicks open the product dialog.
     */
    private void initView4(BaseViewHolder helper, final HomePageBean.HomeSectionListBean item) {    //活动商品列表2
        ((TextView)helper.getView(R.id.activity_name)).setText(item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recyview);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        if (recyclerView.getItemDecorationCount() == 0) {    //解决布局重叠
            recyclerView.addItemDecoration(new GridViewDivider(DisplayUtil.dip2px(mContext, 7), 2));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        HomepageGoods2Adapter homepageGoodsAdapter2 = new HomepageGoods2Adapter(mContext, R.layout.item_goods, item.getProductList());
        recyclerView.setAdapter(homepageGoodsAdapter2);
        homepageGoodsAdapter2.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add:
                        if (CTApplication.getInstance().isLoginState()){
                            ProductDetailDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.BOTTOM).show(fragmentManager);
                        }else {
                            goToActivity(LoginActivity.class);
                        }
                        break;
                }
            }
        });
        homepageGoodsAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommodityDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.CENTER)
                        .show(fragmentManager);
            }
        });
    }
    /**
     * Computes the remaining sale time from the network clock, then starts a fresh countdown on
     * this holder's hour, minute and second views, or shows 00:00:00 when no time remains. For
     * example, an end time 90 seconds after the network time gives time = 90 and a 90000 ms timer.
     */
    private void initView5(BaseViewHolder helper, HomePageBean.HomeSectionListBean item) {    //限时抢购
        final TextView hour = helper.getView(R.id.hour);
        final TextView tvMin = helper.getView(R.id.min);
        final TextView tvSecond = helper.getView(R.id.sec);
        // A unit of 1000 ms makes the span come out in whole seconds, which the Countdown then
        // decrements once per tick.
        time = TimeUtils.getTimeSpan(item.getEndTime(), ToolsUtils.getNetTime(), 1000);
        if (time > 0) {    //大于0才开始计时
            if (counter == null) {
                // Seconds are converted to milliseconds for CountDownTimer, with one tick per
                // second.
                counter = new Countdown(time * 1000L, 1000L, hour, tvMin, tvSecond);
                counter.start();
            } else {    //重置定时器
                // The previous timer still writes to the views it was built with. Cancelling it
                // first also stops two timers from decrementing the shared time field at once,
                // which would make the display run twice as fast.
                counter.cancel();    //关闭时间监听
                counter = null;    //清除
                counter = new Countdown(time * 1000L, 1000L,hour, tvMin, tvSecond);
                counter.start();
            }
        } else {    //停止计时,重置时分秒00
            // Stops any earlier timer so that it cannot overwrite the zeros set below.
            stopTimer();
            hour.setText("00");
            tvMin.setText("00");
            tvSecond.setText("00");
        }
        RecyclerView recyclerView = helper.getView(R.id.recyview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LimitedAdapter limitedAdapter = new LimitedAdapter(mContext, R.layout.item_limited, item.getProductList());
        recyclerView.setAdapter(limitedAdapter);
        // Only the buy view is registered by LimitedAdapter. Buying requires a login, or the login
        // screen opens.
        limitedAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.buy:
                        if (CTApplication.getInstance().isLoginState()){
                            ProductDetailDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.BOTTOM).show(fragmentManager);
                        }else {
                            goToActivity(LoginActivity.class);
                        }
                        break;
                }
            }
        });
        limitedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommodityDialog.newInstance(item.getProductList().get(position).getId()).setGravity(Gravity.CENTER)
                        .show(fragmentManager);
            }
        });
    }
    /**
     * Shows one full-width picture. A tap goes to the coupon screen when logged in, or to
     * LoginActivity otherwise.
     */
    private void initView6(BaseViewHolder helper, HomePageBean.HomeSectionListBean item) {    //优惠券
        ImageView image=helper.getView(R.id.img);
        Glide.with(mContext).load(item.getPicUrl()).error(R.drawable.banner_bg).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CTApplication.getInstance().isLoginState()){    //未登录跳转登录页
                    Intent intent=new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(intent);
                }else {
                    goToActivity(CouponActivity.class);
                }
            }
        });
    }
    /**
     * Renders the outer time field into the three TextViews given at construction. It does not use
     * the millisUntilFinished argument of onTick.
     */
    private class Countdown extends CountDownTimer {    //计时器
        private TextView tvHour, tvMin, tvSec;

        public Countdown(long millisInFuture, long countDownInterval, TextView hour, TextView tvMin, TextView tvSec) {
            super(millisInFuture, countDownInterval);
            tvHour = hour;
            this.tvMin = tvMin;
            this.tvSec = tvSec;
        }
        @Override
        public void onFinish() {
            tvHour.setText("00");
            tvMin.setText("00");
            tvSec.setText("00");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Changes the shared adapter field, so every running Countdown would decrement the
            // same counter.
            time--;    //秒数递减1
            // Only the first three ':'-separated parts are shown. If fewer parts come back, the
            // remaining views keep their previous text.
            String[] arr = ToolsUtils.formatTime((int) time).split(":");    //时:分:秒
            for (int i = 0; i < arr.length; i++) {
                if (i == 0) {
                    tvHour.setText(arr[i]);
                } else if (i == 1) {
                    tvMin.setText(arr[i]);
                } else if (i == 2) {
                    tvSec.setText(arr[i]);
                }
            }
        }
    }
    /**
     * Reads the tapped banner's destination string. COUPON_CENTER needs a login. WEBPAGE passes
     * the banner URL as "url" to H5Activity. CATEGORY passes the category's children as
     * "second_category". PRODUCT opens the product dialog. NO_JUMP and any unmatched value do
     * nothing.
     */
    private void JumpType(HomePageBean.HomeSectionListBean item,int position){
        if (item.getBannerJumpList().get(position).getJumpDestination().equals("COUPON_CENTER")){
            if (!CTApplication.getInstance().isLoginState()){    //未登录跳转登录页
                Intent intent=new Intent(mContext,LoginActivity.class);
                mContext.startActivity(intent);
            }else {
                goToActivity(CouponActivity.class);
            }
        }else if (item.getBannerJumpList().get(position).getJumpDestination().equals("WEBPAGE")){
            Intent intent=new Intent(mContext,H5Activity.class);
            intent.putExtra("url",item.getBannerJumpList().get(position).getJumpUrl());
            mContext.startActivity(intent);
        }else if (item.getBannerJumpList().get(position).getJumpDestination().equals("CATEGORY")){
            Intent intent=new Intent(mContext, CategoryActivity.class);
            intent.putExtra("second_category", (Serializable)item.getBannerJumpList().get(position).getCategory().getChildren());
            mContext.startActivity(intent);
        }else if (item.getBannerJumpList().get(position).getJumpDestination().equals("PRODUCT")){
            CommodityDialog.newInstance(item.getBannerJumpList().get(position).getProduct().getId()).setGravity(Gravity.CENTER)
                    .show(fragmentManager);
        }else if (item.getBannerJumpList().get(position).getJumpDestination().equals("NO_JUMP")){

        }
    }
    private void goToActivity(Class activity) {
        Intent intent = new Intent(mContext, activity);
        mContext.startActivity(intent);
    }
}
