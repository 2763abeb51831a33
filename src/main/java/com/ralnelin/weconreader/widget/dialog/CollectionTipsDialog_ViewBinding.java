/*
 * Wires CollectionTipsDialog's five view fields and its two click handlers from the inflated view.
 * The two clickable layouts are kept in fields so unbind can remove their listeners. unbind nulls
 * every bound field and throws if called twice. Each lookup throws when its view is missing or has
 * the wrong type.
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

public class CollectionTipsDialog_ViewBinding<T extends CollectionTipsDialog> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the book-tip click listener.
   */
  private View bookTipsView;

  private View eggTipsView;

  @UiThread
  public CollectionTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llCollectionBookTips = Utils.findRequiredViewAsType(source, R.id.ll_collection_book_tips, "field 'llCollectionBookTips'", LinearLayout.class);
    target.tvCollectionEggTips = Utils.findRequiredViewAsType(source, R.id.tv_collection_egg_tips, "field 'tvCollectionEggTips'", TextView.class);
    target.tvCollectionHistoryTips = Utils.findRequiredViewAsType(source, R.id.tv_collection_history_tips, "field 'tvCollectionHistoryTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips' and method 'onClickCollectionBookTips'");
    target.rlCollectionBookTips = Utils.castView(view, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips'", RelativeLayout.class);
    bookTipsView = view;
    // DebouncingOnClickListener ignores a click that arrives before its re-enable runs on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCollectionBookTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collection_egg_tips, "field 'rlCollectionEggTips' and method 'onClickEggTips'");
    target.rlCollectionEggTips = Utils.castView(view, R.id.rl_collection_egg_tips, "field 'rlCollectionEggTips'", RelativeLayout.class);
    eggTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEggTips();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.llCollectionBookTips = null;
    target.tvCollectionEggTips = null;
    target.tvCollectionHistoryTips = null;
    target.rlCollectionBookTips = null;
    target.rlCollectionEggTips = null;

    // Removing the listeners stops late clicks from calling into the cleared target.
    bookTipsView.setOnClickListener(null);
    bookTipsView = null;
    eggTipsView.setOnClickListener(null);
    eggTipsView = null;

    this.target = null;
  }
}
