/*
 * Links ReadHistoryActivity's annotated fields to views in the inflated layout and routes list
 * item clicks to onListItemClick. The constructor looks up each required view, and ButterKnife's
 * Utils reports an error naming the field if the id is missing or the type differs. unbind
 * reverses this once, clearing the fields and the click listener, and throws on a second call.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class ReadHistoryActivity_ViewBinding<T extends ReadHistoryActivity> implements Unbinder {
  protected T target;

  private View historyListView;

  @UiThread
  public ReadHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_History, "field 'lv_History' and method 'onListItemClick'");
    target.lv_History = Utils.castView(view, R.id.lv_History, "field 'lv_History'", ListView.class);
    // Kept here only so unbind can detach the item click listener after the activity's field is
    // cleared.
    historyListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onListItemClick(parent, itemView, position, id);
      }
    });
    target.rl_Error = Utils.findRequiredViewAsType(source, R.id.rl_Error, "field 'rl_Error'", RelativeLayout.class);
    target.tv_ErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tv_ErrorMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_History = null;
    target.rl_Error = null;
    target.tv_ErrorMsg = null;

    ((AdapterView<?>) historyListView).setOnItemClickListener(null);
    historyListView = null;

    this.target = null;
  }
}
