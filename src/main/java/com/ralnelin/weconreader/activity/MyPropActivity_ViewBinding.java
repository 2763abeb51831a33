/*
 * Binds the three views that MyPropActivity uses — the list, the refresh layout and the loading
 * view — into its fields, and clears them again in unbind. Each lookup is required, so a layout
 * without one of these ids fails at bind time. The binding has no click listeners, so unbind only
 * nulls fields; calling it a second time throws.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class MyPropActivity_ViewBinding<T extends MyPropActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyPropActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    // The loading view is bound as a plain View, because the activity only hides it.
    target.v_loading = Utils.findRequiredView(source, R.id.v_loading, "field 'v_loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard stops a second unbind, since target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;
    target.swlRefresh = null;
    target.v_loading = null;

    this.target = null;
  }
}
