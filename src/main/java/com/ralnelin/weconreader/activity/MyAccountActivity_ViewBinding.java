/*
 * Binds the views of a MyAccountActivity layout into the activity's fields and sends clicks on six
 * views to the activity's single onClick method. The constructor looks up each view by id in the
 * source view; ButterKnife's required lookups throw if an id is missing or the view has the wrong
 * type. The clickable views are also kept in this object's private fields so that unbind can
 * detach their listeners. The binder is used once: construct it, then call unbind at most once,
 * since a second call throws.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

/**
 * T lets the same binding serve MyAccountActivity and its subclasses, because every field it
 * writes is declared on MyAccountActivity.
 */
public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields holds a view that got a click listener, so unbind can clear that
   * listener without looking the view up again.
   */
  private View viewEditAvatar;

  private View viewEditNickname;

  private View viewSex;

  private View viewBirthday;

  private View viewEditMobile;

  private View viewLogout;

  /**
   * Runs on the UI thread, and the source must already contain every listed id, because each
   * lookup is required.
   */
  @UiThread
  public MyAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_UserFace = Utils.findRequiredViewAsType(source, R.id.iv_UserFace, "field 'iv_UserFace'", ImageView.class);
    target.tv_Nickname = Utils.findRequiredViewAsType(source, R.id.tv_Nickname, "field 'tv_Nickname'", TextView.class);
    target.tv_Sex = Utils.findRequiredViewAsType(source, R.id.tv_Sex, "field 'tv_Sex'", TextView.class);
    target.tv_Birthday = Utils.findRequiredViewAsType(source, R.id.tv_Birthday, "field 'tv_Birthday'", TextView.class);
    target.tv_Mobile = Utils.findRequiredViewAsType(source, R.id.tv_Mobile, "field 'tv_Mobile'", TextView.class);
    target.ll_RegisterTypePanel = Utils.findRequiredViewAsType(source, R.id.ll_RegisterTypePanel, "field 'll_RegisterTypePanel'", LinearLayout.class);
    target.iv_RegisterType = Utils.findRequiredViewAsType(source, R.id.iv_RegisterType, "field 'iv_RegisterType'", ImageView.class);
    target.userAccountId = Utils.findRequiredViewAsType(source, R.id.user_account_id, "field 'userAccountId'", TextView.class);
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    // The description string names the method only, since this view is not stored on the activity
    // and is just a click target.
    view = Utils.findRequiredView(source, R.id.rl_EditAvatar, "method 'onClick'");
    viewEditAvatar = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before the click reaches the
    // activity, which then tells the six views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_EditNickname, "method 'onClick'");
    viewEditNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Sex, "method 'onClick'");
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Birthday, "method 'onClick'");
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_EditMobile, "method 'onClick'");
    viewEditMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_Logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one so the activity's fields and listeners are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so this guard makes a second unbind fail loudly
    // instead of acting on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_UserFace = null;
    target.tv_Nickname = null;
    target.tv_Sex = null;
    target.tv_Birthday = null;
    target.tv_Mobile = null;
    target.ll_RegisterTypePanel = null;
    target.iv_RegisterType = null;
    target.userAccountId = null;
    target.commonTbLl = null;

    // Each listener is an anonymous object that holds the activity, so it is removed before the
    // view reference is dropped.
    viewEditAvatar.setOnClickListener(null);
    viewEditAvatar = null;
    viewEditNickname.setOnClickListener(null);
    viewEditNickname = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewEditMobile.setOnClickListener(null);
    viewEditMobile = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
