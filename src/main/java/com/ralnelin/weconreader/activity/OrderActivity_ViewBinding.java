/*
 * Binds OrderActivity's text views, checkbox, toolbar and two submit buttons into its fields, and
 * sends clicks on both buttons to onMenuClick. Each lookup is required, so a layout without one of
 * these ids fails at bind time. The two buttons are also kept in private fields so unbind can
 * remove their listeners. unbind nulls every field it set and throws if it is called a second
 * time.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

/**
 * T lets subclasses of OrderActivity reuse this binding, because all bound fields are declared on
 * OrderActivity.
 */
public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the listener on each submit button.
   */
  private View viewSubmitOrder;

  private View viewSubmitOrderAll;

  @UiThread
  public OrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cb_AutoBuy = Utils.findRequiredViewAsType(source, R.id.cb_AutoBuy, "field 'cb_AutoBuy'", CheckBox.class);
    target.tv_order_chapters1 = Utils.findRequiredViewAsType(source, R.id.tv_order_chapters1, "field 'tv_order_chapters1'", TextView.class);
    target.tv_OrderChapters = Utils.findRequiredViewAsType(source, R.id.tv_OrderChapters, "field 'tv_OrderChapters'", TextView.class);
    target.tv_order_words1 = Utils.findRequiredViewAsType(source, R.id.tv_order_words1, "field 'tv_order_words1'", TextView.class);
    target.tv_OrderWords = Utils.findRequiredViewAsType(source, R.id.tv_OrderWords, "field 'tv_OrderWords'", TextView.class);
    target.tv_Prompt = Utils.findRequiredViewAsType(source, R.id.tv_Prompt, "field 'tv_Prompt'", TextView.class);
    target.tv_Balance = Utils.findRequiredViewAsType(source, R.id.tv_Balance, "field 'tv_Balance'", TextView.class);
    target.tv_need_gold1 = Utils.findRequiredViewAsType(source, R.id.tv_need_gold1, "field 'tv_need_gold1'", TextView.class);
    target.tv_NeedGold = Utils.findRequiredViewAsType(source, R.id.tv_NeedGold, "field 'tv_NeedGold'", TextView.class);
    // The view is looked up once and then cast to Button, so the same object is used both as the
    // field and as the click target.
    view = Utils.findRequiredView(source, R.id.bt_SubmitOrder, "field 'bt_SubmitOrder' and method 'onMenuClick'");
    target.bt_SubmitOrder = Utils.castView(view, R.id.bt_SubmitOrder, "field 'bt_SubmitOrder'", Button.class);
    viewSubmitOrder = view;
    // Both buttons call the same onMenuClick, which tells them apart with getId; ButterKnife's
    // debouncing listener filters rapid repeat taps first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_SubmitOrderAll, "field 'bt_SubmitOrderAll' and method 'onMenuClick'");
    target.bt_SubmitOrderAll = Utils.castView(view, R.id.bt_SubmitOrderAll, "field 'bt_SubmitOrderAll'", Button.class);
    viewSubmitOrderAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    // The toolbar is bound as a plain View, because ToolbarHelper takes it as one.
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_AutoBuy = null;
    target.tv_order_chapters1 = null;
    target.tv_OrderChapters = null;
    target.tv_order_words1 = null;
    target.tv_OrderWords = null;
    target.tv_Prompt = null;
    target.tv_Balance = null;
    target.tv_need_gold1 = null;
    target.tv_NeedGold = null;
    target.bt_SubmitOrder = null;
    target.bt_SubmitOrderAll = null;
    target.commonTbLl = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    viewSubmitOrder.setOnClickListener(null);
    viewSubmitOrder = null;
    viewSubmitOrderAll.setOnClickListener(null);
    viewSubmitOrderAll = null;

    this.target = null;
  }
}
