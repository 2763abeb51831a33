/*
 * Binds the views of TopicDetailActivity. It looks up four views by id and assigns them to the
 * target's fields. A missing view or a wrong type throws, and the message names the field. No
 * listeners are wired, so unbind only nulls the fields and clears target, and a second call
 * throws.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TopicDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The toolbar container is kept as a plain View, so no type cast is checked for it.
    target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    target.pastTopicIv = Utils.findRequiredViewAsType(source, R.id.past_topic_iv, "field 'pastTopicIv'", ImageView.class);
    target.topicIntroductionTv = Utils.findRequiredViewAsType(source, R.id.topic_introduction_tv, "field 'topicIntroductionTv'", TextView.class);
    target.pastTopicRecyclerview = Utils.findRequiredViewAsType(source, R.id.past_topic_recyclerview, "field 'pastTopicRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTbLl = null;
    target.pastTopicIv = null;
    target.topicIntroductionTv = null;
    target.pastTopicRecyclerview = null;

    this.target = null;
  }
}
