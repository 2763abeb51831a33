/*
 * Assigns EditNicknameDialog's ed_Nickname field from a root view on construction and clears it on
 * unbind.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class EditNicknameDialog_ViewBinding<T extends EditNicknameDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditNicknameDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Fails immediately if the view is absent or is not an EditText.
    target.ed_Nickname = Utils.findRequiredViewAsType(source, R.id.ed_Nickname, "field 'ed_Nickname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_Nickname = null;

    this.target = null;
  }
}
