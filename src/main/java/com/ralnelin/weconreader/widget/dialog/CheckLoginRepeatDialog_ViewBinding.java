/*
 * Binds CheckLoginRepeatDialog's content TextView from the inflated view and clears it in unbind.
 * findRequiredViewAsType throws if dg_content is missing or not a TextView. A second unbind throws
 * because target is already null.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class CheckLoginRepeatDialog_ViewBinding<T extends CheckLoginRepeatDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CheckLoginRepeatDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_Content = Utils.findRequiredViewAsType(source, R.id.dg_content, "field 'tv_Content'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_Content = null;

    this.target = null;
  }
}
