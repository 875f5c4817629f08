/*
 * Binds cart entries to rows, choosing the price text by purchase way and the quantity format by a
 * type flag. It registers four child clicks, and each row gets its own wrapping, nested list of
 * the chosen SKU's attribute values, drawn by SkuSelectedAdapter.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.AddCartBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class ShoopingCartAdapter extends BaseQuickAdapter<AddCartBean, BaseViewHolder> {
    private Context mContext;
    private int mType;

    public ShoopingCartAdapter(Context mContext, int layoutResId, List<AddCartBean> data, int type) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddCartBean item) {
        ImageView image = helper.getView(R.id.image);
        RecyclerView skuRecyclerView = helper.getView(R.id.sku_recyclerView);
        helper.setText(R.id.name, item.getProduct().getName());
        // "NORMAL" shows "¥" plus the SKU sale price, "POINTS" shows the exchange points plus a
        // points suffix, and "VIP_GIFT" shows a fixed gift label; any other value sets no price
        // text.
        if (item.getPurchaseWay().equals("NORMAL")) {
            helper.setText(R.id.price, "¥" + item.getProductSku().getSalePrice());
        } else if (item.getPurchaseWay().equals("POINTS")) {
            helper.setText(R.id.price, item.getPointsProduct().getExchangePoints() + "积分");
        }else if (item.getPurchaseWay().equals("VIP_GIFT")) {
            helper.setText(R.id.price,"赠品");
        }
        // Type 0 prefixes the count, so a count of 3 reads "x3"; any other type shows just "3", as
        // next to editable minus/add controls.
        if (mType == 0) {
            helper.setText(R.id.quantity, "x" + item.getCount());
        } else {
            helper.setText(R.id.quantity, String.valueOf(item.getCount()));
        }
        Glide.with(mContext).load(item.getProduct().getListUrl())
                .error(R.drawable.default_img).into(image);
        // The minus, add, delete and whole-row taps all go to the adapter's child-click listener
        // for the host to handle.
        helper.addOnClickListener(R.id.minus)
                .addOnClickListener(R.id.add)
                .addOnClickListener(R.id.btnDelete)
                .addOnClickListener(R.id.root_layout);
        // Row direction with wrapping and start alignment makes the attribute tags flow left to
        // right and break onto new lines.
        FlexboxLayoutManager skuLayoutManager = new FlexboxLayoutManager(mContext);
        skuLayoutManager.setFlexDirection(FlexDirection.ROW);
        skuLayoutManager.setFlexWrap(FlexWrap.WRAP);
        skuLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // A fresh inner adapter is built on every bind, so a recycled row never shows another
        // entry's attributes.
        SkuSelectedAdapter specificationAdapter = new SkuSelectedAdapter(mContext, R.layout.item_specification, item.getProductSku().getSkuSelectorList());
        skuRecyclerView.setLayoutManager(skuLayoutManager);
        skuRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the inner list does not scroll separately inside the outer
        // list.
        skuRecyclerView.setNestedScrollingEnabled(false);
        skuRecyclerView.setAdapter(specificationAdapter);
    }
}
