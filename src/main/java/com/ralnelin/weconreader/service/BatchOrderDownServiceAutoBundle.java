package com.ralnelin.weconreader.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reads and writes BatchOrderDownService's intent extras under keys that match the field names.
 */
public final class BatchOrderDownServiceAutoBundle {

  public static BatchOrderDownServiceAutoBundle.Builder createIntentBuilder(int bookId, String bookName, int menuId, int batchNum, int bookMenuListSize) {
    return new BatchOrderDownServiceAutoBundle.Builder(bookId, bookName, menuId, batchNum, bookMenuListSize);
  }

  /**
   * Binds the values from the intent's extras to {@link BatchOrderDownService}'s fields
   * @param target Target service
   * @param source Source intent
   */
  public static void bind(BatchOrderDownService target, Intent source) {
    // An intent with no extras leaves every field at its prior value instead of throwing.
    if (source.getExtras() != null) {
      bind(target, source.getExtras());
    }
  }

  /**
   * Binds the values from a {@link Bundle} to {@link BatchOrderDownService}'s fields
   * @param target Target service
   * @param source Source bundle, typically, pass in the value of {@link android.content.Intent#getExtras()}
   */
  public static void bind(BatchOrderDownService target, Bundle source) {
    // Every key is required, even though all but bookName are ints that would default to zero.
    if (!source.containsKey("bookId")) {
      throw new IllegalStateException("bookId is required, but not found in the bundle.");
    }
    target.bookId = source.getInt("bookId");
    if (!source.containsKey("bookName")) {
      throw new IllegalStateException("bookName is required, but not found in the bundle.");
    }
    target.bookName = source.getString("bookName");
    if (!source.containsKey("menuId")) {
      throw new IllegalStateException("menuId is required, but not found in the bundle.");
    }
    target.menuId = source.getInt("menuId");
    if (!source.containsKey("batchNum")) {
      throw new IllegalStateException("batchNum is required, but not found in the bundle.");
    }
    target.batchNum = source.getInt("batchNum");
    if (!source.containsKey("bookMenuListSize")) {
      throw new IllegalStateException("bookMenuListSize is required, but not found in the bundle.");
    }
    target.bookMenuListSize = source.getInt("bookMenuListSize");
  }

  /**
   * pack the bundle with {@link BatchOrderDownService}'s fields
   * @param source source object
   * @param recipient the bundle to fill data
   */
  public static void pack(BatchOrderDownService source, Bundle recipient) {
    recipient.putInt("bookId", source.bookId);
    // Only bookName is checked, since it is the one reference field; the ints always have a value.
    if (source.bookName == null) {
      throw new IllegalStateException("bookName must not be null.");
    }
    recipient.putString("bookName", source.bookName);
    recipient.putInt("menuId", source.menuId);
    recipient.putInt("batchNum", source.batchNum);
    recipient.putInt("bookMenuListSize", source.bookMenuListSize);
  }

  public static final class Builder {
    final Bundle extras = new Bundle();

    /**
     * bookName is stored as given here, so a null passes the builder; bind then sets the field to
     * null and the service returns early.
     */
    public Builder(int bookId, String bookName, int menuId, int batchNum, int bookMenuListSize) {
      extras.putInt("bookId", bookId);
      extras.putString("bookName", bookName);
      extras.putInt("menuId", menuId);
      extras.putInt("batchNum", batchNum);
      extras.putInt("bookMenuListSize", bookMenuListSize);
    }

    public Intent toIntent(Context context) {
      Intent intent = new Intent(context, BatchOrderDownService.class);
      intent.putExtras(extras);
      return intent;
    }

    public Intent putExtrasInto(Intent intent) {
      intent.putExtras(extras);
      return intent;
    }
  }
}
