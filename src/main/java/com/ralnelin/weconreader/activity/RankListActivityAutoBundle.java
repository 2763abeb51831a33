/*
 * Carries RankListActivity's required bookType through a Bundle under the key bookType. The
 * builder writes it into an intent, bind reads it back into the activity, and pack stores it into
 * saved state.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookType;

// @formatter:off
public final class RankListActivityAutoBundle {
  public static RankListActivityBuilder createIntentBuilder(BookType bookType) {
    return new RankListActivityBuilder(bookType);
  }

  public static void bind(RankListActivity target, Intent intent) {
    // An intent with no extras leaves bookType untouched instead of throwing.
    if (intent.getExtras() != null)
      bind(target, intent.getExtras());
  }

  public static void bind(RankListActivity target, Bundle savedInstanceState) {
    // A missing key throws, so an activity launched without a bookType fails here rather than
    // later.
    if (!savedInstanceState.containsKey("bookType"))
      throw new IllegalStateException("bookType is required, but not found in the bundle.");
    target.bookType = ((BookType) savedInstanceState.getSerializable("bookType"));
  }

  public static void pack(RankListActivity target, Bundle state) {
    // A null bookType is refused before anything is written to state.
    if (target.bookType == null)
      throw new IllegalStateException("bookType must not be null.");
    state.putSerializable("bookType", target.bookType);
  }

  public static final class RankListActivityBuilder {
    final Bundle mBundle = new Bundle();

    public RankListActivityBuilder(BookType bookType) {
      mBundle.putSerializable("bookType", bookType);
    }


    public Intent newIntent(Context context) {
      final Intent intent = new Intent(context, RankListActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    /**
     * Adds the bundle to an intent supplied by the caller, keeping whatever target it already has.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}
