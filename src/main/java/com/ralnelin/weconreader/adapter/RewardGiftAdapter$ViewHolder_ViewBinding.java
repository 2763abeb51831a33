/*
 * ButterKnife binding for RewardGiftAdapter.ViewHolder: the constructor finds the gift image, the
 * cover image and the gift-name TextView in the row view and stores them on the holder, failing
 * with the quoted field description when any is missing or of the wrong type. unbind clears all
 * three fields and the target, so the holder no longer references the row's views, and calling it
 * a second time throws IllegalStateException.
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

public class RewardGiftAdapter$ViewHolder_ViewBinding<T extends RewardGiftAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RewardGiftAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_RewardGift = Utils.findRequiredViewAsType(source, R.id.iv_RewardGift, "field 'iv_RewardGift'", ImageView.class);
    target.iv_RewardGiftCover = Utils.findRequiredViewAsType(source, R.id.iv_RewardGiftCover, "field 'iv_RewardGiftCover'", ImageView.class);
    target.tv_RewardGiftName = Utils.findRequiredViewAsType(source, R.id.tv_RewardGiftName, "field 'tv_RewardGiftName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_RewardGift = null;
    target.iv_RewardGiftCover = null;
    target.tv_RewardGiftName = null;
  }
}
