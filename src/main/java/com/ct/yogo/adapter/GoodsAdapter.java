/*
 * Binds each product record to a grid cell whose image height is computed from the screen width.
 * It then fills name, price range, image, a sold-out overlay, and a nested wrapping list of the
 * product's coupons. Taps on the add control and on the cell go to the adapter's child-click
 * listener.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class GoodsAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    private Context mContext;

    public GoodsAdapter(Context context, int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ImageView imageView = helper.getView(R.id.img);
        ImageView soldout = helper.getView(R.id.soldout);
        RecyclerView couponView = helper.getView(R.id.coupon_view);
        // The cast requires the image's parent to be a FrameLayout, or binding throws
        // ClassCastException. Only the height is recomputed here; the width stays as the layout
        // defines it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // The height is half of what is left after subtracting 50dp from the screen width. For
        // example, a width of 1080px with 50dp = 150px subtracted gives 465.
        layoutParams.height = (DisplayUtil.getWidth(mContext) - DisplayUtil.dip2px(mContext, 50)) / 2;
        imageView.setLayoutParams(layoutParams);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, "¥" + item.getPriceInterval());
        // A null or empty URL loads default_img directly as a bitmap. Otherwise the URL is
        // requested, with default_img shown if loading fails.
        if (!TextUtils.isEmpty(item.getListUrl())) {
            Glide.with(mContext).load(item.getListUrl()).error(R.drawable.default_img).into(imageView);
        } else {
            Glide.with(mContext).load(R.drawable.default_img).asBitmap().into(imageView);
        }
        // The overlay shows only when the status is exactly "SHELVE" and the product is sold out.
        // Every other case hides it, which resets recycled cells; a null status throws.
        if (item.getStatus().equals("SHELVE") && item.isSoldOut()) {
            soldout.setVisibility(View.VISIBLE);
        } else {
            soldout.setVisibility(View.GONE);
        }

        // A new layout manager and coupon adapter are built on each bind, so a recycled cell's
        // inner list shows this product's coupons. The items run in rows, wrap, and align to the
        // start edge. Nested scrolling is turned off, so gestures scroll the outer grid.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        //设置主轴排列方式
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        ProductCouponAdapter productCouponAdapter = new ProductCouponAdapter(mContext, R.layout.item_specification, item.getCouponInfoList());
        couponView.setLayoutManager(manager);
        couponView.setHasFixedSize(true);
        couponView.setNestedScrollingEnabled(false);
        couponView.setAdapter(productCouponAdapter);
        // These taps reach the host through the adapter's child-click listener, with the cell's
        // position, so the host can add the product or open it.
        helper.addOnClickListener(R.id.add)
                .addOnClickListener(R.id.root_layout);

    }
}
