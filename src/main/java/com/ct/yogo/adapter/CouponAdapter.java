/*
 * Binds each coupon assignment to a card showing title, description, validity period, a
 * type-specific face, and a claim button. The coupon type string picks one of three faces:
 * discount, full-minus or voucher. The claim flag picks the button's text, background and enabled
 * state. Taps on the button go to the adapter's child-click listener, and the card changes only
 * when it is bound again with an updated flag.
 */
package com.ct.yogo.adapter;

import android.content.Context;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.yogo.R;
import com.ct.yogo.bean.Coupon;
import com.ct.yogo.utils.ToolsUtils;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<Coupon.CouponAssignmentsBean, BaseViewHolder> {

    private Context mContext;

    public CouponAdapter(Context context, int layoutResId, List<Coupon.CouponAssignmentsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon.CouponAssignmentsBean item) {
        // The shown start is the coupon's creation time. Dashes in both dates become dots, so a
        // value shaped like YYYY-MM-DD shows as YYYY.MM.DD. Both strings must be non-null. An
        // isPermanent value of 0 shows start and end; any other value shows the start followed by
        // the permanent marker.
        String startTime = item.getCouponInfo().getCreateTime();
        String endTime = item.getCouponInfo().getEndTime();
        if (startTime.contains("-")) {
            startTime = startTime.replace("-", ".");
        }
        if (endTime.contains("-")) {
            endTime = endTime.replace("-", ".");
        }
        helper.setText(R.id.title, item.getCouponInfo().getName());
        helper.setText(R.id.content, item.getCouponInfo().getDescription());
        //有效期显示
        if (item.getCouponInfo().getIsPermanent() == 0) {
            //不是永久的话，设置有效期
            helper.setText(R.id.time, startTime + " - " + endTime);
        } else {
            //永久设置文字
            helper.setText(R.id.time, startTime + " - " + "永久");
        }
        //1.打折2.满减券3.代金券
        if (item.getCouponInfo().getCouponType().equals("DISCOUNT")) {
//打折券
            helper.setBackgroundRes(R.id.bg_left, R.drawable.y1_left);
            helper.setBackgroundRes(R.id.bg_rightt, R.drawable.y1_right);
            helper.setGone(R.id.descriptionTxt, true);
            // Discount cards show layout1 and hide layout2, while full-minus and voucher cards do
            // the reverse; descriptionTxt is shown in every branch.
            helper.setGone(R.id.layout1, true);
            helper.setGone(R.id.layout2, false);
            // The discount is divided by 10 as a float for display, so 85 shows as "8.5" and 80 as
            // "8.0", because a float's text form keeps the trailing .0.
            helper.setText(R.id.discount, String.valueOf(item.getCouponInfo().getDiscount() / 10.0f));
            helper.setGone(R.id.descriptionTxt, true);
            helper.setText(R.id.style, "折扣券");
        } else if (item.getCouponInfo().getCouponType().equals("FULL_MINUS")) {
//满减券
            helper.setBackgroundRes(R.id.bg_left, R.drawable.y2_left);
            helper.setBackgroundRes(R.id.bg_rightt, R.drawable.y2_right);
            helper.setGone(R.id.description, false);
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setGone(R.id.descriptionTxt, true);
            helper.setText(R.id.style, "满减券");
            // The amount off and the "(满…减)" threshold tag, built from getFull, both pass through
            // ToolsUtils.subZeroAndDot before display.
            helper.setText(R.id.money, "¥" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getDiscount()));
            helper.setText(R.id.tag, "(满" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getFull()) + "减)");
            helper.setGone(R.id.tag, true);
        } else if (item.getCouponInfo().getCouponType().equals("VOUCHER")) {
            // Vouchers reuse the full-minus backgrounds and layout but hide the threshold tag. A
            // type string other than the three handled matches no branch, which leaves backgrounds
            // and visibilities as the recycled view last had them.
            helper.setBackgroundRes(R.id.bg_left, R.drawable.y2_left);
            helper.setBackgroundRes(R.id.bg_rightt, R.drawable.y2_right);
            helper.setGone(R.id.description, false);
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setGone(R.id.descriptionTxt, true);
            helper.setText(R.id.style, "代金券");
            helper.setText(R.id.money, "¥" + ToolsUtils.subZeroAndDot(item.getCouponInfo().getDiscount()));
            helper.setGone(R.id.tag, false);
        }

        // A hasGetCoupon value of 0 gives an enabled claim button, and 1 gives a disabled one. A
        // disabled button delivers no clicks, so the listener below fires only for unclaimed
        // coupons. Any other value leaves the button as the recycled row had it.
        Button button = helper.getView(R.id.get);
        if (item.getHasGetCoupon() == 0) {
            helper.setText(R.id.get, "立即领券");
            helper.setBackgroundRes(R.id.get, R.drawable.img3);
            button.setEnabled(true);
        } else if (item.getHasGetCoupon() == 1) {
            helper.setText(R.id.get, "已领券");
            helper.setBackgroundRes(R.id.get, R.drawable.img4);
            button.setEnabled(false);
        }
        helper.addOnClickListener(R.id.get);
    }
}
