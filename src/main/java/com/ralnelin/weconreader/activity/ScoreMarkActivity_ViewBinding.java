/*
 * Binds ScoreMarkActivity's toolbar, rating bar and submit text to the layout by id. Submit clicks
 * are routed to onViewClicked, which takes no view argument. unbind nulls those fields, removes
 * the submit listener and clears the target, and throws if called a second time.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;

public class ScoreMarkActivity_ViewBinding<T extends ScoreMarkActivity> implements Unbinder {
  protected T target;

  private View commitScoreView;

  @UiThread
  public ScoreMarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The toolbar is stored as a plain View with no type cast, matching its field type.
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.score_commit_tv, "field 'commitScoreTv' and method 'onViewClicked'");
    target.commitScoreTv = Utils.castView(view, R.id.score_commit_tv, "field 'commitScoreTv'", TextView.class);
    // Only the submit view is kept, because it is the only one whose listener unbind must remove.
    commitScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTbLl = null;
    target.ratingBar = null;
    target.commitScoreTv = null;

    commitScoreView.setOnClickListener(null);
    commitScoreView = null;

    this.target = null;
  }
}
