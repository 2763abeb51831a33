/*
 * Wires the three header buttons of the finish-reading screen to the holder's onMenuClick handler
 * and later removes that wiring. The constructor finds each button by id in the given root view
 * and keeps a reference to it. It then installs a DebouncingOnClickListener on each button that
 * passes the tapped view on. unbind clears the listeners, the button references and the target, so
 * it may run only once.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FinishReadingActivity$HeadViewHolder_ViewBinding<T extends FinishReadingActivity.HeadViewHolder> implements Unbinder {
  protected T target;

  private View recommendButton;

  private View rewardButton;

  private View whipButton;

  @UiThread
  public FinishReadingActivity$HeadViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the string only names the handler
    // in that error message.
    view = Utils.findRequiredView(source, R.id.bt_Recommend, "method 'onMenuClick'");
    recommendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_Reward, "method 'onMenuClick'");
    rewardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_Whip, "method 'onMenuClick'");
    whipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching the nulled button
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    recommendButton.setOnClickListener(null);
    recommendButton = null;
    rewardButton.setOnClickListener(null);
    rewardButton = null;
    whipButton.setOnClickListener(null);
    whipButton = null;

    this.target = null;
  }
}
