/*
 * Passes an optional book id to ScoreMarkActivity under the key "bookId". The builder adds the id
 * only when it is non-null, and bind and pack likewise copy it only when present. A missing id
 * therefore leaves the activity's field unchanged rather than throwing.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ScoreMarkActivityAutoBundle {
  public static IntentBuilder createIntentBuilder() {
    return new IntentBuilder();
  }

  public static void bind(ScoreMarkActivity target, Intent intent) {
    if (intent.getExtras() == null) {
      return;
    }
    bind(target, intent.getExtras());
  }

  public static void bind(ScoreMarkActivity target, Bundle bundle) {
    if (bundle.containsKey("bookId")) {
      target.bookId = bundle.getString("bookId");
    }
  }

  public static void pack(ScoreMarkActivity target, Bundle state) {
    if (target.bookId != null) {
      state.putString("bookId", target.bookId);
    }
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    
    public Intent toIntent(Context context) {
      Intent intent = new Intent(context, ScoreMarkActivity.class);
      intent.putExtras(bundle);
      return intent;
    }
    
    public Intent fillIntent(Intent intent) {
      intent.putExtras(bundle);
      return intent;
    }

    /**
     * @param bookId Optional variable
     */
    public IntentBuilder withBookId(String bookId) {
      // Null is skipped so the Bundle never holds a null bookId, and the builder is returned for
      // chaining.
      if (bookId != null) {
        bundle.putString("bookId", bookId);
      }
      return this;
    }
  }
}
