/*
 * Binds FeedbackActivity's five view fields and sends clicks on the send view to onClickSend
 * through a DebouncingOnClickListener. unbind clears the fields and the listener. sendView keeps
 * its own reference to the send view, so the listener can be detached after target.tvSend has been
 * nulled.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View sendView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.edInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'edInput'", EditText.class);
    // A missing tv_send id throws here, and the message names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClickSend'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one's
    // reset has run, so onClickSend sees only one of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    target.ll_DevPanel = Utils.findRequiredView(source, R.id.ll_DevPanel, "field 'll_DevPanel'");
    target.tv_Info = Utils.findRequiredViewAsType(source, R.id.tv_Info, "field 'tv_Info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;
    target.edInput = null;
    target.tvSend = null;
    target.ll_DevPanel = null;
    target.tv_Info = null;

    // This must come before sendView is nulled, or the listener and its reference to target would
    // stay on the view.
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
