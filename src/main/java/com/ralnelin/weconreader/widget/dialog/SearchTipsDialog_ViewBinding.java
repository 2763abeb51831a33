/*
 * Binds SearchTipsDialog's four view fields from a root view and routes clicks on the book tip
 * container to the dialog's onClick. The clickable view is kept in its own field so that unbind
 * can remove the listener after the target's fields are nulled. A second unbind throws.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class SearchTipsDialog_ViewBinding<T extends SearchTipsDialog> implements Unbinder {
  protected T target;

  private View rlCollectionBookTipsView;

  @UiThread
  public SearchTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.rlCollectionEggTips = Utils.findRequiredViewAsType(source, R.id.rl_collection_egg_tips, "field 'rlCollectionEggTips'", RelativeLayout.class);
    // Looked up once as a plain View, so the same reference serves both the cast field and the
    // click listener.
    View view = Utils.findRequiredView(source, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips' and method 'onClick'");
    target.rlCollectionBookTips = Utils.castView(view, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips'", RelativeLayout.class);
    rlCollectionBookTipsView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.llCollectionBookTips = Utils.findRequiredViewAsType(source, R.id.ll_collection_book_tips, "field 'llCollectionBookTips'", LinearLayout.class);
    target.tvCollectionHistoryTips = Utils.findRequiredViewAsType(source, R.id.tv_collection_history_tips, "field 'tvCollectionHistoryTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCollectionEggTips = null;
    target.rlCollectionBookTips = null;
    target.llCollectionBookTips = null;
    target.tvCollectionHistoryTips = null;

    // The listener captures target, so clearing it releases the dialog.
    rlCollectionBookTipsView.setOnClickListener(null);
    rlCollectionBookTipsView = null;

    this.target = null;
  }
}
