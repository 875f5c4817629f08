/*
 * Connects the goods-list screen to its layout. Twelve views are looked up by id in the root view
 * and written to the target's fields. Clicks on the back view and the three sort layouts are
 * forwarded to the target's onViewClicked. unbind nulls those fields, detaches the four listeners
 * and drops the target, and it throws if run a second time.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.ct.yogo.view.AmountView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodsListActivity_ViewBinding<T extends GoodsListActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are also held here because unbind nulls the target's fields first and still
   * needs these references to remove the listeners.
   */
  private View backClickView;

  private View sortComplexLayoutClickView;

  private View sortPriceLayoutClickView;

  private View sortSalesLayoutClickView;

  @UiThread
  public GoodsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the quoted description, when the id is missing. castView
    // throws if the found view is not a RelativeLayout, so a layout mismatch surfaces at bind
    // time.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backClickView = view;
    // Each listener passes the clicked view to the same onViewClicked, which switches on its id.
    // The debouncing base filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which does the lookup and type check
    // in one call and keeps no extra reference here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sortComplex = Utils.findRequiredViewAsType(source, R.id.sort_complex, "field 'sortComplex'", TextView.class);
    target.sortPrice = Utils.findRequiredViewAsType(source, R.id.sort_price, "field 'sortPrice'", TextView.class);
    target.sortSales = Utils.findRequiredViewAsType(source, R.id.sort_sales, "field 'sortSales'", TextView.class);
    target.recyview = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'recyview'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sort_complex_layout, "field 'sortComplexLayout' and method 'onViewClicked'");
    target.sortComplexLayout = Utils.castView(view, R.id.sort_complex_layout, "field 'sortComplexLayout'", LinearLayout.class);
    sortComplexLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_price_layout, "field 'sortPriceLayout' and method 'onViewClicked'");
    target.sortPriceLayout = Utils.castView(view, R.id.sort_price_layout, "field 'sortPriceLayout'", LinearLayout.class);
    sortPriceLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_sales_layout, "field 'sortSalesLayout' and method 'onViewClicked'");
    target.sortSalesLayout = Utils.castView(view, R.id.sort_sales_layout, "field 'sortSalesLayout'", LinearLayout.class);
    sortSalesLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amountView, "field 'amountView'", AmountView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.sortComplex = null;
    target.sortPrice = null;
    target.sortSales = null;
    target.recyview = null;
    target.swipeLayout = null;
    target.search = null;
    target.sortComplexLayout = null;
    target.sortPriceLayout = null;
    target.sortSalesLayout = null;
    target.amountView = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    sortComplexLayoutClickView.setOnClickListener(null);
    sortComplexLayoutClickView = null;
    sortPriceLayoutClickView.setOnClickListener(null);
    sortPriceLayoutClickView = null;
    sortSalesLayoutClickView.setOnClickListener(null);
    sortSalesLayoutClickView = null;

    this.target = null;
  }
}
