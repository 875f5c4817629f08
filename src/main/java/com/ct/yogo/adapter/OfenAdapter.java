/*
 * Binds a frequently bought product row: a wrapping list of the SKU's selected specifications, the
 * product name, the total bought count, the price range and the image. Its add-to-cart button is
 * registered for child clicks. Each bind creates a fresh FlexboxLayoutManager and
 * SkuSelectedAdapter for the nested RecyclerView instead of reusing the ones from the last bind.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.OfenBuy;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class OfenAdapter extends BaseQuickAdapter<OfenBuy, BaseViewHolder> {
    private Context mContext;

    public OfenAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<OfenBuy> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OfenBuy item) {
        RecyclerView recyclerView = helper.getView(R.id.sku_recyclerView);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // With wrapping and FLEX_START, the specification tags run left to right and break onto a
        // new line when the row is full.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        SkuSelectedAdapter mSkuSelectedAdapter = new SkuSelectedAdapter(mContext, R.layout.item_specification, item.getProductSku().getSkuSelectorList());
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the inner tag list does not scroll on its own inside
        // the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mSkuSelectedAdapter);

        helper.setText(R.id.name, item.getProduct().getName());
        helper.setText(R.id.total, "购买总数:" + item.getBuyNum());

        helper.setText(R.id.price, "¥" + item.getProduct().getPriceInterval());

        ImageView imageView = helper.getView(R.id.img);
        // An empty or null URL loads the placeholder directly. A remote load that fails falls back
        // to the same placeholder through error.
        if (!TextUtils.isEmpty(item.getProduct().getListUrl())) {
            Glide.with(mContext)
                    .load(item.getProduct().getListUrl())
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.default_img)
                    .into(imageView);
        } else {
            Glide.with(mContext).load(R.drawable.default_img).asBitmap().centerCrop().into(imageView);
        }

        // Registers the button with the base adapter, so its clicks reach this adapter's item
        // child click listener together with the row position.
        helper.addOnClickListener(R.id.add_cart);
    }
}
