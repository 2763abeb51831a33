/*
 * Moves the BookInfo argument of RecommendTicketActivity into and out of a Bundle under the key
 * "bookInfo" as a Serializable. The Builder puts it into a launching Intent, bind reads it back
 * into the activity's field, and pack writes it out when state is saved.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Generated Class.
 *
 */
public final class RecommendTicketActivityAutoBundle {

  public static com.ralnelin.weconreader.activity.RecommendTicketActivityAutoBundle.Builder createIntentBuilder(com.ralnelin.weconreader.been.BookInfo bookInfo) {
    return new com.ralnelin.weconreader.activity.RecommendTicketActivityAutoBundle.Builder(bookInfo);
  }

  public static void bind(com.ralnelin.weconreader.activity.RecommendTicketActivity target, android.content.Intent intent) {
    // An intent with no extras is skipped, which leaves bookInfo unset without an error.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(com.ralnelin.weconreader.activity.RecommendTicketActivity target, android.os.Bundle state) {
    // A bundle without the key throws, so the activity cannot start without its book.
    if (!state.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (com.ralnelin.weconreader.been.BookInfo) state.getSerializable("bookInfo");
  }

  public static void pack(com.ralnelin.weconreader.activity.RecommendTicketActivity source, android.os.Bundle state) {
    // Null is rejected here, so a packed state always holds a book.
    if (source.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable("bookInfo", source.bookInfo);
  }

  public static final class Builder {

    final Bundle args;

    public Builder(com.ralnelin.weconreader.been.BookInfo bookInfo) {
      args = new Bundle();
      args.putSerializable("bookInfo", bookInfo);
    }

    /**
     * createIntent targets RecommendTicketActivity; fillIntent only adds the extras to an intent
     * the caller has already set up.
     */
    public android.content.Intent createIntent(android.content.Context context) {
      Intent intent = new Intent(context, com.ralnelin.weconreader.activity.RecommendTicketActivity.class);
      intent.putExtras(args);
      return intent;
    }

    public android.content.Intent fillIntent(android.content.Intent intent) {
      intent.putExtras(args);
      return intent;
    }
  }
}
