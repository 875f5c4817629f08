/*
 * ButterKnife binding for FragmentMine. The constructor finds each view in the inflated layout,
 * stores typed references in the fragment's fields and attaches click listeners; unbind releases
 * both. Every clickable view routes to the single target.onViewClicked, which can tell clicks
 * apart only by the view it receives. The listeners are DebouncingOnClickListener, whose enable
 * flag is shared, so a click right after another is dropped even if it lands on a different bound
 * view. The private *View fields keep each clickable view so unbind can detach its listener,
 * including views the fragment has no field for.
 */
package com.ct.yogo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.ct.yogo.view.RoundImageView;

public class FragmentMine_ViewBinding<T extends FragmentMine> implements Unbinder {
  /**
   * This is the fragment being bound; it is set in the constructor and becomes null once unbind
   * has run.
   */
  protected T target;

  /**
   * Each of these holds a view whose listener was set here, so unbind can clear that listener; all
   * of them are null after unbind.
   */
  private View updateInfoView;
  private View moreOrderView;
  private View pendingPaymentView;
  private View pendingDeliveryView;
  private View pendingReceiptView;
  private View completedView;
  private View stockView;
  private View pCenterView;
  private View feedbackView;
  private View activitiesView;
  private View aboutView;
  private View setView;
  private View loginOutView;
  private View customerServiceView;
  private View scanView;
  private View msgCenterView;
  private View collectionView;

