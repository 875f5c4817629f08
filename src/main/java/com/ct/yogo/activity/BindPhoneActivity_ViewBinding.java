/*
 * Connects BindPhoneActivity's back, title, phone, vcode, get_vcode and bind views to its fields
 * by id. Clicks on back, get_vcode and bind go through debouncing listeners to onViewClicked.
 * Construction throws if any required view is missing from source. unbind clears target, nulls the
 * fields and detaches the three listeners, and can run only once.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * This and the next two fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View backClickView;

  private View getVcodeClickView;

  private View bindClickView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.vcode = Utils.findRequiredViewAsType(source, R.id.vcode, "field 'vcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_vcode, "field 'getVcode' and method 'onViewClicked'");
    target.getVcode = Utils.castView(view, R.id.get_vcode, "field 'getVcode'", TextView.class);
    getVcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind, "field 'bind' and method 'onViewClicked'");
    target.bind = Utils.castView(view, R.id.bind, "field 'bind'", Button.class);
    bindClickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest, so any later unbind throws at once.
    this.target = null;

    target.back = null;
    target.title = null;
    target.phone = null;
    target.vcode = null;
    target.getVcode = null;
    target.bind = null;

    // Detaching the listeners drops their references to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    getVcodeClickView.setOnClickListener(null);
    getVcodeClickView = null;
    bindClickView.setOnClickListener(null);
    bindClickView = null;
  }
}
