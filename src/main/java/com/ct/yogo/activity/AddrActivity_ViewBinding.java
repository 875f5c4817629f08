/*
 * Connects an AddrActivity to its back and edit buttons, its done text, its list and its refresh
 * layout, and releases them on unbind. Back and edit get debounced click listeners that forward to
 * the activity. Their views are kept so that unbind can detach those listeners.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddrActivity_ViewBinding<T extends AddrActivity> implements Unbinder {
  protected T target;

  private View view2131296344;

  private View view2131296479;

  @UiThread
  public AddrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back', method 'onViewClicked', and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Back is bound to two handlers, so each accepted tap calls onViewClicked(View) and then
        // onViewClicked(), in that order.
        target.onViewClicked(clicked);
        target.onViewClicked();
      }
    });
    // done, recyview and swipeLayout are looked up only for their fields and get no listener, so
    // unbind only clears their fields.
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", RelativeLayout.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyview = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'recyview'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.done = null;
    target.edit = null;
    target.recyview = null;
    target.swipeLayout = null;

    // Removing the listeners drops the references to the activity that the anonymous listener
    // classes hold.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
  }
}
