/*
 * Binds one product row for type-3 home sections. Each row shows the name, a ¥ price range and
 * original price, a sales count, and the list image, with default_img on load failure. A sold-out
 * marker and a wrapping strip of the product's coupons are also shown. The add and root_layout
 * views are registered as child clicks, so HomePageAdapter's child-click listener receives them
 * along with the row position.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class HomepageGoods1Adapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private Context mContext;
    public HomepageGoods1Adapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView image=helper.getView(R.id.image);
        ImageView soldOut=helper.getView(R.id.soldout);
        RecyclerView couponView=helper.getView(R.id.coupon_view);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, "¥" + item.getPriceInterval());
        helper.setText(R.id.original_price, "¥" + item.getPriceIntervalOriginal());
        helper.setText(R.id.sales, "销量" + item.getTotalSales() + "件");
        Glide.with(mContext).load(item.getListUrl()).error(R.drawable.default_img).into(image);
        helper.addOnClickListener(R.id.add).addOnClickListener(R.id.root_layout);
        // The marker shows only for a product that has the SHELVE status and is sold out. Both
        // branches set visibility, because a recycled row could otherwise keep an earlier
        // product's marker.
        if (item.getStatus().equals("SHELVE")&&item.isSoldOut()){    //上架且售罄时显示售罄标记
            soldOut.setVisibility(View.VISIBLE);
        }else {
            soldOut.setVisibility(View.GONE);
        }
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
    }
}
