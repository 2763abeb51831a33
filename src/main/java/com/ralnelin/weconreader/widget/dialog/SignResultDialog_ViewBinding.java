/*
 * Binds SignResultDialog's ten view fields from a root view and sends clicks on rlMain to the
 * dialog's onClick, which starts the hide. unbind nulls every field, which the dialog's delayed
 * runnables check for. It also removes the rlMain listener and clears target, so a second call
 * throws.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class SignResultDialog_ViewBinding<T extends SignResultDialog> implements Unbinder {
  protected T target;

  private View rlMainView;

  @UiThread
  public SignResultDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // rlMain is looked up once as a plain View and kept in rlMainView, so that unbind can detach
    // the listener.
    View view = Utils.findRequiredView(source, R.id.rl_main, "field 'rlMain' and method 'onClick'");
    target.rlMain = Utils.castView(view, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    rlMainView = view;
    // Debounced against rapid repeat taps, and hideResult also ignores repeats once a hide is
    // running.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Each required lookup throws if the layout lacks the id or holds a view of another type.
    target.ivSignCircle1 = Utils.findRequiredViewAsType(source, R.id.iv_sign_circle_1, "field 'ivSignCircle1'", ImageView.class);
    target.ivSignCircle2 = Utils.findRequiredViewAsType(source, R.id.iv_sign_circle_2, "field 'ivSignCircle2'", ImageView.class);
    target.rlSignBook = Utils.findRequiredViewAsType(source, R.id.rl_sign_book, "field 'rlSignBook'", RelativeLayout.class);
    target.ivSignBook = Utils.findRequiredViewAsType(source, R.id.iv_sign_book, "field 'ivSignBook'", ImageView.class);
    target.ivSignLeaf = Utils.findRequiredViewAsType(source, R.id.iv_sign_leaf, "field 'ivSignLeaf'", ImageView.class);
    target.ivSignBookTip = Utils.findRequiredViewAsType(source, R.id.iv_sign_book_tip, "field 'ivSignBookTip'", ImageView.class);
    target.ivSignStar = Utils.findRequiredViewAsType(source, R.id.iv_SignStar, "field 'ivSignStar'", ImageView.class);
    target.tvSignIntegral = Utils.findRequiredViewAsType(source, R.id.tv_sign_integral, "field 'tvSignIntegral'", TextView.class);
    target.ivSignSuccess = Utils.findRequiredViewAsType(source, R.id.iv_sign_success, "field 'ivSignSuccess'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlMain = null;
    target.ivSignCircle1 = null;
    target.ivSignCircle2 = null;
    target.rlSignBook = null;
    target.ivSignBook = null;
    target.ivSignLeaf = null;
    target.ivSignBookTip = null;
    target.ivSignStar = null;
    target.tvSignIntegral = null;
    target.ivSignSuccess = null;

    // The listener captures target, so removing it releases the dialog.
    rlMainView.setOnClickListener(null);
    rlMainView = null;

    this.target = null;
  }
}
