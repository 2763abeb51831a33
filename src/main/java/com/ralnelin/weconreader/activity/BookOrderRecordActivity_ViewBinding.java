/*
 * Looks up the order record screen's refresh layout, list, loading view and toolbar in the source
 * view and stores them in the activity's fields; unbind sets them back to null and can run only
 * once.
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

public class BookOrderRecordActivity_ViewBinding<T extends BookOrderRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookOrderRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the layout, and the typed lookups also check the
    // view's class.
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.rv_OrderRecord = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'rv_OrderRecord'", RecyclerView.class);
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swlRefresh = null;
    target.rv_OrderRecord = null;
    target.loadingV = null;
    target.commonTbLl = null;

    this.target = null;
  }
}
