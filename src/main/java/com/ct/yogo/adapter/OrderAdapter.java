/*
 * Binds an order summary row: a status label, the first order item's specifications, name,
 * quantity, unit price and image, an item count prompt with the paid total, and the buttons for
 * that status. Only getOrderItems().get(0) is displayed, so every order needs at least one item.
 * Button visibility is reset at the top and then set per status, because rows are recycled. Clicks
 * on btn, status, pay and confirm go to the adapter's child click listener.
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

public class OrderAdapter extends BaseQuickAdapter<Order.OrdersBean, BaseViewHolder> {
    private Context mContext;

    public OrderAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Order.OrdersBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order.OrdersBean item) {
        // Both buttons start hidden. Only DELIVERY shows confirm, and only a SUCCESS order without
        // a score shows btn.
        helper.setGone(R.id.confirm, false);
        helper.setGone(R.id.btn, false);
        helper.setText(R.id.time, item.getCreateTime());
        if (item.getOrderStatus().equals("NOT_PAID")) {
            helper.setText(R.id.progress, "待支付");
        } else if (item.getOrderStatus().equals("PAID")) {
            helper.setText(R.id.progress, "待配送");
        } else if (item.getOrderStatus().equals("DELIVERY")) {
            helper.setText(R.id.progress, "配送中");
            helper.setGone(R.id.confirm, true);
        } else if (item.getOrderStatus().equals("SUCCESS")) {
            // A negative score marks a completed order that has not been reviewed yet, so setGone
            // receives true there.
            if (item.getScore() < 0){
                helper.setText(R.id.progress, "待评价");
                helper.setGone(R.id.btn, item.getScore() < 0);
            }else {
                helper.setText(R.id.progress, "已完成");
            }
        } else if (item.getOrderStatus().equals("EXPIRED")) {
            helper.setText(R.id.progress, "已过期");
        }


        RecyclerView recyclerView = helper.getView(R.id.sku_recyclerView);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        SkuSelectedAdapter mSkuSelectedAdapter = new SkuSelectedAdapter(mContext, R.layout.item_specification, item.getOrderItems().get(0).getProductSku().getSkuSelectorList());
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mSkuSelectedAdapter);


        helper.setText(R.id.name, item.getOrderItems().get(0).getProduct().getName());
        helper.setText(R.id.quantity, "x" + item.getOrderItems().get(0).getCount());
        helper.setText(R.id.total, "¥" + ToolsUtils.formatMoney(item.getPaidPrice()));

        // The prompt reports the number of distinct items from the list size and the total piece
        // count from getAllProductsCount, for example 2 items totalling 5 pieces.
        helper.setText(R.id.prompt, "该订单包含" + item.getOrderItems().size() + "种商品" + " 共" + item.getAllProductsCount() + "件" + " 合计:");

        // The unit price depends on the first item's purchase way. NORMAL shows the formatted sale
        // price, POINTS shows the exchange points and VIP_GIFT shows a gift label. Any other value
        // leaves whatever text the recycled view held.
        if (item.getOrderItems().get(0).getPurchaseWay().equals("NORMAL")) {
            helper.setText(R.id.price, "¥" + ToolsUtils.formatMoney(item.getOrderItems().get(0).getProductSku().getSalePrice()));
        } else if (item.getOrderItems().get(0).getPurchaseWay().equals("POINTS")) {
            helper.setText(R.id.price, item.getOrderItems().get(0).getPointsProduct().getExchangePoints() + "积分");
        } else if (item.getOrderItems().get(0).getPurchaseWay().equals("VIP_GIFT")) {
            helper.setText(R.id.price,"赠品");
        }


        ImageView imageView = helper.getView(R.id.img);
        if (!TextUtils.isEmpty(item.getOrderItems().get(0).getProduct().getListUrl())) {
            Glide.with(mContext)
                    .load(item.getOrderItems().get(0).getProduct().getListUrl())
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.default_img)
                    .into(imageView);
        } else {
            Glide.with(mContext).load(R.drawable.default_img).asBitmap().centerCrop().into(imageView);
        }

        // pay and status are shown in turn: NOT_PAID shows pay, and every other status shows
        // status.
        helper.setGone(R.id.pay, item.getOrderStatus().equals("NOT_PAID"));
        helper.setGone(R.id.status, !item.getOrderStatus().equals("NOT_PAID"));
        // EXPIRED hides the whole bottom layout and its buttons, overriding the visibility set
        // above. Every other status shows the bottom layout.
        if (item.getOrderStatus().equals("EXPIRED")) {
            helper.setGone(R.id.btn, false);
            helper.setGone(R.id.pay, false);
            helper.setGone(R.id.status, false);
            helper.setGone(R.id.layout_btm, false);
        } else {
            helper.setGone(R.id.layout_btm, true);
        }
        helper.addOnClickListener(R.id.btn).addOnClickListener(R.id.status).addOnClickListener(R.id.pay).addOnClickListener(R.id.confirm);
    }
}
