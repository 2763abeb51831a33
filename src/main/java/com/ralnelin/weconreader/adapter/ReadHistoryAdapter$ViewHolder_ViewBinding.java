/*
 * ButterKnife binding for ReadHistoryAdapter.ViewHolder: the constructor finds the book-name and
 * current-chapter TextViews in the row view and assigns them to the holder, failing with the
 * quoted field description if either is missing or not a TextView. unbind nulls both fields and
 * the target, and a second call throws IllegalStateException.
 */
package com.ralnelin.weconreader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class ReadHistoryAdapter$ViewHolder_ViewBinding<T extends ReadHistoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReadHistoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.tv_CurrentMenu = Utils.findRequiredViewAsType(source, R.id.tv_CurrentMenu, "field 'tv_CurrentMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_BookName = null;
    target.tv_CurrentMenu = null;
  }
}
