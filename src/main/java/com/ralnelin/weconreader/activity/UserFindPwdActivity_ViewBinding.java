/*
 * Binds UserFindPwdActivity's fields to its layout: single views by id, and the edit fields and
 * labels as four-element arrays in a fixed order. Only the get-code and submit buttons get a
 * listener, which forwards to onMenuClick, and those two views are kept so unbind can detach them.
 * unbind clears every bound field on the target and then the listeners, and throws
 * IllegalStateException if called a second time.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class UserFindPwdActivity_ViewBinding<T extends UserFindPwdActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind clears it.
   */
  protected T target;

  private View getAuthCodeView;

  private View registerView;

  @UiThread
  public UserFindPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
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
    // commonTbLl is declared as a plain View, so the lookup needs no cast.
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    // arrayOf keeps argument order, fixing edViews[0] as ed_Mobile through edViews[3] as
    // affirm_password; reordering these lines would change which field the activity reads as the
    // number or the password.
    target.edViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.affirm_password, "field 'edViews'", EditText.class));
    // Labels follow the same row order as edViews.
    target.tvViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvAuthCode, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPwd, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvNewPwd, "field 'tvViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_GetAuthCode = null;
    target.bt_usr_register = null;
    target.commonTbLl = null;
    // The arrays are dropped whole, since the views inside them carry no listeners to remove.
    target.edViews = null;
    target.tvViews = null;

    // Only the two clickable views had listeners, so only they need them removed.
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
