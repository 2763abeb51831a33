/*
 * Puts the settings screen's toolbar view into the activity field and later clears it; unbind may
 * run only once, and a second call throws IllegalStateException.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class APPSettingActivity_ViewBinding<T extends APPSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public APPSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails when the layout has no commonToolbar view, and the quoted text names
    // the field in that error.
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTbLl = null;

    this.target = null;
  }
}
