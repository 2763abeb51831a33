/*
 * Looks up the rank list screen's views in the source view and stores them in the activity's
 * fields, and sends clicks on the error view to the activity's onClick. The error view is also
 * kept in rlErrorView so its listener can be removed in unbind after the field is cleared.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookRankListActivity_ViewBinding<T extends BookRankListActivity> implements Unbinder {
  protected T target;

  private View rlErrorView;

  @UiThread
  public BookRankListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tvErrorMsg'", TextView.class);
    View view;
    // One lookup serves both the rlError field and the click listener; the assignment into view
    // keeps the found view for the listener below.
    target.rlError = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_Error, "field 'rlError' and method 'onClick'"), R.id.rl_Error, "field 'rlError'", RelativeLayout.class);
    rlErrorView = view;
    // Butter Knife's debouncing listener filters out rapid repeat clicks, so a quick double tap
    // starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.rvContent = null;
    target.swlRefresh = null;
    target.tvErrorMsg = null;
    target.rlError = null;
    target.loadingV = null;

    // The listener is removed through the saved view, because target.rlError is already null at
    // this point.
    rlErrorView.setOnClickListener(null);
    rlErrorView = null;

    this.target = null;
  }
}
