/*
 * Binds and clears WebNewActivity's commonTbLl field for ButterKnife. The constructor looks up the
 * required commonToolbar view, and unbind sets the field to null.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class WebNewActivity_ViewBinding<T extends WebNewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTbLl = null;

    this.target = null;
  }
}
