/*
 * Passes an optional Topic between intents, bundles and TopicDetailActivity as a Serializable
 * under "topic". The builder adds the topic only when it is non-null. bind reads it only when the
 * key is present. pack writes it only when the field is non-null. A missing topic is therefore
 * never an error here, and the field simply stays null.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.Topic;

public final class TopicDetailActivityAutoBundle {
  public static TopicDetailIntentBuilder createIntentBuilder() {
    return new TopicDetailIntentBuilder();
  }

  public static void bind(TopicDetailActivity target, Intent source) {
    if (source.getExtras() == null) return;
    bind(target, source.getExtras());
  }

  public static void bind(TopicDetailActivity target, Bundle source) {
    if (source.containsKey("topic")) {
      // Whatever is stored under "topic" is cast to Topic, so a value of another type throws
      // ClassCastException.
      target.topic = (com.ralnelin.weconreader.been.Topic) source.getSerializable("topic");
    }
  }

  public static void pack(TopicDetailActivity source, Bundle target) {
    if (source.topic != null) {
      target.putSerializable("topic", source.topic);
    }
  }

  public static final class TopicDetailIntentBuilder {
    final Bundle args = new Bundle();

    public TopicDetailIntentBuilder() {
    }

    /**
     * Returns the builder for chaining, as in createIntentBuilder().topic(t).build(context). A
     * null topic leaves the bundle unchanged.
     */
    public TopicDetailIntentBuilder topic(com.ralnelin.weconreader.been.Topic topic) {
      if (topic != null) {
        args.putSerializable("topic", topic);
      }
      return this;
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, TopicDetailActivity.class);
      intent.putExtras(args);
      return intent;
    }

    /**
     * Adds the topic extra, if one was set, to an existing intent without changing its target.
     */
    public Intent applyTo(Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}
