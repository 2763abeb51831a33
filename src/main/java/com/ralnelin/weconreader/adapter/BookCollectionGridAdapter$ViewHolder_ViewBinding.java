/*
 * Wires the view fields of a BookCollectionGridAdapter.ViewHolder to views in one inflated grid
 * cell, and clears them again. The constructor finds each view by id in source and stores it in
 * the matching holder field. unbind sets those fields and the stored target back to null.
 */
package com.ralnelin.weconreader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookCollectionGridAdapter$ViewHolder_ViewBinding<T extends BookCollectionGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BookCollectionGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that message.
    target.ll_BookCollection = Utils.findRequiredViewAsType(source, R.id.ll_book_collection, "field 'll_BookCollection'", LinearLayout.class);
    target.bookIv = Utils.findRequiredViewAsType(source, R.id.iv_book_collection, "field 'bookIv'", ImageView.class);
    target.iv_BookCollectionState = Utils.findRequiredViewAsType(source, R.id.iv_BookCollectionState, "field 'iv_BookCollectionState'", ImageView.class);
    target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'bookNameTv'", TextView.class);
    target.cover_layer_root = Utils.findRequiredViewAsType(source, R.id.cover_layer_root, "field 'cover_layer_root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_BookCollection = null;
    target.bookIv = null;
    target.iv_BookCollectionState = null;
    target.bookNameTv = null;
    target.cover_layer_root = null;

    this.target = null;
  }
}
