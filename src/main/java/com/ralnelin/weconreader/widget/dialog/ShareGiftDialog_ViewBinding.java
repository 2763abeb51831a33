/*
 * Binds ShareGiftDialog's submit button from a root view and forwards its clicks, with the clicked
 * view, to the dialog's onClick. unbind nulls the field and removes the listener, and it throws if
 * called again.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class ShareGiftDialog_ViewBinding<T extends ShareGiftDialog> implements Unbinder {
  protected T target;

  private View buttonSubmitView;

  @UiThread
  public ShareGiftDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // One lookup supplies both the typed field and the view that gets the click listener, and it
    // throws if the id is missing.
    View view = Utils.findRequiredView(source, R.id.button_Submit, "field 'button_Submit' and method 'onClick'");
    target.button_Submit = Utils.castView(view, R.id.button_Submit, "field 'button_Submit'", Button.class);
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button_Submit = null;

    // Dropping the listener releases the captured target.
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;

    this.target = null;
  }
}
