/*
 * Fills the activity's recyclerView_Content field from the given root view when bound, and throws
 * if that id is missing or is not a RecyclerView. unbind clears the field again.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FinishReadingActivity_ViewBinding<T extends FinishReadingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FinishReadingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView_Content = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'recyclerView_Content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView_Content = null;

    this.target = null;
  }
}
