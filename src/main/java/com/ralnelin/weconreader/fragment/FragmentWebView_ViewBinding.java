/*
 * Looks up FragmentWebView's swipe layout, web view and progress bar by id and assigns them to its
 * fields, failing if any is missing or of the wrong type. unbind nulls those fields and the
 * target, and throws if it is called a second time.
 */
package com.ralnelin.weconreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.widget.TransitionProgress;
import com.ralnelin.weconreader.widget.X5ObserveWebView;

public class FragmentWebView_ViewBinding<T extends FragmentWebView> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentWebView_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5ObserveWebView.class);
    target.webViewProgress = Utils.findRequiredViewAsType(source, R.id.tp_webView_progress, "field 'webViewProgress'", TransitionProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.webView = null;
    target.webViewProgress = null;

    this.target = null;
  }
}
