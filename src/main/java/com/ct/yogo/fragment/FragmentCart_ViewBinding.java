/*
 * Connects FragmentCart to its inflated layout: the constructor looks up each view by id, stores
 * it in the fragment's fields and attaches click handlers that forward to onViewClicked, and
 * unbind undoes all of it. The three clickable views are also kept here so unbind can remove their
 * listeners. The constructor must run before the fragment touches its views, and unbind may run
 * only once.
 */
package com.ct.yogo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentCart_ViewBinding<T extends FragmentCart> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  protected T target;

  /**
   * Held only so unbind can detach the click listeners from these views.
   */
  private View cartCheckView;
  private View cartPayView;
  private View doneView;

  @UiThread
  public FragmentCart_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the layout lacks the id or the view
    // has another type.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    target.recyview = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'recyview'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    // Looked up as a plain View first, so the same instance can receive the listener and be cast
    // into the field.
    view = Utils.findRequiredView(source, R.id.cart_check, "field 'cartCheck' and method 'onViewClicked'");
    target.cartCheck = Utils.castView(view, R.id.cart_check, "field 'cartCheck'", CheckBox.class);
    cartCheckView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cartPrice = Utils.findRequiredViewAsType(source, R.id.cart_price, "field 'cartPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_pay, "field 'cartPay' and method 'onViewClicked'");
    target.cartPay = Utils.castView(view, R.id.cart_pay, "field 'cartPay'", Button.class);
    cartPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutButtom = Utils.findRequiredViewAsType(source, R.id.layout_buttom, "field 'layoutButtom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields is what lets FragmentCart's late network callbacks detect that the view
    // is gone.
    target.swipeLayout = null;
    target.recyview = null;
    target.title = null;
    target.back = null;
    target.cartCheck = null;
    target.cartPrice = null;
    target.cartPay = null;
    target.done = null;
    target.layoutButtom = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    cartCheckView.setOnClickListener(null);
    cartCheckView = null;
    cartPayView.setOnClickListener(null);
    cartPayView = null;
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
