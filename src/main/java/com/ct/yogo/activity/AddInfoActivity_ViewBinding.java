/*
 * Connects an AddInfoActivity to the views of its layout and later releases them. The constructor
 * looks up ten views by id from the given source view and stores each one in the matching field of
 * the target. Five of them also get a debounced click listener that forwards to the target's
 * onViewClicked. Those five views are kept in private fields so that unbind can detach their
 * listeners. Call unbind once; after it, the target's view fields are null.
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

public class AddInfoActivity_ViewBinding<T extends AddInfoActivity> implements Unbinder {
  /**
   * The bound activity. It stays non-null from construction until unbind, which uses null as its
   * marker for "already unbound".
   */
  protected T target;

  /**
   * Holds one clickable view so unbind can remove its listener; the four fields below follow the
   * same pattern for the other clickable views.
   */
  private View view2131296599;

  private View view2131296760;

  private View view2131296920;

  private View view2131296549;

  private View view2131296402;

  @UiThread
  public AddInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing or the
    // view has another type, so the layout must contain every id used here.
    target.pname = Utils.findRequiredViewAsType(source, R.id.pname, "field 'pname'", EditText.class);
    target.sname = Utils.findRequiredViewAsType(source, R.id.sname, "field 'sname'", EditText.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'addr'", EditText.class);
    target.license = Utils.findRequiredViewAsType(source, R.id.license, "field 'license'", TextView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast to
    // ImageView for the field, then kept and given a listener.
    view = Utils.findRequiredView(source, R.id.license_upload, "field 'licenseUpload' and method 'onViewClicked'");
    target.licenseUpload = Utils.castView(view, R.id.license_upload, "field 'licenseUpload'", ImageView.class);
    view2131296599 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onViewClicked
    // once; the activity tells the five views apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", TextView.class);
    view = Utils.findRequiredView(source, R.id.picture_upload, "field 'pictureUpload' and method 'onViewClicked'");
    target.pictureUpload = Utils.castView(view, R.id.picture_upload, "field 'pictureUpload'", ImageView.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ignore, "field 'ignore' and method 'onViewClicked'");
    target.ignore = Utils.castView(view, R.id.ignore, "field 'ignore'", TextView.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields below, and the listeners after them, leaves these views with no
    // reference back to the activity once it is unbound.
    target.pname = null;
    target.sname = null;
    target.addr = null;
    target.license = null;
    target.licenseUpload = null;
    target.picture = null;
    target.pictureUpload = null;
    target.submit = null;
    target.ignore = null;
    target.close = null;

    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
