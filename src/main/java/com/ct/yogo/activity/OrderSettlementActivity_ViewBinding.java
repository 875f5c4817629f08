/*
 * Connects OrderSettlementActivity's views to its fields: back and title, the list, the refresh
 * layout, the submit button, two total-money labels, and the receiver name, phone and address rows
 * with their container. Back and submit each forward the clicked view to onViewClicked. Both views
 * are kept here so unbind, which nulls all eleven fields, can detach those listeners before
 * clearing target.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderSettlementActivity_ViewBinding<T extends OrderSettlementActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back listener.
   */
  private View view2131296344;

  /**
   * Kept only so unbind can remove the submit listener.
   */
  private View view2131296920;

  @UiThread
  public OrderSettlementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing back view, or one that is not a RelativeLayout, throws with the quoted
    // description, so the layout and the field must change together.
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
    target.recyview = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'recyview'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups follow the submit wiring but have no listeners; the order of the required
    // lookups only decides which missing view is reported first.
    target.totalMoney2 = Utils.findRequiredViewAsType(source, R.id.total_money2, "field 'totalMoney2'", TextView.class);
    target.totalMoney2Txt = Utils.findRequiredViewAsType(source, R.id.total_money2_txt, "field 'totalMoney2Txt'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'addr'", TextView.class);
    target.addrLayout = Utils.findRequiredViewAsType(source, R.id.addr_layout, "field 'addrLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, since the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.recyview = null;
    target.swipeLayout = null;
    target.submit = null;
    target.totalMoney2 = null;
    target.totalMoney2Txt = null;
    target.name = null;
    target.phone = null;
    target.addr = null;
    target.addrLayout = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    // Detaching the listener removes the activity reference that the anonymous listener captured.
    view2131296920.setOnClickListener(null);
    view2131296920 = null;

    this.target = null;
  }
}
