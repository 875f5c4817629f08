/*
 * Connects OrderDetailActivity's views to its fields: the header, the order status and text rows,
 * the item list, the price rows, the coupon section and the refresh layout. Only back and pay are
 * clickable, and both forward the clicked view to onViewClicked so the activity can switch on id.
 * unbind nulls all fourteen fields, detaches the two listeners and clears target last.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its listener; the target's own back field is nulled
   * separately.
   */
  private View view2131296344;

  private View view2131296717;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    view2131296344 = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, then passes
    // the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    // The field name differs from the layout id: R.id.recyview fills orderDetailRecyview, so a
    // rename on either side must keep this pairing.
    target.orderDetailRecyview = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'orderDetailRecyview'", RecyclerView.class);
    target.deliveryPrice = Utils.findRequiredViewAsType(source, R.id.delivery_price, "field 'deliveryPrice'", TextView.class);
    target.realPrice = Utils.findRequiredViewAsType(source, R.id.real_price, "field 'realPrice'", TextView.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", LinearLayout.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    // Pay is found as a plain View first, so one lookup serves both the Button field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
    view2131296717 = view;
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
    // A second unbind finds target already null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.status = null;
    target.content = null;
    target.number = null;
    target.createTime = null;
    target.orderDetailRecyview = null;
    target.deliveryPrice = null;
    target.realPrice = null;
    target.couponLayout = null;
    target.totalPrice = null;
    target.couponPrice = null;
    target.swipeLayout = null;
    target.pay = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;

    // Cleared last; until this line runs, the binding still counts as live for the check at the
    // top.
    this.target = null;
  }
}
