/*
 * Shows each coupon's name as a white label whose background is chosen by coupon type.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.ProductBean;

import java.util.List;

public class ProductCouponAdapter extends BaseQuickAdapter<ProductBean.CouponInfoListBean, BaseViewHolder> {
    private Context mContext;

    public ProductCouponAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ProductBean.CouponInfoListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.CouponInfoListBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.c_white));
        // DISCOUNT uses green_bg_price, VOUCHER uses yellow_bg_price, and FULL_MINUS and any other
        // type use member_price. Setting a background on every path keeps a recycled label from
        // keeping an earlier one, and getCouponType must be non-null.
        if (item.getCouponType().equals("DISCOUNT")) {
            helper.setBackgroundRes(R.id.name, R.drawable.green_bg_price);
        } else if (item.getCouponType().equals("FULL_MINUS")) {
            helper.setBackgroundRes(R.id.name, R.drawable.member_price);
        } else if (item.getCouponType().equals("VOUCHER")) {
            helper.setBackgroundRes(R.id.name, R.drawable.yellow_bg_price);
        } else {
            helper.setBackgroundRes(R.id.name, R.drawable.member_price);
        }
    }
}
