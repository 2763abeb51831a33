/*
 * Carries the required bookType extra for BookSearchStoreActivity. IntentBuilder writes it into an
 * Intent, bind reads it back into the activity's field, and pack saves it into a state Bundle. All
 * three paths use the same "bookType" key, so a change to that key must be made in each of them.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookType;

public final class BookSearchStoreActivityAutoBundle {
  public static BookSearchStoreActivityAutoBundle.IntentBuilder createIntentBuilder(
      BookType bookType) {
    return new BookSearchStoreActivityAutoBundle.IntentBuilder(bookType);
  }

  public static void bind(BookSearchStoreActivity target, Intent intent) {
    // An Intent with no extras is skipped and bookType keeps its current value, while a Bundle
    // that lacks the key throws.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(BookSearchStoreActivity target, Bundle state) {
    if(!state.containsKey("bookType")) throw new IllegalStateException("bookType is required, but not found in the bundle.");
    // containsKey only checks for the key, so a key stored with a null value passes and sets
    // bookType to null.
    target.bookType = (BookType)state.getSerializable("bookType");
  }

  public static void pack(BookSearchStoreActivity source, Bundle state) {
    // pack needs a non-null bookType, so it may run only after bind or another assignment has set
    // the field.
    if(source.bookType == null) throw new IllegalStateException("bookType must not be null.");
    state.putSerializable("bookType", source.bookType);
  }

  public static final class IntentBuilder {
    final Bundle mArgs = new Bundle();

    public IntentBuilder(BookType bookType) {
      mArgs.putSerializable("bookType", bookType);
    }

    public Intent buildIntent(Context context) {
      Intent intent = new Intent(context, BookSearchStoreActivity.class);
      intent.putExtras(mArgs);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(mArgs);
      return intent;
    }
  }
}