  @UiThread
  public FragmentMine_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: findRequiredView returns the raw View, castView
    // checks its type for the field, and the listener is set on that same view.
    View view;
    // Views that are only displayed are fetched and type-checked in one call and get no listener.
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", RoundImageView.class);
    target.pname = Utils.findRequiredViewAsType(source, R.id.pname, "field 'pname'", TextView.class);
    // The description names both the field and the method, and it goes into the exception thrown
    // when R.id.update_info is missing from the layout.
    view = Utils.findRequiredView(source, R.id.update_info, "field 'updateInfo' and method 'onViewClicked'");
    // castView throws if the view found under this id is not an ImageView.
    target.updateInfo = Utils.castView(view, R.id.update_info, "field 'updateInfo'", ImageView.class);
    updateInfoView = view;
    // The anonymous listener captures target, which is why the constructor parameter is final. The
    // listener holds the fragment until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on unchanged, so onViewClicked sees the same view that was
        // bound here.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_order, "field 'moreOrder' and method 'onViewClicked'");
    target.moreOrder = Utils.castView(view, R.id.more_order, "field 'moreOrder'", TextView.class);
    moreOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The pendingPayment container takes the click, while its count badge is bound separately as a
    // plain TextView with no listener.
    view = Utils.findRequiredView(source, R.id.pending_payment, "field 'pendingPayment' and method 'onViewClicked'");
    target.pendingPayment = Utils.castView(view, R.id.pending_payment, "field 'pendingPayment'", RelativeLayout.class);
    pendingPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Count badges such as this one are fields only; clicks on them are not handled by this
    // binding.
    target.pendingPaymentNum = Utils.findRequiredViewAsType(source, R.id.pending_payment_num, "field 'pendingPaymentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pending_delivery, "field 'pendingDelivery' and method 'onViewClicked'");
    target.pendingDelivery = Utils.castView(view, R.id.pending_delivery, "field 'pendingDelivery'", RelativeLayout.class);
    pendingDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pendingDeliveryNum = Utils.findRequiredViewAsType(source, R.id.pending_delivery_num, "field 'pendingDeliveryNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pending_receipt, "field 'pendingReceipt' and method 'onViewClicked'");
    target.pendingReceipt = Utils.castView(view, R.id.pending_receipt, "field 'pendingReceipt'", RelativeLayout.class);
    pendingReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pendingReceiptNum = Utils.findRequiredViewAsType(source, R.id.pending_receipt_num, "field 'pendingReceiptNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.completed, "field 'completed' and method 'onViewClicked'");
    target.completed = Utils.castView(view, R.id.completed, "field 'completed'", RelativeLayout.class);
    completedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These display-only views get a field and no listener, so unbind only nulls them.
    target.vipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info, "field 'vipInfo'", TextView.class);
    target.evaluateNum = Utils.findRequiredViewAsType(source, R.id.evaluate_num, "field 'evaluateNum'", TextView.class);
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", ImageView.class);
    target.unreadmsg = Utils.findRequiredViewAsType(source, R.id.unreadmsg, "field 'unreadmsg'", TextView.class);
    target.mineHeadBg = Utils.findRequiredViewAsType(source, R.id.mine_head_bg, "field 'mineHeadBg'", LinearLayout.class);
    target.ivMember = Utils.findRequiredViewAsType(source, R.id.iv_member, "field 'ivMember'", LinearLayout.class);
    target.ivMemberName = Utils.findRequiredViewAsType(source, R.id.iv_member_name, "field 'ivMemberName'", TextView.class);
    // stock is declared as a RelativeLayout here; if the layout gives this id another view type,
    // castView fails when the binding is made.
    view = Utils.findRequiredView(source, R.id.stock, "field 'stock' and method 'onViewClicked'");
    target.stock = Utils.castView(view, R.id.stock, "field 'stock'", RelativeLayout.class);
    stockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // pCenter is checked against LinearLayout, unlike the RelativeLayout rows around it.
    view = Utils.findRequiredView(source, R.id.p_center, "field 'pCenter' and method 'onViewClicked'");
    target.pCenter = Utils.castView(view, R.id.p_center, "field 'pCenter'", LinearLayout.class);
    pCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onViewClicked'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", RelativeLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activities, "field 'activities' and method 'onViewClicked'");
    target.activities = Utils.castView(view, R.id.activities, "field 'activities'", RelativeLayout.class);
    activitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", RelativeLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onViewClicked'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", RelativeLayout.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // loginOut is wired the same way as the other rows; anything it does happens in onViewClicked.
    view = Utils.findRequiredView(source, R.id.login_out, "field 'loginOut' and method 'onViewClicked'");
    target.loginOut = Utils.castView(view, R.id.login_out, "field 'loginOut'", RelativeLayout.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // vipNot is the last field-backed view; the lookups after it have no fragment field.
    target.vipNot = Utils.findRequiredViewAsType(source, R.id.vip_not, "field 'vipNot'", LinearLayout.class);
    // From here on the views are clickable but have no field in the fragment, so the description
    // names only the method and no castView follows. The local View fields are their only
    // reference.
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'onViewClicked'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // scan, msg_center and collection follow the same field-less pattern, and their listeners are
    // released in unbind in the same way.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_center, "method 'onViewClicked'");
    msgCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "method 'onViewClicked'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * unbind nulls the fragment's fields first, then removes each listener, then clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This null check is the only guard against a repeated unbind. Without it, a second call would
    // fail on the listener fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these lets the views be garbage-collected even while the fragment object lives on.
    target.headimg = null;
    target.pname = null;
    target.updateInfo = null;
    target.moreOrder = null;
    target.pendingPayment = null;
    target.pendingPaymentNum = null;
    target.pendingDelivery = null;
    target.pendingDeliveryNum = null;
    target.pendingReceipt = null;
    target.pendingReceiptNum = null;
    target.completed = null;
    target.vipInfo = null;
    target.evaluateNum = null;
    target.vipLevel = null;
    target.unreadmsg = null;
    target.mineHeadBg = null;
    target.ivMember = null;
    target.ivMemberName = null;
    target.stock = null;
    target.pCenter = null;
    target.feedback = null;
    target.activities = null;
    target.about = null;
    target.set = null;
    target.loginOut = null;
    target.vipNot = null;

    // Removing the listener drops the anonymous class's reference to target, so a view that
    // outlives the binding no longer keeps the fragment reachable.
    updateInfoView.setOnClickListener(null);
    updateInfoView = null;
    moreOrderView.setOnClickListener(null);
    moreOrderView = null;
    pendingPaymentView.setOnClickListener(null);
    pendingPaymentView = null;
    pendingDeliveryView.setOnClickListener(null);
    pendingDeliveryView = null;
    pendingReceiptView.setOnClickListener(null);
    pendingReceiptView = null;
    completedView.setOnClickListener(null);
    completedView = null;
    stockView.setOnClickListener(null);
    stockView = null;
    pCenterView.setOnClickListener(null);
    pCenterView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    activitiesView.setOnClickListener(null);
    activitiesView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    setView.setOnClickListener(null);
    setView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    // Views bound without a fragment field are released the same way, and this is the only place
    // their listener is removed.
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    msgCenterView.setOnClickListener(null);
    msgCenterView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;

    // Clearing target last makes the check at the top of unbind reject any further call.
    this.target = null;
  }
}
