/*
 * Binds each product record to a row showing name, price range, original price range, sales count,
 * image, a selection checkbox, and a nested wrapping list of the product's coupons. A flag set
 * through setEditStatus decides whether the checkboxes appear. convert reads that flag while
 * binding, so a change reaches only rows bound after the call. Taps on the add control and on the
 * row go to the adapter's child-click listener.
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

public class CollectAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private Context mContext;
    private boolean isEditStatus=false;

    public void setEditStatus(boolean editStatus){
        this.isEditStatus=editStatus;
    }
    public CollectAdapter(Context context, int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView imageView=helper.getView(R.id.image);
        ImageView soldout=helper.getView(R.id.soldout);
        helper.setText(R.id.name,item.getName());
        helper.setText(R.id.price,"¥"+item.getPriceInterval());
        helper.setText(R.id.original_price,"¥"+item.getPriceIntervalOriginal());
        helper.setText(R.id.sales,"销量"+item.getTotalSales()+"件");
        Glide.with(mContext).load(item.getListUrl()).error(R.drawable.default_img).into(imageView);
        helper.setChecked(R.id.check,item.isSelected());
        helper.addOnClickListener(R.id.add).addOnClickListener(R.id.root_layout);
        // The checkbox is visible only while edit status is true and is removed from layout
        // otherwise.
        helper.setGone(R.id.check,isEditStatus);
        // The sold-out overlay appears only when the status is exactly "SHELVE" and the product
        // reports sold out. Every other case hides it, which also clears it on recycled rows. A
        // null status throws here.
        if (item.getStatus().equals("SHELVE") && item.isSoldOut()) {
            soldout.setVisibility(View.VISIBLE);
        } else {
            soldout.setVisibility(View.GONE);
        }

        RecyclerView couponView=helper.getView(R.id.coupon_view);
        // A new layout manager and coupon adapter are built on every bind, so a recycled row's
        // inner list shows this product's coupons. The coupon items run left to right, wrap onto
        // new lines, and align to the start edge.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        //设置主轴排列方式
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        ProductCouponAdapter productCouponAdapter = new ProductCouponAdapter(mContext, R.layout.item_specification, item.getCouponInfoList());
        couponView.setLayoutManager(manager);
        couponView.setHasFixedSize(true);
        // The coupon list takes no part in nested scrolling, so scroll gestures over it move the
        // outer list.
        couponView.setNestedScrollingEnabled(false);
        couponView.setAdapter(productCouponAdapter);
    }
}
