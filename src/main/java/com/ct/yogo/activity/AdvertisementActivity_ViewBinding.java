/*
 * Connects an AdvertisementActivity to its background image, seconds label, skip button, time
 * container and the clickable bg_layout, and releases them on unbind. Skip and bg_layout forward
 * debounced clicks to onViewClicked, which tells them apart by view id.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;

public class AdvertisementActivity_ViewBinding<T extends AdvertisementActivity> implements Unbinder {
  protected T target;

  private View view2131296715;

  private View view2131296352;

  @UiThread
  public AdvertisementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pass, "field 'pass' and method 'onViewClicked'");
    target.pass = Utils.castView(view, R.id.pass, "field 'pass'", TextView.class);
    view2131296715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ctime = Utils.findRequiredViewAsType(source, R.id.time, "field 'ctime'", LinearLayout.class);
    // bg_layout is looked up only for its click handler and has no field on the activity, so only
    // this local reference keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.bg_layout, "method 'onViewClicked'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.second = null;
    target.pass = null;
    target.ctime = null;

    // Detaching both listeners releases the activity that the anonymous listeners captured.
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
