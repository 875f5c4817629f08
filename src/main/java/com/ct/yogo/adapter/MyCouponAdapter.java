/*
 * Binds each coupon assignment to one list row: name, description, validity period, a layout
 * chosen by coupon type, and a selected state. Every value is read through item.getCouponInfo().
 * That object, its create and end times and its coupon type must therefore be non-null. The
 * selected flag is stored on the item itself, so code that toggles it must refresh the row for the
 * checkbox and the background to change.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Coupon;
import com.ct.yogo.utils.ToolsUtils;

import java.util.List;

public class MyCouponAdapter extends BaseQuickAdapter<Coupon.CouponAssignmentsBean, BaseViewHolder> {
    private Context mContext;

    public MyCouponAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<Coupon.CouponAssignmentsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon.CouponAssignmentsBean item) {
        helper.setText(R.id.title, item.getCouponInfo().getName());
        helper.setText(R.id.content, item.getCouponInfo().getDescription());
        String startTime = item.getCouponInfo().getCreateTime();
        String endTime = item.getCouponInfo().getEndTime();
        // Dashes become dots, so "2019-05-01" shows as "2019.05.01". The contains check only
        // guards the replace, which would give the same result without it.
        if (startTime.contains("-")) {
            startTime = startTime.replace("-", ".");
        }
        if (endTime.contains("-")) {
            endTime = endTime.replace("-", ".");
        }
        // An isPermanent value of 0 shows a bounded start-to-end period. Any other value shows
        // only the start time followed by the permanent label.
        if (item.getCouponInfo().getIsPermanent() == 0) {
            helper.setText(R.id.time, startTime + " - " + endTime);
        } else {
            helper.setText(R.id.time, startTime + " - 永久");
        }


        // Each of the four recognised types overwrites the time text set above with the raw create
        // and end times joined by "-" and no spaces. The dot formatting therefore stays visible
        // only for other types. DISCOUNT shows layout1, and the three money-based types show
        // layout2.
        if (item.getCouponInfo().getCouponType().equals("DISCOUNT")) {
            helper.setGone(R.id.layout1, true);
            helper.setGone(R.id.layout2, false);
            helper.setText(R.id.time, item.getCouponInfo().getCreateTime() + "-" + item.getCouponInfo().getEndTime());
            // The stored discount is divided by 10 for display, so 85 shows as "8.5".
            helper.setText(R.id.discount, String.valueOf(item.getCouponInfo().getDiscount() / 10.0F));
        } else if (item.getCouponInfo().getCouponType().equals("FULL_MINUS")) {
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setText(R.id.time, item.getCouponInfo().getCreateTime() + "-" + item.getCouponInfo().getEndTime());
            helper.setText(R.id.money, "¥" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getDiscount()));
            // The threshold tag appears only for FULL_MINUS, where it is filled from getFull.
            // PRODUCT and VOUCHER hide it explicitly, so a recycled row does not keep an earlier
            // row's tag.
            helper.setText(R.id.tag, "(满" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getFull()) + "减)");
            helper.setGone(R.id.tag, true);
        } else if (item.getCouponInfo().getCouponType().equals("PRODUCT")) {
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setText(R.id.title, item.getCouponInfo().getName());
            helper.setText(R.id.time, item.getCouponInfo().getCreateTime() + "-" + item.getCouponInfo().getEndTime());
            helper.setText(R.id.money, "¥" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getDiscount()));
            helper.setGone(R.id.tag, false);
        } else if (item.getCouponInfo().getCouponType().equals("VOUCHER")) {
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setText(R.id.time, item.getCouponInfo().getCreateTime() + "-" + item.getCouponInfo().getEndTime());
            helper.setText(R.id.money, "¥" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getDiscount()));
            helper.setGone(R.id.tag, false);
        }


        // The check state and the background are set on every bind because row views are reused
        // for other items.
        helper.setChecked(R.id.check, item.isSelected());

        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.bg, R.drawable.bg_item_my_coupon_selected);
        } else {
            helper.setBackgroundRes(R.id.bg, R.drawable.bg_item_my_coupon_normal);
        }
    }
}
