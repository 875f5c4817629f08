/*
 * Connects CaptureScanActivity's back, title, code and search views to its fields by id. Clicks on
 * back, search and manual go through debouncing listeners to onViewClicked. Construction throws if
 * any required view is missing from source. unbind clears target, nulls the four fields and
 * detaches the three listeners, and can run only once.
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

public class CaptureScanActivity_ViewBinding<T extends CaptureScanActivity> implements Unbinder {
  protected T target;

  /**
   * This and the next two fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View backClickView;

  private View searchClickView;

  private View manualClickView;

  @UiThread
  public CaptureScanActivity_ViewBinding(final T target, View source) {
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
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", Button.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // manual has no field on the activity, only a click handler, so unbind just detaches its
    // listener.
    view = Utils.findRequiredView(source, R.id.manual, "method 'onViewClicked'");
    manualClickView = view;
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
    target.code = null;
    target.search = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    manualClickView.setOnClickListener(null);
    manualClickView = null;
  }
}
