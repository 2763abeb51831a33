/*
 * Packs and unpacks RecommendBookActivity's required bookInfo extra under the key "bookInfo".
 * IntentBuilder stores the value when created and copies it into a new or existing intent. bind
 * reads it back into the activity, and pack writes it into a state bundle.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookInfo;

public final class RecommendBookActivityAutoBundle {
  public static RecommendBookActivityAutoBundle.IntentBuilder createIntentBuilder(BookInfo bookInfo) {
    return new RecommendBookActivityAutoBundle.IntentBuilder(bookInfo);
  }

  public static void bind(RecommendBookActivity target, Intent intent) {
    // An intent with no extras is skipped silently, but extras that lack the key make the Bundle
    // overload throw.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(RecommendBookActivity target, Bundle source) {
    // Only the key's presence is checked, so a builder created with null stores the key and bind
    // then sets bookInfo to null without throwing.
    if (!source.containsKey(RecommendBookActivityAutoBundle.Keys.bookInfo)) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (BookInfo) source.getSerializable(RecommendBookActivityAutoBundle.Keys.bookInfo);
  }

  public static void pack(RecommendBookActivity target, Bundle state) {
    // Unlike bind, pack rejects a null value.
    if (target.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable(RecommendBookActivityAutoBundle.Keys.bookInfo, target.bookInfo);
  }

  public static final class IntentBuilder
      {
    final Bundle extras = new Bundle();

    public IntentBuilder(BookInfo bookInfo) {
      extras.putSerializable(Keys.bookInfo, bookInfo);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, RecommendBookActivity.class);
      intent.putExtras(extras);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(extras);
      return intent;
    }
  }

  private static final class Keys {
    static final String bookInfo = "bookInfo";
  }
}
