/*
 * Carries the required RankParam into BookRankListActivity under the "rankParam" key.
 * IntentBuilder writes it into intent extras, bind reads it back into the activity's field, and
 * pack saves it to a bundle.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.RankParam;

public final class BookRankListActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(RankParam rankParam) {
    return new IntentBuilder(rankParam);
  }

  public static void bind(BookRankListActivity target, Intent intent) {
    // When the intent has no extras at all, nothing is bound and rankParam keeps its current
    // value.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(BookRankListActivity target, Bundle bundle) {
    // A bundle without the key fails at once, so rankParam is not left unset.
    if (!bundle.containsKey("rankParam")) {
      throw new IllegalStateException("rankParam is required, but not found in the bundle.");
    }
    target.rankParam = (RankParam) bundle.getSerializable("rankParam");
  }

  public static void pack(BookRankListActivity target, Bundle bundle) {
    if (target.rankParam == null) {
      throw new IllegalStateException("rankParam must not be null.");
    }
    bundle.putSerializable("rankParam", target.rankParam);
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder(RankParam rankParam) {
      bundle.putSerializable("rankParam", rankParam);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, BookRankListActivity.class);
      intent.putExtras(bundle);
      return intent;
    }

    /**
     * Adds the same extras to an intent the caller has already built.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(bundle);
      return intent;
    }
  }
}
