/*
 * Connects CategoryActivity's annotated fields to the views found in the given source view and
 * routes clicks on back and sc_bg to onViewClicked. unbind later clears those fields and click
 * listeners.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.ct.yogo.view.AmountView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The click-bound views are kept so that unbind can remove their listeners.
   */
  private View backClickView;

  private View scBgClickView;

  @UiThread
  public CategoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from source; the description names the field and method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backClickView = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession before
    // forwarding one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scRecyview = Utils.findRequiredViewAsType(source, R.id.sc_recyview, "field 'scRecyview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sc_bg, "field 'scBg' and method 'onViewClicked'");
    target.scBg = Utils.castView(view, R.id.sc_bg, "field 'scBg'", ImageView.class);
    scBgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tcRecyview = Utils.findRequiredViewAsType(source, R.id.tc_recyview, "field 'tcRecyview'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'goodsList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
    target.layoutProduct = Utils.findRequiredViewAsType(source, R.id.layout_product, "field 'layoutProduct'", LinearLayout.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amountView, "field 'amountView'", AmountView.class);
  }

  /**
   * A second call throws IllegalStateException. Otherwise it nulls every bound field and removes
   * both click listeners, then drops the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.scRecyview = null;
    target.scBg = null;
    target.tcRecyview = null;
    target.search = null;
    target.goodsList = null;
    target.swipeLayout = null;
    target.layoutCategory = null;
    target.layoutProduct = null;
    target.amountView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    scBgClickView.setOnClickListener(null);
    scBgClickView = null;

    this.target = null;
  }
}
