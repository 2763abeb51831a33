/*
 * Moves a User and a UserExtra between intents, bundles and a MyAccountActivity under the keys
 * "user" and "userExtra". IntentBuilder packs both, either into a new launch intent or into an
 * existing one. bind reads them back into the activity's fields and pack writes them out again,
 * and both of those insist on both values.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.UserExtra;

public final class MyAccountActivityAutoBundle {
  public static IntentBuilder createIntentBuilder(User user, UserExtra userExtra) {
    return new IntentBuilder(user, userExtra);
  }

  public static void bind(MyAccountActivity target, Intent source) {
    // An intent with no extras leaves the fields untouched instead of throwing.
    if (source.getExtras() != null) {
      bind(target, source.getExtras());
    }
  }

  public static void bind(MyAccountActivity target, Bundle source) {
    // Only the presence of each key is checked, so a key holding null passes and sets the field to
    // null.
    if (!source.containsKey("user")) {
      throw new IllegalStateException("user is required, but not found in the bundle.");
    }
    target.user = (User)source.getSerializable("user");

    if (!source.containsKey("userExtra")) {
      throw new IllegalStateException("userExtra is required, but not found in the bundle.");
    }
    target.userExtra = (UserExtra)source.getSerializable("userExtra");
  }

  public static void pack(MyAccountActivity target, Bundle destination) {
    // user is checked and written before userExtra, so a missing userExtra throws after "user" is
    // already in destination.
    if (target.user == null) {
      throw new IllegalStateException("user must not be null.");
    }
    destination.putSerializable("user", target.user);

    if (target.userExtra == null) {
      throw new IllegalStateException("userExtra must not be null.");
    }
    destination.putSerializable("userExtra", target.userExtra);
  }

  public static final class IntentBuilder {
    final Bundle arguments = new Bundle();

    public IntentBuilder(User user, UserExtra userExtra) {
      arguments.putSerializable("user", user);
      arguments.putSerializable("userExtra", userExtra);
    }

    public Intent createIntent(Context context) {
      Intent intent = new Intent(context, MyAccountActivity.class);
      intent.putExtras(arguments);
      return intent;
    }

    public Intent injectExtras(Intent intent) {
      intent.putExtras(arguments);
      return intent;
    }
  }
}
