/*
 * Binds EditCouponCodeDialog's coupon EditText from the inflated view and clears it in unbind. The
 * lookup throws if ed_CouponCode is missing or not an EditText, and unbinding twice throws.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class EditCouponCodeDialog_ViewBinding<T extends EditCouponCodeDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditCouponCodeDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.ed_CouponCode = Utils.findRequiredViewAsType(source, R.id.ed_CouponCode, "field 'ed_CouponCode'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ed_CouponCode = null;

    this.target = null;
  }
}
