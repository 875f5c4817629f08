/*
 * Connects a LoginByPhoneActivity to its layout. The constructor finds the phone, code, get-code,
 * login, title and close views under source, fills the activity's fields, and routes clicks on
 * get_vcode, login and close to onViewClicked through debouncing listeners. unbind clears those
 * fields and listeners and then target, so it works once per binding and throws if called again.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;

public class LoginByPhoneActivity_ViewBinding<T extends LoginByPhoneActivity> implements Unbinder {
  protected T target;

  private View getVcodeView;
  private View loginView;
  private View closeView;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.vcode = Utils.findRequiredViewAsType(source, R.id.vcode, "field 'vcode'", EditText.class);
    // get_vcode is both a field and a click source, so it is found once, cast to TextView for the
    // field, and kept in getVcodeView for unbind.
    view = Utils.findRequiredView(source, R.id.get_vcode, "field 'getVcode' and method 'onViewClicked'");
    target.getVcode = Utils.castView(view, R.id.get_vcode, "field 'getVcode'", TextView.class);
    getVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // close has no field in the activity, so the binding keeps the only reference, which lets
    // unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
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
    // A null target means unbind already ran. Throwing here avoids calling setOnClickListener on
    // the view fields that were set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone = null;
    target.vcode = null;
    target.getVcode = null;
    target.login = null;
    target.tvTitle = null;

    getVcodeView.setOnClickListener(null);
    getVcodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
