/*
 * Binds one line of an order's items: specification tags in a nested wrapping list, the product
 * name, the count, a price that depends on the purchase way, and the image. Unlike the order
 * summary row, it shows each item it is given. Each item's product and SKU must be non-null.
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
import com.ct.yogo.bean.Order;
import com.ct.yogo.utils.ToolsUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<Order.OrdersBean.OrderItemsBean, BaseViewHolder> {
    private Context mContext;

    public OrderDetailAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Order.OrdersBean.OrderItemsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order.OrdersBean.OrderItemsBean item) {
        ImageView imageView = helper.getView(R.id.image);
        RecyclerView recyclerView = helper.getView(R.id.sku_recyclerView);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // A new nested adapter and layout manager are built on every bind, fed from the SKU's
        // getSkuSelectorList.
        SkuSelectedAdapter mSkuSelectedAdapter = new SkuSelectedAdapter(mContext, R.layout.item_specification, item.getProductSku().getSkuSelectorList());
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mSkuSelectedAdapter);
        helper.setText(R.id.name, item.getProduct().getName());
        // The count is shown with an "x" prefix, so a count of 3 shows as "x3".
        helper.setText(R.id.quantity, "x" + String.valueOf(item.getCount()));
        // NORMAL shows the formatted SKU sale price, POINTS shows the exchange points with a
        // points suffix, and VIP_GIFT shows a gift label. Any other purchase way leaves the price
        // text from the recycled view.
        if (item.getPurchaseWay().equals("NORMAL")) {
            helper.setText(R.id.price, "¥" + ToolsUtils.formatMoney(item.getProductSku().getSalePrice()));
        } else if (item.getPurchaseWay().equals("POINTS")) {
            helper.setText(R.id.price, item.getPointsProduct().getExchangePoints() + "积分");
        } else if (item.getPurchaseWay().equals("VIP_GIFT")) {
            helper.setText(R.id.price,"赠品");
        }


        // An empty URL goes straight to the placeholder. A failed remote load falls back to the
        // placeholder through error.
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

    }
}
