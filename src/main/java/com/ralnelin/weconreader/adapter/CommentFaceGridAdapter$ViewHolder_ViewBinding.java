/*
 * ButterKnife binding for CommentFaceGridAdapter.ViewHolder: the constructor looks up iv_Face in
 * the row view and assigns it, failing with the quoted field description if the view is missing or
 * of another type. unbind clears the field and the target, and a second call throws
 * IllegalStateException.
 */
package com.ralnelin.weconreader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class CommentFaceGridAdapter$ViewHolder_ViewBinding<T extends CommentFaceGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFaceGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_Face = Utils.findRequiredViewAsType(source, R.id.iv_Face, "field 'iv_Face'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_Face = null;
  }
}
