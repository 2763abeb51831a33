/*
 * Connects RewardActivity's annotated view fields and handlers to the inflated layout. The
 * constructor looks up each required view by id, stores it in the matching field and attaches
 * listeners. The background, the panel and the submit button forward clicks to onMenuClick, and
 * the gift grid forwards item clicks to onListItemClick. Views that received a listener are also
 * kept in private fields so unbind can detach them, after which unbind nulls every field on the
 * activity and the binding's own target.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.widget.DollGridView;

public class RewardActivity_ViewBinding<T extends RewardActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  private View rewardBgView;

  private View rewardView;

  private View giftGridView;

  private View submitRewardView;

  @UiThread
  public RewardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_rewardBg, "field 'll_rewardBg' and method 'onMenuClick'");
    target.ll_rewardBg = Utils.castView(view, R.id.ll_rewardBg, "field 'll_rewardBg'", LinearLayout.class);
    rewardBgView = view;
    // Clicks pass through DebouncingOnClickListener, so closely repeated taps are filtered before
    // onMenuClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Reward, "field 'll_Reward' and method 'onMenuClick'");
    target.ll_Reward = Utils.castView(view, R.id.ll_Reward, "field 'll_Reward'", LinearLayout.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.tv_BalanceNumber = Utils.findRequiredViewAsType(source, R.id.tv_BalanceNumber, "field 'tv_BalanceNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_reward, "field 'gv_reward' and method 'onListItemClick'");
    target.gv_reward = Utils.castView(view, R.id.gv_reward, "field 'gv_reward'", DollGridView.class);
    giftGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    target.ed_RewardText = Utils.findRequiredViewAsType(source, R.id.ed_RewardText, "field 'ed_RewardText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Ll_SubmitReward, "field 'Ll_SubmitReward' and method 'onMenuClick'");
    target.Ll_SubmitReward = Utils.castView(view, R.id.Ll_SubmitReward, "field 'Ll_SubmitReward'", LinearLayout.class);
    submitRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.tv_RewardInfo = Utils.findRequiredViewAsType(source, R.id.tv_RewardInfo, "field 'tv_RewardInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_rewardBg = null;
    target.ll_Reward = null;
    target.tv_BalanceNumber = null;
    target.gv_reward = null;
    target.ed_RewardText = null;
    target.Ll_SubmitReward = null;
    target.tv_RewardInfo = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    rewardBgView.setOnClickListener(null);
    rewardBgView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    ((AdapterView<?>) giftGridView).setOnItemClickListener(null);
    giftGridView = null;
    submitRewardView.setOnClickListener(null);
    submitRewardView = null;

    this.target = null;
  }
}
