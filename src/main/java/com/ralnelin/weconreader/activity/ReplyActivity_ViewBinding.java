/*
 * Binds ReplyActivity's four view fields by id and routes clicks on ll_Publish to publish through
 * a debouncing listener. unbind nulls the fields, removes that listener and throws if called
 * twice.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class ReplyActivity_ViewBinding<T extends ReplyActivity> implements Unbinder {
  protected T target;

  /**
   * ll_Publish has no field in the activity; this reference exists only so unbind can remove its
   * listener.
   */
  private View publishView;

  @UiThread
  public ReplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.root_top = Utils.findRequiredViewAsType(source, R.id.root_top, "field 'root_top'", LinearLayout.class);
    target.ed_PublishContent = Utils.findRequiredViewAsType(source, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
    target.vp_FacePanel = Utils.findRequiredViewAsType(source, R.id.vp_FacePanel, "field 'vp_FacePanel'", ViewPager.class);
    target.ll_FacePanelDotList = Utils.findRequiredViewAsType(source, R.id.ll_FacePanelDotList, "field 'll_FacePanelDotList'", LinearLayout.class);
    View view;
    // Throws if the layout has no ll_Publish view.
    view = Utils.findRequiredView(source, R.id.ll_Publish, "method 'publish'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root_top = null;
    target.ed_PublishContent = null;
    target.vp_FacePanel = null;
    target.ll_FacePanelDotList = null;

    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
