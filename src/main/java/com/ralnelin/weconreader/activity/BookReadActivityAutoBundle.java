/*
 * Moves BookReadActivity's launch arguments through a Bundle: a required BookInfo plus an optional
 * menu id, continue-read value, buffer start and BookReadSource. IntentBuilder collects them under
 * fixed keys, bind copies whichever keys are present into the activity, and pack writes the
 * current values back for saving. The key strings must be the same in all three places.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookReadSource;

public final class BookReadActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(BookInfo bookInfo) {
    return new IntentBuilder(bookInfo);
  }

  public static void bind(BookReadActivity target, Intent intent) {
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  /**
   * Only "bookInfo" is required; each optional key that is missing leaves its field at the
   * activity's current value instead of resetting it.
   */
  public static void bind(BookReadActivity target, Bundle bundle) {
    if (!bundle.containsKey("bookInfo")) {
      throw new IllegalStateException("bookInfo is required, but not found in the bundle.");
    }
    target.bookInfo = (BookInfo) bundle.getSerializable("bookInfo");
    if (bundle.containsKey("menuid")) {
      target.menuid = bundle.getInt("menuid");
    }
    if (bundle.containsKey("continueRead")) {
      target.continueRead = bundle.getInt("continueRead");
    }
    if (bundle.containsKey("buf_begin")) {
      target.buf_begin = bundle.getInt("buf_begin");
    }
    if (bundle.containsKey("source")) {
      target.source = (BookReadSource) bundle.getSerializable("source");
    }
  }

  /**
   * pack always writes the three ints, so a bundle restored later has them even if the intent
   * never set them.
   */
  public static void pack(BookReadActivity target, Bundle bundle) {
    if (target.getBookInfo() == null) {
      throw new IllegalStateException("bookInfo must not be null.");
    }
    // pack reads the book through getBookInfo(), while bind writes the bookInfo field directly.
    bundle.putSerializable("bookInfo", target.getBookInfo());
    bundle.putInt("menuid", target.menuid);
    bundle.putInt("continueRead", target.continueRead);
    bundle.putInt("buf_begin", target.buf_begin);
    // source is written only when it is set, which matches bind skipping the key when it is
    // absent.
    if (target.source != null) {
      bundle.putSerializable("source", target.source);
    }
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder(BookInfo bookInfo) {
      bundle.putSerializable("bookInfo", bookInfo);
    }

    /**
     * Each with method returns this, so calls can be chained before createIntent.
     */
    public IntentBuilder withMenuId(int menuId) {
      bundle.putInt("menuid", menuId);
      return this;
    }

    public IntentBuilder withContinueRead(int continueRead) {
      bundle.putInt("continueRead", continueRead);
      return this;
    }

    public IntentBuilder withBufBegin(int bufBegin) {
      bundle.putInt("buf_begin", bufBegin);
      return this;
    }

    public IntentBuilder withSource(BookReadSource source) {
      // A null source adds no key, so bind leaves the reader's source field untouched.
      if (source != null) {
        bundle.putSerializable("source", source);
      }
      return this;
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, BookReadActivity.class);
      intent.putExtras(bundle);
      return intent;
    }

    public Intent fillIntent(Intent intent) {
      intent.putExtras(bundle);
      return intent;
    }
  }
}
