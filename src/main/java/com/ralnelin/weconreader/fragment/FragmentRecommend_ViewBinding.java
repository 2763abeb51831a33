/*
 * Connects FragmentRecommend's bound view fields to the views of an inflated layout and sends
 * clicks on the search container to OnMenuClick. The constructor looks up each view by id and
 * assigns it to the target's field; unbind nulls those fields, removes the click listener and
 * clears target, so it can run only once per binding.
 */
package com.ralnelin.weconreader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FragmentRecommend_ViewBinding<T extends FragmentRecommend> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View clickView;

  @UiThread
  public FragmentRecommend_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the string names the field in
    // the error raised when it does not.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rvRecommend, "field 'rvRecommend'", RecyclerView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.searchHint, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSearch, "field 'rlSearch' and method 'OnMenuClick'");
    target.rlSearch = Utils.castView(view, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    clickView = view;
    // The debouncing listener passes clicks on the search container to OnMenuClick while ignoring
    // rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMenuClick(v);
      }
    });
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rvRecommend = null;
    target.tvSearch = null;
    target.rlSearch = null;
    target.loadingV = null;
    target.swl_Refresh = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
