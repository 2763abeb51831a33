/*
 * Moves the goldNum extra between Intent or Bundle objects and AccountManagerActivity: bind reads
 * it into the field, pack writes it to saved state, and Builder creates launch intents. All three
 * use the same "goldNum" key, and none of them writes a null, so a missing key later leaves the
 * field unchanged.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class AccountManagerActivityAutoBundle {
  public static void bind(AccountManagerActivity target, Intent data) {
    // An intent with no extras is skipped, so goldNum keeps its current value.
    if (data.getExtras() != null) {
      bind(target, data.getExtras());
    }
  }

  public static void bind(AccountManagerActivity target, Bundle bundle) {
    if (bundle.containsKey("goldNum")) {
      target.goldNum = bundle.getString("goldNum");
    }
  }

  public static AccountManagerActivityAutoBundle.Builder createIntentBuilder() {
    return new AccountManagerActivityAutoBundle.Builder();
  }

  public static void pack(AccountManagerActivity target, Bundle state) {
    if (target.goldNum != null) {
      state.putString("goldNum", target.goldNum);
    }
  }

  public static final class Builder {
    final Bundle mBundle = new Bundle();

    /**
     * Setter for {@link AccountManagerActivity#goldNum}
     */
    public AccountManagerActivityAutoBundle.Builder setGoldNum(String goldNum) {
      // Passing null is a no-op, so the built intent lacks the key and the activity sees goldNum
      // as null.
      if (goldNum != null) {
        mBundle.putString("goldNum", goldNum);
      }
      return this;
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, AccountManagerActivity.class);
      intent.putExtras(mBundle);
      return intent;
    }

    /**
     * Adds the extras to an existing intent and keeps its target, unlike build, which always
     * targets AccountManagerActivity.
     */
    public Intent fillIntent(Intent intent) {
      intent.putExtras(mBundle);
      return intent;
    }
  }
}
