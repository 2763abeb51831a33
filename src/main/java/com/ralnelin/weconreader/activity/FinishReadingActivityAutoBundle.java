package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookInfo;

/**
 * <pre>
 *     Intent intent = FinishReadingActivityAutoBundle.createIntentBuilder(bookInfo).createIntent(context);
 * </pre>
 */
public final class FinishReadingActivityAutoBundle {
  /**
   * Binds all bundled parameters to the given activity.
   */
  public static void bind(FinishReadingActivity target, Bundle source) {
    // bookInfo is required. If the key is absent this throws, although a key stored with a null
    // value still passes.
    if (!source.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (com.ralnelin.weconreader.been.BookInfo) source.getSerializable("bookInfo");
  }

  /**
   * Binds all bundled parameters to the given activity.
   */
  public static void bind(FinishReadingActivity target, Intent intent) {
    // An intent with no extras binds nothing, which leaves bookInfo null; initViews would then
    // fail on bookInfo.bookName.
    if (intent.getExtras() != null)  bind(target, intent.getExtras());
  }

  public static void pack(FinishReadingActivity source, Bundle state) {
    // Refuses to save state without a book, because bind would then reject the restored bundle.
    if (source.bookInfo == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    state.putSerializable("bookInfo", source.bookInfo);
  }

  public static IntentBuilder createIntentBuilder(com.ralnelin.weconreader.been.BookInfo bookInfo) {
    return new IntentBuilder(bookInfo);
  }

  public static final class IntentBuilder {
    /**
     * One builder reuses the same bundle across every intent it creates or fills.
     */
    final Bundle bundle = new Bundle();

    public IntentBuilder(com.ralnelin.weconreader.been.BookInfo bookInfo) {
      bundle.putSerializable("bookInfo", bookInfo);
    }

    /**
     * Creates a new intent with all arguments previously set in this builder
     */
    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, FinishReadingActivity.class);
      intent.putExtras(bundle);
      return intent;
    }

    /**
     * Adds all arguments previously set in this builder to the given intent
     */
    public Intent fillIntent(Intent intent) {
      // Extras with the same key already in the intent are overwritten.
      intent.putExtras(bundle);
      return intent;
    }
  }
}
