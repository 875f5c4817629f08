/*
 * ButterKnife binding for FragmentHome. The constructor looks up the RecyclerView and the
 * SmartRefreshLayout in the inflated view and writes them into the fragment's fields, and unbind
 * clears them. A second unbind throws.
 */
package com.ct.yogo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentHome_ViewBinding<T extends FragmentHome> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentHome_ViewBinding(T target, View source) {
    this.target = target;

    target.recyview = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'recyview'", RecyclerView.class);
    // The layout id is swipeLayout while the field is smartRefreshLayout. findRequiredViewAsType
    // throws if the id is missing or the view is of another type.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyview = null;
    target.smartRefreshLayout = null;

    this.target = null;
  }
}
