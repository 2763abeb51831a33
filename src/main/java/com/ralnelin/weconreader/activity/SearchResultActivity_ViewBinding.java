/*
 * Binds the views of SearchResultActivity. It finds the result list, the loading view and the
 * toolbar container by id, and assigns them to the target. A missing view or a wrong type throws,
 * naming the field. List item clicks are routed to onListItemClick. unbind nulls the fields,
 * detaches the item listener, and throws if it is called a second time.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the item click listener after the target field is nulled.
   */
  private View viewLvSearch;

  @UiThread
  public SearchResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'searchLv' and method 'onListItemClick'");
    target.searchLv = Utils.castView(view, R.id.lv_search, "field 'searchLv'", ListView.class);
    viewLvSearch = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Parent, row view, position and id are passed on unchanged.
        target.onListItemClick(parent, itemView, position, id);
      }
    });
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLv = null;
    target.loadingV = null;
    target.commonTbLl = null;

    ((AdapterView<?>) viewLvSearch).setOnItemClickListener(null);
    viewLvSearch = null;

    this.target = null;
  }
}
