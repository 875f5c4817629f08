/*
 * Binds the member screen's views to the fields of a MemberActivity and routes its clickable views
 * to that activity. The constructor looks up each view under the given root. Eight of them get a
 * click listener that forwards the clicked view to the activity's single onViewClicked(View), and
 * each of those eight is also kept in a private field. The other views are only looked up, cast
 * and assigned. unbind() reverses this: it nulls every activity field, detaches the eight
 * listeners and drops the target, so it can succeed only once per binding.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.ct.yogo.view.AmountView;
import com.ct.yogo.view.RoundImageView;

public class MemberActivity_ViewBinding<T extends MemberActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here means the bindings are already cleared,
   * which unbind checks first.
   */
  protected T target;

  /**
   * This and the next seven fields keep only the views that received a click listener, so unbind
   * can detach exactly those listeners later.
   */
  private View view2131296344;

  private View view2131296416;

  private View view2131296576;

  private View view2131296577;

  private View view2131296578;

  private View view2131296597;

  private View view2131296533;

  private View view2131296811;

  @UiThread
  public MemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For clickable views the lookup and the cast are separate steps: the untyped view is kept for
    // the listener field, and the cast result goes into the activity field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view2131296344 = view;
    // The anonymous listener captures the final target. All eight listeners call the same
    // onViewClicked(View), so that method must tell the views apart by the view it receives. The
    // debouncing base drops a repeated click that arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon, "field 'coupon' and method 'onViewClicked'");
    target.coupon = Utils.castView(view, R.id.coupon, "field 'coupon'", TextView.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one call and get no listener, so nothing about them
    // is kept here beyond the activity field.
    target.mineHeadBg = Utils.findRequiredViewAsType(source, R.id.mine_head_bg, "field 'mineHeadBg'", LinearLayout.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", RoundImageView.class);
    target.pname = Utils.findRequiredViewAsType(source, R.id.pname, "field 'pname'", TextView.class);
    target.memberLevel = Utils.findRequiredViewAsType(source, R.id.member_level, "field 'memberLevel'", TextView.class);
    target.memberEndtime = Utils.findRequiredViewAsType(source, R.id.member_endtime, "field 'memberEndtime'", TextView.class);
    target.integralTotal = Utils.findRequiredViewAsType(source, R.id.integral_total, "field 'integralTotal'", TextView.class);
    target.ivMemberName = Utils.findRequiredViewAsType(source, R.id.iv_member_name, "field 'ivMemberName'", TextView.class);
    target.integralImg = Utils.findRequiredViewAsType(source, R.id.integral_img, "field 'integralImg'", LinearLayout.class);
    target.memberPriceBj = Utils.findRequiredViewAsType(source, R.id.member_price_bj, "field 'memberPriceBj'", TextView.class);
    target.memberPriceHj = Utils.findRequiredViewAsType(source, R.id.member_price_hj, "field 'memberPriceHj'", TextView.class);
    target.memberPriceZs = Utils.findRequiredViewAsType(source, R.id.member_price_zs, "field 'memberPriceZs'", TextView.class);
    target.giftBj = Utils.findRequiredViewAsType(source, R.id.gift_bj, "field 'giftBj'", TextView.class);
    target.giftHj = Utils.findRequiredViewAsType(source, R.id.gift_hj, "field 'giftHj'", TextView.class);
    target.giftZs = Utils.findRequiredViewAsType(source, R.id.gift_zs, "field 'giftZs'", TextView.class);
    target.dateBj = Utils.findRequiredViewAsType(source, R.id.date_bj, "field 'dateBj'", TextView.class);
    target.dateHj = Utils.findRequiredViewAsType(source, R.id.date_hj, "field 'dateHj'", TextView.class);
    target.dateZs = Utils.findRequiredViewAsType(source, R.id.date_zs, "field 'dateZs'", TextView.class);
    target.discountBj = Utils.findRequiredViewAsType(source, R.id.discount_bj, "field 'discountBj'", TextView.class);
    target.discountHj = Utils.findRequiredViewAsType(source, R.id.discount_hj, "field 'discountHj'", TextView.class);
    target.discountZs = Utils.findRequiredViewAsType(source, R.id.discount_zs, "field 'discountZs'", TextView.class);
    // The three join views follow the same pattern as back and coupon: each keeps its own listener
    // field and shares the one click handler.
    view = Utils.findRequiredView(source, R.id.join_member_bj, "field 'joinMemberBj' and method 'onViewClicked'");
    target.joinMemberBj = Utils.castView(view, R.id.join_member_bj, "field 'joinMemberBj'", LinearLayout.class);
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_member_hj, "field 'joinMemberHj' and method 'onViewClicked'");
    target.joinMemberHj = Utils.castView(view, R.id.join_member_hj, "field 'joinMemberHj'", LinearLayout.class);
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_member_zs, "field 'joinMemberZs' and method 'onViewClicked'");
    target.joinMemberZs = Utils.castView(view, R.id.join_member_zs, "field 'joinMemberZs'", LinearLayout.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the layout id it is bound to, so search for exchange_recyview
    // when changing the layout.
    target.recyview = Utils.findRequiredViewAsType(source, R.id.exchange_recyview, "field 'recyview'", RecyclerView.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amountView, "field 'amountView'", AmountView.class);
    // levelUp is a TextView, unlike the LinearLayout join views, yet it reports to the same click
    // handler.
    view = Utils.findRequiredView(source, R.id.level_up, "field 'levelUp' and method 'onViewClicked'");
    target.levelUp = Utils.castView(view, R.id.level_up, "field 'levelUp'", TextView.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.gift_image, "field 'giftImage'", ImageView.class);
    target.giftName = Utils.findRequiredViewAsType(source, R.id.gift_name, "field 'giftName'", TextView.class);
    target.giftEndTime = Utils.findRequiredViewAsType(source, R.id.gift_end_time, "field 'giftEndTime'", TextView.class);
    // giftReceive is the only clickable view among the gift views; the rest are display-only.
    view = Utils.findRequiredView(source, R.id.gift_receive, "field 'giftReceive' and method 'onViewClicked'");
    target.giftReceive = Utils.castView(view, R.id.gift_receive, "field 'giftReceive'", TextView.class);
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.gift_layout, "field 'giftLayout'", LinearLayout.class);
    target.joinLayout = Utils.findRequiredViewAsType(source, R.id.join_layout, "field 'joinLayout'", LinearLayout.class);
    target.vip1 = Utils.findRequiredViewAsType(source, R.id.vip1, "field 'vip1'", TextView.class);
    target.vip2 = Utils.findRequiredViewAsType(source, R.id.vip2, "field 'vip2'", TextView.class);
    target.vip3 = Utils.findRequiredViewAsType(source, R.id.vip3, "field 'vip3'", TextView.class);
    target.giftNum = Utils.findRequiredViewAsType(source, R.id.gift_num, "field 'giftNum'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // renewalFee is the last clickable view; its listener field is detached last in unbind.
    view = Utils.findRequiredView(source, R.id.renewal_fee, "field 'renewalFee' and method 'onViewClicked'");
    target.renewalFee = Utils.castView(view, R.id.renewal_fee, "field 'renewalFee'", TextView.class);
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding views after unbinding; any later use of
    // these fields in the activity will hit null.
    target.back = null;
    target.coupon = null;
    target.mineHeadBg = null;
    target.headimg = null;
    target.pname = null;
    target.memberLevel = null;
    target.memberEndtime = null;
    target.integralTotal = null;
    target.ivMemberName = null;
    target.integralImg = null;
    target.memberPriceBj = null;
    target.memberPriceHj = null;
    target.memberPriceZs = null;
    target.giftBj = null;
    target.giftHj = null;
    target.giftZs = null;
    target.dateBj = null;
    target.dateHj = null;
    target.dateZs = null;
    target.discountBj = null;
    target.discountHj = null;
    target.discountZs = null;
    target.joinMemberBj = null;
    target.joinMemberHj = null;
    target.joinMemberZs = null;
    target.recyview = null;
    target.amountView = null;
    target.levelUp = null;
    target.giftImage = null;
    target.giftName = null;
    target.giftEndTime = null;
    target.giftReceive = null;
    target.giftLayout = null;
    target.joinLayout = null;
    target.vip1 = null;
    target.vip2 = null;
    target.vip3 = null;
    target.giftNum = null;
    target.rootLayout = null;
    target.renewalFee = null;

    // Removing each listener breaks the view-to-listener-to-activity reference chain, because
    // every listener captured target.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;

    // Marks this binding as cleared so the guard above rejects further calls.
    this.target = null;
  }
}
