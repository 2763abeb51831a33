/*
 * Connects FragmentTopic's bound view fields to the views of its layout and sends clicks on the
 * weekly poster to onViewClicked through a debouncing listener. unbind reverses this once: it
 * nulls each field, removes the listener and clears target, so a second call throws.
 */
package com.ralnelin.weconreader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class FragmentTopic_ViewBinding<T extends FragmentTopic> implements Unbinder {
  protected T target;

  /**
   * Holds the poster view so unbind can detach its click listener.
   */
  private View clickView;

  @UiThread
  public FragmentTopic_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    // The poster is looked up once and serves both as the field, after a checked cast to
    // ImageView, and as the click source.
    view = Utils.findRequiredView(source, R.id.week_recommend_poster, "field 'weekRecommendPoster' and method 'onViewClicked'");
    target.weekRecommendPoster = Utils.castView(view, R.id.week_recommend_poster, "field 'weekRecommendPoster'", ImageView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.pastTopicRecyclerView = Utils.findRequiredViewAsType(source, R.id.past_topic_rc, "field 'pastTopicRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTbLl = null;
    target.loadingV = null;
    target.weekRecommendPoster = null;
    target.pastTopicRecyclerView = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
