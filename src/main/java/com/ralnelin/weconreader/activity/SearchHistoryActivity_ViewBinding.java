/*
 * Binds the views of SearchHistoryActivity when ButterKnife.bind runs on it. The constructor finds
 * each view by id in source, casts it, and assigns it to the matching target field. A missing view
 * or a wrong type throws, and the message names the field. ivHistory and ivClear are wired to
 * OnMenuClick. unbind undoes every assignment and listener, and may run only once.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

import me.kaede.tagview.TagView;

public class SearchHistoryActivity_ViewBinding<T extends SearchHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * The two click views are kept so unbind can detach their listeners after the target fields are
   * nulled.
   */
  private View viewIvHistory;

  private View viewIvClear;

  @UiThread
  public SearchHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagView.class);
    target.rv_SearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_SearchHistory, "field 'rv_SearchHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivHistory, "field 'ivHistory' and method 'OnMenuClick'");
    target.ivHistory = Utils.castView(view, R.id.ivHistory, "field 'ivHistory'", ImageView.class);
    viewIvHistory = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Both images call the same
    // OnMenuClick, which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMenuClick(v);
      }
    });
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.llHistory, "field 'llHistory'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'OnMenuClick'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMenuClick(v);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagView = null;
    target.rv_SearchHistory = null;
    target.ivHistory = null;
    target.llHistory = null;
    target.llSearch = null;
    target.ivClear = null;
    target.nestedScrollView = null;
    target.toolbar = null;

    // Removing the listeners stops the views from keeping a reference back to the activity through
    // the anonymous classes.
    viewIvHistory.setOnClickListener(null);
    viewIvHistory = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;

    this.target = null;
  }
}
