/*
 * Fills BookCategoryListActivity's required BookCategory from the launching intent, where it is
 * stored as a Serializable under "bookCategory".
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.BookCategory;

public final class BookCategoryListActivityAutoBundle {
  public static void bind(BookCategoryListActivity target, Intent intent) {
    bind(target, intent.getExtras() != null ? intent.getExtras() : new Bundle());
  }

  public static void bind(BookCategoryListActivity target, Bundle bundle) {
    if (!bundle.containsKey("bookCategory")) {
      throw new IllegalStateException("bookCategory is required, but not found in the bundle.");
    }
    target.bookCategory = (BookCategory) bundle.getSerializable("bookCategory");
  }
}
