/*
 * Moves WebViewActivity's two arguments through an Intent. IntentBuilder collects them in a
 * Bundle, and build attaches that Bundle as extras to an explicit intent for the activity. bind
 * copies the values back onto the activity's fields, so it must run before the activity reads url
 * or tag.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Passes the page address ("url", required) and its statistics name ("tag", optional) to
 * WebViewActivity.
 */
public final class WebViewActivityAutoBundle {
  public static IntentBuilder createIntentBuilder() {
    return new IntentBuilder();
  }

  public static void bind(WebViewActivity target, Intent intent) {
    // An intent without extras leaves both fields untouched, so url stays null instead of
    // throwing.
    if (intent.getExtras() != null) {
      bind(target, intent.getExtras());
    }
  }

  public static void bind(WebViewActivity target, Bundle bundle) {
    // A missing "url" key throws, but a key that is present with a null value passes and sets url
    // to null.
    if (!bundle.containsKey("url")) {
      throw new IllegalStateException("url is required, but not found in the bundle.");
    }
    target.url = bundle.getString("url");
    // Only a present key replaces tag, so otherwise the field keeps its initial value.
    if (bundle.containsKey("tag")) {
      target.tag = bundle.getString("tag");
    }
  }

  public static final class IntentBuilder {
    final Bundle bundle = new Bundle();

    public IntentBuilder url(String url) {
      bundle.putString("url", url);
      return this;
    }

    public IntentBuilder tag(String tag) {
      // A null tag is never stored, so bind later keeps the activity's default.
      if (tag != null) {
        bundle.putString("tag", tag);
      }
      return this;
    }

    public Intent build(Context context) {
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtras(bundle);
      return intent;
    }
  }
}
