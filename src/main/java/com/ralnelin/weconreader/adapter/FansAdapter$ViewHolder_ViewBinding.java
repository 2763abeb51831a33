/*
 * ButterKnife binding for FansAdapter.ViewHolder: the constructor finds the avatar ImageView, the
 * name TextView and the level ImageView in the row view and stores them on the holder, failing
 * with the quoted field description if any is missing or of another type. unbind nulls all three
 * fields and the target, and calling it twice throws IllegalStateException.
 */
package com.ralnelin.weconreader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FansAdapter$ViewHolder_ViewBinding<T extends FansAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FansAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivUserFace = Utils.findRequiredViewAsType(source, R.id.iv_UserFace, "field 'ivUserFace'", ImageView.class);
    target.tvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'tvFanName'", TextView.class);
    target.ivFansLv = Utils.findRequiredViewAsType(source, R.id.iv_fansLv, "field 'ivFansLv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserFace = null;
    target.tvFanName = null;
    target.ivFansLv = null;
  }
}
