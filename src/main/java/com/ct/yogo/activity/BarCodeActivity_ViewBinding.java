/*
 * Connects BarCodeActivity's back, title, content and add views to its fields, looked up by id in
 * source. Clicks on back and add go through debouncing listeners, which drop rapid repeat clicks,
 * to onViewClicked. A missing required view throws while the constructor runs. unbind nulls the
 * fields, detaches both listeners and clears target.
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

public class BarCodeActivity_ViewBinding<T extends BarCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener set on the back view.
   */
  private View view2131296344;

  /**
   * Kept only so unbind can detach the click listener set on the add view.
   */
  private View view2131296290;

  @UiThread
  public BarCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
    view2131296290 = view;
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
    // A second unbind throws, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.contentTxt = null;
    target.add = null;

    // Removing the listeners drops the references they hold to the activity.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296290.setOnClickListener(null);
    view2131296290 = null;

    this.target = null;
  }
}
