/*
 * Fills the bind form's two button fields and two view arrays, and sends clicks on both buttons to
 * onMenuClick. Each button is also kept privately so unbind can remove its listener. unbind runs
 * once and a second call throws.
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

public class BindVisitorAccountActivity_ViewBinding<T extends BindVisitorAccountActivity> implements Unbinder {
  protected T target;

  private View getAuthCodeView;

  private View usrAlertView;

  @UiThread
  public BindVisitorAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The get-code button is both a field and a click source, so one lookup serves both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode' and method 'onMenuClick'");
    target.bt_GetAuthCode = Utils.castView(view, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode'", Button.class);
    getAuthCodeView = view;
    // The debouncing listener ignores a fast second tap, so one tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    // The submit button is bound the same way, so a double tap does not start two bind tasks.
    view = Utils.findRequiredView(source, R.id.bt_usr_alert, "field 'bt_usrAlert' and method 'onMenuClick'");
    target.bt_usrAlert = Utils.castView(view, R.id.bt_usr_alert, "field 'bt_usrAlert'", Button.class);
    usrAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    // The argument order sets the index meaning (0 mobile, 1 auth code, 2 password), and
    // onMenuClick relies on it, so reordering these lines would swap the fields it validates.
    target.edViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edViews'", EditText.class));
    // Labels follow the same order as the inputs, which keeps each label paired with its field.
    target.tvViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.bind_tvMobile, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bind_tvAutoCode, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bind_tvPwd, "field 'tvViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_GetAuthCode = null;
    target.bt_usrAlert = null;
    target.edViews = null;
    target.tvViews = null;

    // Both listeners capture target, so they are detached before the view references are dropped.
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    usrAlertView.setOnClickListener(null);
    usrAlertView = null;

    this.target = null;
  }
}
