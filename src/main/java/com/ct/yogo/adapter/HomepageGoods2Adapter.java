/*
 * Binds one two-column grid card for type-4 home sections. Each card holds a wrapping coupon
 * strip, an image whose height is derived from the screen width, the name, a ¥ price, and a
 * sold-out overlay. Only the add view is registered as a child click, and whole-card taps reach
 * HomePageAdapter as item clicks. Both branches of the sold-out check set visibility, so recycled
 * cards stay correct.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.ct.yogo.utils.DisplayUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class HomepageGoods2Adapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private Context mContext;
    public HomepageGoods2Adapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView image = helper.getView(R.id.img);
        RecyclerView couponView=helper.getView(R.id.coupon_view);
        ImageView soldOut = helper.getView(R.id.soldout);
        //优惠券列表
        FlexboxLayoutManager layoutManager=new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);    //横向左排序
        ProductCouponAdapter productCouponAdapter=new ProductCouponAdapter(mContext,R.layout.item_specification,item.getCouponInfoList());
        couponView.setLayoutManager(layoutManager);
        couponView.setHasFixedSize(true);
        couponView.setNestedScrollingEnabled(false);
        couponView.setAdapter(productCouponAdapter);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
        // Each column gets half of the screen width after 27dp of gaps. For example, at 1080px
        // wide and density 3, 27dp is 81px, and (1080 − 81) / 2 = 499px.
        params.height = (DisplayUtil.getWidth(mContext)-DisplayUtil.dip2px(mContext,27))/2;    //根据屏幕宽度动态计算图片高度
        image.setLayoutParams(params);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, "¥" + item.getPriceInterval());
        Glide.with(mContext).load(item.getListUrl()).error(R.drawable.default_img).into(image);
        helper.addOnClickListener(R.id.add);
        if (item.getStatus().equals("SHELVE")&&item.isSoldOut()){
            soldOut.setVisibility(View.VISIBLE);
            // The overlay is given the image's own LayoutParams object, so it takes the image's
            // computed height and covers it exactly.
            soldOut.setLayoutParams(params);
        }else {
            soldOut.setVisibility(View.GONE);
        }
    }
}
