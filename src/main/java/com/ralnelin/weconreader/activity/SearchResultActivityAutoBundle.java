/*
 * Moves SearchResultActivity's key between intents, bundles and the activity under the name "key".
 * The builder stores the key in its bundle and copies it into an intent aimed at
 * SearchResultActivity. Binding from an intent with no extras returns without touching key.
 * Binding from a bundle without "key" throws, and pack throws when key is null.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class SearchResultActivityAutoBundle {
  public static SearchResultIntentBuilder createIntentBuilder(String key) {
    return new SearchResultIntentBuilder(key);
  }

  public static void bind(SearchResultActivity target, Intent source) {
    if (source.getExtras() == null) return;
    bind(target, source.getExtras());
  }

  public static void bind(SearchResultActivity target, Bundle source) {
    // Only a missing key fails. A key that is present but holds null passes and sets target.key to
    // null.
    if (!source.containsKey("key")) {
      throw new IllegalStateException("key is required, but not found in the bundle.");
    }
    target.key = source.getString("key");
  }

  public static void pack(SearchResultActivity source, Bundle target) {
    if (source.key == null) {
      throw new IllegalStateException("key must not be null.");
    }
    target.putString("key", source.key);
  }

  public static final class SearchResultIntentBuilder {
    final Bundle args = new Bundle();

    public SearchResultIntentBuilder(String key) {
      args.putString("key", key);
    }

    /**
     * Makes a new intent that targets SearchResultActivity and carries the key extra.
     */
    public Intent build(Context context) {
      Intent intent = new Intent(context, SearchResultActivity.class);
      intent.putExtras(args);
      return intent;
    }

    /**
     * Adds the key extra to a caller's intent and leaves that intent's target component as it is.
     */
    public Intent applyTo(Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}
