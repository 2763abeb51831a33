/*
 * Connects FragmentUser's @BindView fields and @OnClick methods to the inflated layout.
 * ButterKnife.bind creates this object, and its constructor looks up each id in source, casts the
 * view and stores it in the fragment. Clickable views get a DebouncingOnClickListener that
 * forwards to onClickUserInfo, onViewClicked or onClickCard. Each such view is also kept in a
 * private field so that unbind can detach its listener. unbind clears the fragment's fields,
 * removes the listeners and drops the target, and it can run only once.
 */
package com.ralnelin.weconreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.ralnelin.weconreader.R;

public class FragmentUser_ViewBinding<T extends FragmentUser> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  private View viewUserInfoRl;

  private View viewRlMyAccount;

  private View viewRlConsume;

  private View viewRlUserGuide;

  private View viewRlSetting;

  /**
   * tv_Recharge_Tip has a click handler but no field in the fragment, so this reference is the
   * only handle unbind has for removing its listener.
   */
  private View viewRechargeTip;

  @UiThread
  public FragmentUser_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view has the
    // wrong type, so the layout must contain every one of these views.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userGreetings = Utils.findRequiredViewAsType(source, R.id.user_greetings, "field 'userGreetings'", TextView.class);
    target.userMoreIv = Utils.findRequiredViewAsType(source, R.id.user_more_iv, "field 'userMoreIv'", ImageView.class);
    target.userFace = Utils.findRequiredViewAsType(source, R.id.user_face, "field 'userFace'", ShapedImageView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
    target.userFaceRl = Utils.findRequiredViewAsType(source, R.id.user_face_rl, "field 'userFaceRl'", RelativeLayout.class);
    // A view that has both a field and a click method is looked up once, cast for the field, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.user_info_rl, "field 'userInfoRl' and method 'onClickUserInfo'");
    target.userInfoRl = Utils.castView(view, R.id.user_info_rl, "field 'userInfoRl'", RelativeLayout.class);
    viewUserInfoRl = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread has processed
    // the previous one, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo();
      }
    });
    target.userMyAccountForward = Utils.findRequiredViewAsType(source, R.id.user_MyAccount_forward, "field 'userMyAccountForward'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_MyAccount, "field 'rlMyAccount' and method 'onViewClicked'");
    target.rlMyAccount = Utils.castView(view, R.id.rl_MyAccount, "field 'rlMyAccount'", RelativeLayout.class);
    viewRlMyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userConsumeForward = Utils.findRequiredViewAsType(source, R.id.user_Consume_forward, "field 'userConsumeForward'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_Consume, "field 'rlConsume' and method 'onViewClicked'");
    target.rlConsume = Utils.castView(view, R.id.rl_Consume, "field 'rlConsume'", RelativeLayout.class);
    viewRlConsume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_UserGuide, "field 'rlUserGuide' and method 'onClickCard'");
    target.rlUserGuide = Utils.castView(view, R.id.rl_UserGuide, "field 'rlUserGuide'", RelativeLayout.class);
    viewRlUserGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClickCard'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    viewRlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(p0);
      }
    });
    target.userCard_label = Utils.findRequiredViewAsType(source, R.id.userCard_label, "field 'userCard_label'", TextView.class);
    // Only a listener is attached here; the text view itself is not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_Recharge_Tip, "method 'onViewClicked'");
    viewRechargeTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNameTv = null;
    target.userGreetings = null;
    target.userMoreIv = null;
    target.userFace = null;
    target.userLevelTv = null;
    target.userFaceRl = null;
    target.userInfoRl = null;
    target.userMyAccountForward = null;
    target.rlMyAccount = null;
    target.userConsumeForward = null;
    target.rlConsume = null;
    target.rlUserGuide = null;
    target.rlSetting = null;
    target.userCard_label = null;

    // Removing the listeners means the views no longer hold the fragment through these callbacks.
    viewUserInfoRl.setOnClickListener(null);
    viewUserInfoRl = null;
    viewRlMyAccount.setOnClickListener(null);
    viewRlMyAccount = null;
    viewRlConsume.setOnClickListener(null);
    viewRlConsume = null;
    viewRlUserGuide.setOnClickListener(null);
    viewRlUserGuide = null;
    viewRlSetting.setOnClickListener(null);
    viewRlSetting = null;
    viewRechargeTip.setOnClickListener(null);
    viewRechargeTip = null;

    this.target = null;
  }
}
