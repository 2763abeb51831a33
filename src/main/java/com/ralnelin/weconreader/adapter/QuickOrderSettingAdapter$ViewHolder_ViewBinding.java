/*
 * ButterKnife binding for QuickOrderSettingAdapter.ViewHolder: the constructor finds the book-name
 * TextView and the cross ImageView in the row view and assigns them to the holder, failing with
 * the quoted field description when a view is missing or of the wrong type. unbind clears both
 * fields and the target, and throws IllegalStateException if called again.
 */
package com.ralnelin.weconreader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class QuickOrderSettingAdapter$ViewHolder_ViewBinding<T extends QuickOrderSettingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuickOrderSettingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.iv_Cross = Utils.findRequiredViewAsType(source, R.id.iv_Cross, "field 'iv_Cross'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_BookName = null;
    target.iv_Cross = null;
  }
}
