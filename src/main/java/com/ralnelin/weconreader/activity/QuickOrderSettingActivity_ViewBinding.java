/*
 * Connects QuickOrderSettingActivity's list and toolbar fields to views found under a source view,
 * and clears them again on unbind.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class QuickOrderSettingActivity_ViewBinding<T extends QuickOrderSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuickOrderSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is missing from the layout, instead of
    // leaving the field null.
    target.lv_QuickOrder = Utils.findRequiredViewAsType(source, R.id.lv_QuickOrder, "field 'lv_QuickOrder'", ListView.class);
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_QuickOrder = null;
    target.commonTbLl = null;

    this.target = null;
  }
}
