/*
 * Wires RecommendTicketActivity's layout to its fields for ButterKnife. The constructor looks up
 * each required view by id and casts it into the activity's field. For the four clickable views it
 * also sets a debouncing listener that calls onMenuClick. It keeps those four views here so unbind
 * can clear their listeners; unbind then nulls the activity's fields, and a second unbind throws.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class RecommendTicketActivity_ViewBinding<T extends RecommendTicketActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View ticketBgView;

  private View ticketPanelView;

  private View submitTicketView;

  private View rocketView;

  @UiThread
  public RecommendTicketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; this text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_TicketBg, "field 'rl_TicketBg' and method 'onMenuClick'");
    target.rl_TicketBg = Utils.castView(view, R.id.rl_TicketBg, "field 'rl_TicketBg'", RelativeLayout.class);
    ticketBgView = view;
    // ButterKnife's DebouncingOnClickListener drops any click that arrives before the main thread
    // has handled the previous one, so a double tap does not run onMenuClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_TicketPanel, "field 'll_TicketPanel' and method 'onMenuClick'");
    target.ll_TicketPanel = Utils.castView(view, R.id.ll_TicketPanel, "field 'll_TicketPanel'", LinearLayout.class);
    ticketPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    // balanceTv, tv_RocketTip and iv_RocketZan are bound without listeners.
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_SubmitTicket, "field 'tv_SubmitTicket' and method 'onMenuClick'");
    target.tv_SubmitTicket = Utils.castView(view, R.id.tv_SubmitTicket, "field 'tv_SubmitTicket'", TextView.class);
    submitTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    target.tv_RocketTip = Utils.findRequiredViewAsType(source, R.id.tv_RocketTip, "field 'tv_RocketTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_Rocket, "field 'iv_Rocket' and method 'onMenuClick'");
    target.iv_Rocket = Utils.castView(view, R.id.iv_Rocket, "field 'iv_Rocket'", ImageView.class);
    rocketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    target.iv_RocketZan = Utils.findRequiredViewAsType(source, R.id.iv_RocketZan, "field 'iv_RocketZan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_TicketBg = null;
    target.ll_TicketPanel = null;
    target.balanceTv = null;
    target.tv_SubmitTicket = null;
    target.tv_RocketTip = null;
    target.iv_Rocket = null;
    target.iv_RocketZan = null;

    // Clearing the listeners drops their references to the activity.
    ticketBgView.setOnClickListener(null);
    ticketBgView = null;
    ticketPanelView.setOnClickListener(null);
    ticketPanelView = null;
    submitTicketView.setOnClickListener(null);
    submitTicketView = null;
    rocketView.setOnClickListener(null);
    rocketView = null;

    this.target = null;
  }
}
