/*
 * Binds WXPayEntryActivity's annotated view fields to views found under a source view, and
 * connects both confirm buttons to onViewClicked. The constructor looks up each view by id and
 * throws a message naming the field when a view is missing or has the wrong type. unbind clears
 * the fields and removes both click listeners, and a second unbind throws.
 */
package com.ct.yogo.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;

public class WXPayEntryActivity_ViewBinding<T extends WXPayEntryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the success button's click listener.
   */
  private View view2131296722;

  /**
   * Kept so unbind can remove the failure button's click listener.
   */
  private View view2131296719;

  @UiThread
  public WXPayEntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.paySuccessPrice = Utils.findRequiredViewAsType(source, R.id.pay_success_price, "field 'paySuccessPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_success_sure, "field 'paySuccessSure' and method 'onViewClicked'");
    target.paySuccessSure = Utils.castView(view, R.id.pay_success_sure, "field 'paySuccessSure'", Button.class);
    view2131296722 = view;
    // The debouncing listener drops rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.paySuccessLayout = Utils.findRequiredViewAsType(source, R.id.pay_success_layout, "field 'paySuccessLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_failed_sure, "field 'payFailedSure' and method 'onViewClicked'");
    target.payFailedSure = Utils.castView(view, R.id.pay_failed_sure, "field 'payFailedSure'", Button.class);
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.payFailedLayout = Utils.findRequiredViewAsType(source, R.id.pay_failed_layout, "field 'payFailedLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paySuccessPrice = null;
    target.paySuccessSure = null;
    target.paySuccessLayout = null;
    target.payFailedSure = null;
    target.payFailedLayout = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;

    this.target = null;
  }
}
