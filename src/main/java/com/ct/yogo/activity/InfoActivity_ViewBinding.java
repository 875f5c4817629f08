/*
 * Wires InfoActivity's views. The constructor finds each required view by id and assigns it to the
 * matching activity field. For back, headimg, pname and addr, it also sets a debounced listener
 * that passes the tapped view to onViewClicked(View), which switches on its id. unbind() clears
 * every field and listener, once.
 */
package com.ct.yogo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.yogo.R;
import com.ct.yogo.view.RoundImageView;

public class InfoActivity_ViewBinding<T extends InfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View headimgView;

  private View pnameView;

  private View addrView;

  @UiThread
  public InfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable lookup, and each clickable view is also kept in its own
    // field so unbind can detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // findRequiredView throws IllegalStateException when the id is missing from source, naming the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.headimg, "field 'headimg' and method 'onViewClicked'");
    target.headimg = Utils.castView(view, R.id.headimg, "field 'headimg'", RoundImageView.class);
    headimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // avatar, phone and the text views get no listener; only the four ids in the activity's
    // @OnClick are wired.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RelativeLayout.class);
    target.pnameTxt = Utils.findRequiredViewAsType(source, R.id.pname_txt, "field 'pnameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pname, "field 'pname' and method 'onViewClicked'");
    target.pname = Utils.castView(view, R.id.pname, "field 'pname'", RelativeLayout.class);
    pnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneTxt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'phoneTxt'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", RelativeLayout.class);
    target.addrTxt = Utils.findRequiredViewAsType(source, R.id.addr_txt, "field 'addrTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addr, "field 'addr' and method 'onViewClicked'");
    target.addr = Utils.castView(view, R.id.addr, "field 'addr'", RelativeLayout.class);
    addrView = view;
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
    // Guards against a second unbind(), since this.target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.headimg = null;
    target.avatar = null;
    target.pnameTxt = null;
    target.pname = null;
    target.phoneTxt = null;
    target.phone = null;
    target.addrTxt = null;
    target.addr = null;

    // Detaching each listener removes the reference from the view to the activity held by the
    // anonymous listener.
    backView.setOnClickListener(null);
    backView = null;
    headimgView.setOnClickListener(null);
    headimgView = null;
    pnameView.setOnClickListener(null);
    pnameView = null;
    addrView.setOnClickListener(null);
    addrView = null;
  }
}
