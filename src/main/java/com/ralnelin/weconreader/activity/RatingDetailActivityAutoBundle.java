/*
 * Moves RatingDetailActivity's required bookInfo through a Bundle as a Serializable under the key
 * bookInfo. The builder writes it into an intent, bind restores it on the activity, and pack saves
 * it into state.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookInfo;

// @formatter:off
public final class RatingDetailActivityAutoBundle {
  public static RatingDetailActivityBuilder createIntentBuilder(BookInfo bookInfo) {
    return new RatingDetailActivityBuilder(bookInfo);
  }

  public static void bind(RatingDetailActivity target, Intent intent) {
    // An intent with no extras is skipped, leaving bookInfo as it was.
    if (intent.getExtras() != null)
      bind(target, intent.getExtras());
  }

  public static void bind(RatingDetailActivity target, Bundle savedInstanceState) {
    // A missing key throws, so the activity cannot start without a book.
    if (!savedInstanceState.containsKey("bookInfo"))
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    target.bookInfo = ((BookInfo) savedInstanceState.getSerializable("bookInfo"));
  }

  public static void pack(RatingDetailActivity target, Bundle state) {
    // A null bookInfo is refused before anything is written to state.
    if (target.bookInfo == null)
      throw new IllegalStateException("bookInfo must not be null.");
    state.putSerializable("bookInfo", target.bookInfo);
  }

  public static final class RatingDetailActivityBuilder {
    final Bundle mBundle = new Bundle();

    public RatingDetailActivityBuilder(BookInfo bookInfo) {
      mBundle.putSerializable("bookInfo", bookInfo);
    }


    public Intent newIntent(Context context) {
      final Intent intent = new Intent(context, RatingDetailActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    /**
     * Adds the bundle to a caller's intent, keeping whatever target it already has.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}
