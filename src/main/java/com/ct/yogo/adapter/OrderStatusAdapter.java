/*
 * Binds an order's operation history as a vertical timeline. Each row shows a time and a date from
 * the same operate time, a message chosen by operate type, and a connector line. The first row is
 * emphasised with black text, 14 sp content and the d1 icon, and later rows use c_text, 12 sp and
 * d2. The row count is read once in the constructor, so data must not be null, and the line rule
 * keeps following that count even if the list changes later.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Order;
import com.ct.yogo.utils.ToolsUtils;

import java.util.List;

public class OrderStatusAdapter extends BaseQuickAdapter<Order.OrdersBean.OrderOperationsBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Number of operations when the adapter was built, used to find the last row.
     */
    private int size;

    public OrderStatusAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Order.OrdersBean.OrderOperationsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        size = data.size();
    }


    @Override
    protected void convert(BaseViewHolder helper, Order.OrdersBean.OrderOperationsBean item) {
        // The row's position decides both whether the connector line shows and whether the row is
        // emphasised.
        int position = helper.getLayoutPosition();
        ImageView imageView = helper.getView(R.id.status);
        helper.getView(R.id.line);
        TextView textView = helper.getView(R.id.content);
        // The line shows under every row except the last, and a single row hides it. With size 3,
        // positions 0 and 1 show it and position 2 hides it.
        if (size > 1) {
            if (position == size - 1) {
                helper.setGone(R.id.line, false);
            } else {
                helper.setGone(R.id.line, true);
            }
        } else {
            helper.setGone(R.id.line, false);
        }

        if (position == 0) {
            helper.setTextColor(R.id.time, mContext.getResources().getColor(R.color.c_black));
            helper.setTextColor(R.id.date,mContext.getResources().getColor(R.color.c_black));

            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.d1));
            helper.setTextColor(R.id.content, mContext.getResources().getColor(R.color.c_black));
            // TextView.setTextSize with a plain number uses sp, so the content text is 14 sp here
            // and 12 sp for later rows.
            textView.setTextSize(14);

        } else {
            helper.setTextColor(R.id.time,mContext.getResources().getColor(R.color.c_text));
            helper.setTextColor(R.id.date,mContext.getResources().getColor(R.color.c_text));
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.d2));
            helper.setTextColor(R.id.content, mContext.getResources().getColor(R.color.c_text));
            textView.setTextSize(12);
        }

        // The same operate time is formatted twice by parseDate, selected by its second argument,
        // once into the time view and once into the date view.
        helper.setText(R.id.time, ToolsUtils.parseDate(item.getOperateTime(), 1));
        helper.setText(R.id.date,ToolsUtils.parseDate(item.getOperateTime(), 0));
        // An unrecognised operate type leaves the content text from the row's previous binding.
        if (item.getOperateType().equals("CREATE")) {
            helper.setText(R.id.content, "创建订单成功");
        } else if (item.getOperateType().equals("PAID")) {
            helper.setText(R.id.content, "付款成功,正在分配派送人员为您配送,请耐心等待");
        } else if (item.getOperateType().equals("EXPIRED")) {
            helper.setText(R.id.content, "抱歉,订单已经被取消了");
        } else if (item.getOperateType().equals("DELIVERY")) {
            helper.setText(R.id.content, "配送人员正在为您配送商品,请您保持电话畅通");
        } else if (item.getOperateType().equals("SUCCESS")) {
            helper.setText(R.id.content, "订单已完成,谢谢惠顾");
        }

    }
}
