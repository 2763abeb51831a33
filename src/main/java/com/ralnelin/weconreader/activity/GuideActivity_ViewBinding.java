/*
 * Binds GuideActivity's two pictures and login panel, routes clicks on each of them to
 * onMenuClick, and undoes both the bindings and the listeners on unbind.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View boyView;
  private View girlView;
  private View loginPanelView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException naming the field and the method if the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_Boy, "field 'iv_Boy' and method 'onMenuClick'");
    target.iv_Boy = Utils.castView(view, R.id.iv_Boy, "field 'iv_Boy'", ImageView.class);
    boyView = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable has run, so
    // a fast double tap reaches onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Girl, "field 'iv_Girl' and method 'onMenuClick'");
    target.iv_Girl = Utils.castView(view, R.id.iv_Girl, "field 'iv_Girl'", ImageView.class);
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginPanel, "field 'loginPanel' and method 'onMenuClick'");
    target.loginPanel = Utils.castView(view, R.id.loginPanel, "field 'loginPanel'", LinearLayout.class);
    loginPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_Boy = null;
    target.iv_Girl = null;
    target.loginPanel = null;

    // Each anonymous listener holds the target, so removing the listeners keeps the views from
    // referencing the activity after unbind.
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    loginPanelView.setOnClickListener(null);
    loginPanelView = null;

    this.target = null;
  }
}
