/*
 * Carries the required BookInfo for RewardActivity under the key "bookInfo", through an Intent or
 * a saved-state Bundle. IntentBuilder puts it into a Bundle, which toIntent attaches to a new
 * Intent for RewardActivity and fillIntent adds to an existing one. bind reads the value back into
 * the activity's field, and pack writes it out.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookInfo;

public final class RewardActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(BookInfo bookInfo) {
    return new IntentBuilder(bookInfo);
  }

  public static void bind(RewardActivity target, Intent intent) {
    // An Intent with no extras leaves the field untouched instead of failing.
    if (intent.getExtras() == null) {
      return;
    }
    bind(target, intent.getExtras());
  }

  public static void bind(RewardActivity target, Bundle bundle) {
    // bookInfo is required, so a Bundle without the key throws rather than leaving the field null.
    if (!bundle.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (com.ralnelin.weconreader.been.BookInfo) bundle.getSerializable("bookInfo");
  }

  public static void pack(RewardActivity target, Bundle state) {
    if (target.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable("bookInfo", target.bookInfo);
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder(BookInfo bookInfo) {
        bundle.putSerializable("bookInfo", bookInfo);
    }
    
    public Intent toIntent(Context context) {
      Intent intent = new Intent(context, RewardActivity.class);
      intent.putExtras(bundle);
      return intent;
    }
    
    public Intent fillIntent(Intent intent) {
      intent.putExtras(bundle);
      return intent;
    }
  }
}
