/*
 * Connects UserBindMobileActivity's view fields to the views in its layout and sends clicks from
 * four of them to onMenuClick. The constructor finds each view by id in source, casts it to the
 * field's type and stores it on target; the four clickable views are also kept here so unbind can
 * detach their listeners. unbind nulls the target's fields, removes the listeners and drops
 * target, so it works once, and a second call throws IllegalStateException.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class UserBindMobileActivity_ViewBinding<T extends UserBindMobileActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; null means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * The four View fields keep the clickable views so unbind can still remove their listeners after
   * the target's own fields are nulled.
   */
  private View backBtView;

  private View loadingPbView;

  private View getAuthCodeView;

  private View registerView;

  @UiThread
  public UserBindMobileActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'backBt' and method 'onMenuClick'");
    target.backBt = Utils.castView(view, R.id.bt_back, "field 'backBt'", ImageButton.class);
    backBtView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap gives a single onMenuClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pb_loading, "field 'loadingPb' and method 'onMenuClick'");
    target.loadingPb = Utils.castView(view, R.id.pb_loading, "field 'loadingPb'", ProgressBar.class);
    loadingPbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    // The two text fields get no listener, so lookup and cast are done in one call with no view
    // kept for unbind.
    target.ed_Mobile = Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'ed_Mobile'", EditText.class);
    target.ed_AuthCode = Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'ed_AuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode' and method 'onMenuClick'");
    target.bt_GetAuthCode = Utils.castView(view, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode'", Button.class);
    getAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_usr_register, "field 'bt_usr_register' and method 'onMenuClick'");
    target.bt_usr_register = Utils.castView(view, R.id.bt_usr_register, "field 'bt_usr_register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBt = null;
    target.loadingPb = null;
    target.ed_Mobile = null;
    target.ed_AuthCode = null;
    target.bt_GetAuthCode = null;
    target.bt_usr_register = null;

    // Listeners are removed so these views no longer hold callbacks that lead to the target.
    backBtView.setOnClickListener(null);
    backBtView = null;
    loadingPbView.setOnClickListener(null);
    loadingPbView = null;
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
