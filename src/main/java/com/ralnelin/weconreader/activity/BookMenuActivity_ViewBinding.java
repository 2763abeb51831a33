/*
 * Wires the BookMenuActivity layout into its fields and routes list clicks to it. The constructor
 * looks up the menu list, the total label and the toolbar in the source view, then attaches item
 * listeners; unbind later reverses every step. The list view is also kept in menuLvView so its
 * listeners can still be removed after the target's field is cleared.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookMenuActivity_ViewBinding<T extends BookMenuActivity> implements Unbinder {
  protected T target;

  private View menuLvView;

  @UiThread
  public BookMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both listeners, because the assignment into view keeps the
    // found ListView for the listener setup below.
    target.menuLv = Utils.castView(view = Utils.findRequiredView(source, R.id.lv_book_menu, "field 'menuLv', method 'onListItemClick', and method 'onListItemLongClick'"), R.id.lv_book_menu, "field 'menuLv'", ListView.class);
    menuLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onListItemClick(parent, itemView, position, id);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The target's return value is passed back, so the target decides whether the long press
        // is consumed, as AdapterView expects.
        return target.onListItemLongClick(parent, itemView, position, id);
      }
    });
    target.menuTotalTv = Utils.findRequiredViewAsType(source, R.id.tv_menu_total, "field 'menuTotalTv'", TextView.class);
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.menuLv = null;
    target.menuTotalTv = null;
    target.commonTbLl = null;

    ((AdapterView<?>) menuLvView).setOnItemClickListener(null);
    ((AdapterView<?>) menuLvView).setOnItemLongClickListener(null);
    menuLvView = null;

    this.target = null;
  }
}
