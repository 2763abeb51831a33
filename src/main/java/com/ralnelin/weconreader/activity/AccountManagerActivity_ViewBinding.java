/*
 * Fills the account screen's view fields and sends clicks from the recharge button and three menu
 * rows to onMenuClick, which branches on the view id. Each clickable view is kept in a private
 * field so unbind can detach its listener, because the rows have no field on the activity. unbind
 * runs once and a second call throws.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class AccountManagerActivity_ViewBinding<T extends AccountManagerActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can reach views the activity does not store.
   */
  private View rechargeView;

  private View consumeRecordView;

  private View rechargeRecordView;

  private View cashCouponView;

  @UiThread
  public AccountManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    // tv_recharge is both a field and a click source, so it is looked up once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onMenuClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    rechargeView = view;
    // ButterKnife's debouncing listener ignores repeat clicks until it re-enables itself, so a
    // quick double tap does not start two pages or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    // The rows are bound only for their click; the quoted text names the method in the error when
    // a row is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rl_consumeRecord, "method 'onMenuClick'");
    consumeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_RechargeRecord, "method 'onMenuClick'");
    rechargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cashCoupon, "method 'onMenuClick'");
    cashCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer holds views after unbinding.
    target.tvGold = null;
    target.tvRecharge = null;
    target.commonTbLl = null;

    // Listeners are cleared before the references are dropped, because each one captures target
    // and would otherwise keep calling onMenuClick.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    consumeRecordView.setOnClickListener(null);
    consumeRecordView = null;
    rechargeRecordView.setOnClickListener(null);
    rechargeRecordView = null;
    cashCouponView.setOnClickListener(null);
    cashCouponView = null;

    this.target = null;
  }
}
