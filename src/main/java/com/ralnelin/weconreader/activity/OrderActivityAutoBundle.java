/*
 * Moves OrderActivity's two required ints, bookId and menuId, between the activity and a Bundle or
 * Intent under the keys "bookId" and "menuId". Builder makes the intent that starts the activity,
 * bind reads the values back when it starts, and pack writes them out again. bind throws if either
 * key is missing.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class OrderActivityAutoBundle {

  /**
   * Writes the activity's current values under the same keys that bind reads.
   */
  public static void pack(OrderActivity source, Bundle bundle) {
    bundle.putInt("bookId", source.bookId);

    bundle.putInt("menuId", source.menuId);

  }

  /**
   * An intent with no extras is skipped silently, which leaves both fields at their current
   * values.
   */
  public static void bind(OrderActivity source, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    bind(source, bundle);
  }

  /**
   * Each key is checked before reading, because getInt would otherwise quietly return 0 for a
   * missing key.
   */
  public static void bind(OrderActivity source, Bundle bundle) {

    if (!bundle.containsKey("bookId")) {
      throw new IllegalStateException("bookId is required, but not found in the bundle.");
    }
    source.bookId = bundle.getInt("bookId");

    if (!bundle.containsKey("menuId")) {
      throw new IllegalStateException("menuId is required, but not found in the bundle.");
    }
    source.menuId = bundle.getInt("menuId");

  }

  public static Builder createIntentBuilder(int bookId, int menuId) {
    return new Builder(bookId, menuId);
  }

  /**
   * Holds the bundle built from the constructor's two ids, so every intent made by this builder
   * carries both required keys.
   */
  public static final class Builder {
    final Bundle bundle = new Bundle();

    public Builder(int bookId, int menuId) {
      bundle.putInt("bookId", bookId);
      bundle.putInt("menuId", menuId);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, OrderActivity.class);
      intent.putExtras(bundle);
      return intent;
    }

    /**
     * Adds the two ids to an intent the caller already has, such as one with its own target or
     * flags.
     */
    public Intent populateIntent(Intent intent) {
      intent.putExtras(bundle);
      return intent;
    }
  }
}
