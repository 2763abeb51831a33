/*
 * Wires EditMobileDialog's ed_Mobile field to the ed_Nickname view in a given root and clears it
 * again on unbind.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class EditMobileDialog_ViewBinding<T extends EditMobileDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditMobileDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view is not an EditText.
    target.ed_Mobile = Utils.findRequiredViewAsType(source, R.id.ed_Nickname, "field 'ed_Mobile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_Mobile = null;

    this.target = null;
  }
}
