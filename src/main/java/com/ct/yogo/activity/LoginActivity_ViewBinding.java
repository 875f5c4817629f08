/*
 * Connects a LoginActivity to the views of its inflated layout. The constructor looks up each
 * required view under source, stores most of them in the activity's fields, and routes clicks on
 * seven of them to the activity's onViewClicked. unbind reverses that work and can run only once
 * after construction; a second call throws because target is then null.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * These views are kept only so unbind can detach their click listeners. login_by_wx,
   * login_by_phone and login_by_qq have no activity field, so these are the only references to
   * them.
   */
  private View registerView;
  private View loginView;
  private View forgetPwdView;
  private View closeView;
  private View loginByWxView;
  private View loginByPhoneView;
  private View loginByQqView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting the description string if source has no view
    // with this id, so a layout missing any of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerView = view;
    // Each listener is a debouncing listener, so a repeat click that arrives before the previous
    // one is handled is dropped. Every clickable view passes itself to onViewClicked, which tells
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast to the given class in one step, so a
    // view of the wrong widget type also fails here rather than later.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.vcode = Utils.findRequiredViewAsType(source, R.id.vcode, "field 'vcode'", EditText.class);
    target.getVcode = Utils.findRequiredViewAsType(source, R.id.get_vcode, "field 'getVcode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginTel = Utils.findRequiredViewAsType(source, R.id.login_tel, "field 'loginTel'", TextView.class);
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onViewClicked'");
    target.forgetPwd = Utils.castView(view, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound only for their click handler, so no cast is made and the
    // activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.login_by_wx, "method 'onViewClicked'");
    loginByWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_phone, "method 'onViewClicked'");
    loginByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_qq, "method 'onViewClicked'");
    loginByQqView = view;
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
    // target doubles as the bound flag. The null check makes a second unbind fail here instead of
    // calling into the view fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the views so they are no longer reachable through the
    // activity.
    target.register = null;
    target.phone = null;
    target.vcode = null;
    target.getVcode = null;
    target.login = null;
    target.loginTel = null;
    target.loginAccount = null;
    target.forgetPwd = null;
    target.agree = null;
    target.close = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener captures target and would otherwise keep the activity reachable from the view.
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    loginByWxView.setOnClickListener(null);
    loginByWxView = null;
    loginByPhoneView.setOnClickListener(null);
    loginByPhoneView = null;
    loginByQqView.setOnClickListener(null);
    loginByQqView = null;

    // target is set to null only after all views are released, and that is what makes the next
    // unbind call throw.
    this.target = null;
  }
}
