package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Passes the id of the book whose chapter list BookMenuActivity shows, under "bookId" (required).
 */
public final class BookMenuActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(int bookId) {
    return new IntentBuilder(bookId);
  }

  public static void bind(BookMenuActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(BookMenuActivity target, Bundle bundle) {
    if (!bundle.containsKey("bookId")) {
      throw new IllegalStateException("bookId is required, but not found in the bundle.");
    }
    target.bookId = bundle.getInt("bookId");
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder(int bookId) {
      bundle.putInt("bookId", bookId);
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, BookMenuActivity.class);
      intent.putExtras(bundle);
      return intent;
    }
  }
}
