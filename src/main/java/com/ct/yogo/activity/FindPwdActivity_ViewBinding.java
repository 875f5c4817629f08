/*
 * Connects a find-password screen object to its layout. The constructor looks up seven views by id
 * in the given root view and stores them in the target's fields. It also routes clicks on the
 * close, get-vcode and sure views to the target's onViewClicked. unbind reverses all of this and
 * may run only once after construction.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;

public class FindPwdActivity_ViewBinding<T extends FindPwdActivity> implements Unbinder {
  /**
   * Held only until unbind; it is null afterward, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The three click views are kept apart from the target's fields so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View closeClickView;

  private View getVcodeClickView;

  private View sureClickView;

  @UiThread
  public FindPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description, when the id is missing from the layout, so a
    // mismatched layout fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeClickView = view;
    // The debouncing listener filters out rapid repeat clicks. All three listeners pass the
    // clicked view to the same onViewClicked, which can tell them apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.pwdAgin = Utils.findRequiredViewAsType(source, R.id.pwd_agin, "field 'pwdAgin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureClickView = view;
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
    // A second call throws here instead of reaching the already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.close = null;
    target.phone = null;
    target.vcode = null;
    target.getVcode = null;
    target.pwd = null;
    target.pwdAgin = null;
    target.sure = null;

    // Removing the listeners drops the references the anonymous listeners hold to the target.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    getVcodeClickView.setOnClickListener(null);
    getVcodeClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;

    this.target = null;
  }
}
