/*
 * Connects BookReadOtherUi's annotated fields to the views under a given source view and routes
 * clicks on its two panels to its onClick. The constructor looks up each id and throws if a view
 * is missing or has the wrong type. unbind clears the fields and both click listeners, and can run
 * only once.
 */
package com.ralnelin.weconreader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookReadOtherUi_ViewBinding<T extends BookReadOtherUi> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener from this view after the target's field has been
   * cleared.
   */
  private View recommendPanelView;

  private View bookInfoPanelView;

  @UiThread
  public BookReadOtherUi_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The banner view is assigned to the field and given a debouncing listener, which ignores
    // clicks until it re-enables itself on the main thread and otherwise forwards them to
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.rl_RecommendPanel, "field 'rl_BookRecommendPanel' and method 'onClick'");
    target.rl_BookRecommendPanel = Utils.castView(view, R.id.rl_RecommendPanel, "field 'rl_BookRecommendPanel'", RelativeLayout.class);
    recommendPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_RecommendText = Utils.findRequiredViewAsType(source, R.id.tv_RecommendText, "field 'tv_RecommendText'", TextView.class);
    // Same pattern as the recommendation banner, so both panels share one onClick, which tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_BookInfoPanel, "field 'rl_BookInfoPanel' and method 'onClick'");
    target.rl_BookInfoPanel = Utils.castView(view, R.id.rl_BookInfoPanel, "field 'rl_BookInfoPanel'", RelativeLayout.class);
    bookInfoPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views only display data and get no listener.
    target.iv_BookInfoWebFace = Utils.findRequiredViewAsType(source, R.id.iv_BookInfoWebFace, "field 'iv_BookInfoWebFace'", ImageView.class);
    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.tv_BookInfoAuthor = Utils.findRequiredViewAsType(source, R.id.tv_BookInfoAuthor, "field 'tv_BookInfoAuthor'", TextView.class);
    target.tv_BookInfoWordCount = Utils.findRequiredViewAsType(source, R.id.tv_BookInfoWordCount, "field 'tv_BookInfoWordCount'", TextView.class);
    target.tv_BookInfoCopyright1 = Utils.findRequiredViewAsType(source, R.id.tv_BookInfoCopyright1, "field 'tv_BookInfoCopyright1'", TextView.class);
    target.tv_BookInfoCopyright2 = Utils.findRequiredViewAsType(source, R.id.tv_BookInfoCopyright2, "field 'tv_BookInfoCopyright2'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first call clears target at its end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_BookRecommendPanel = null;
    target.tv_RecommendText = null;
    target.rl_BookInfoPanel = null;
    target.iv_BookInfoWebFace = null;
    target.tv_BookName = null;
    target.tv_BookInfoAuthor = null;
    target.tv_BookInfoWordCount = null;
    target.tv_BookInfoCopyright1 = null;
    target.tv_BookInfoCopyright2 = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding a
    // reference to it after unbinding.
    recommendPanelView.setOnClickListener(null);
    recommendPanelView = null;
    bookInfoPanelView.setOnClickListener(null);
    bookInfoPanelView = null;

    this.target = null;
  }
}
