package com.ralnelin.weconreader.network.connectivity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.util.AppUtils;

/**
 * The signed-in user. The login tasks store the user's encryptId under "encryptId" in the
 * "USER_CONFIG" preferences; saveUser keeps the whole user there as JSON under its encryptId, so
 * the same user is read back after a restart.
 */
public class UserManager {
    private static final String USER_CONFIG = "USER_CONFIG";
    private static final String USER_KEY_PREFIX = "user_";

    /**
     * The server token of the signed-in user; empty or null when nobody is signed in.
     */
    public static String getEncryptId() {
        return PreferenceHelper.getConfigString(ReaderApplication.getInstance(), USER_CONFIG, "encryptId");
    }

    /**
     * The account id of the signed-in user; empty when nobody is signed in.
     */
    public static String getUserId() {
        User user = getUser(ReaderApplication.getInstance());
        return user == null || user.getUid() == null ? "" : user.getUid();
    }

    /**
     * Suffix that makes a preference key per user; empty when nobody is signed in.
     */
    public static String getKeySuffix() {
        return getUserId();
    }

    /**
     * The saved user of the current session, or null.
     */
    public static User getUser(Context context) {
        return getUser(context, getEncryptId());
    }

    /**
     * The user saved under this encryptId, or null.
     */
    public static User getUser(Context context, String encryptId) {
        if (TextUtils.isEmpty(encryptId)) {
            return null;
        }
        String json = PreferenceHelper.getConfigString(context, USER_CONFIG, USER_KEY_PREFIX + encryptId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveUser(Context context, User user) {
        PreferenceHelper.putString(context, USER_CONFIG, USER_KEY_PREFIX + user.encryptId, new Gson().toJson(user));
    }

    public static boolean isLoggedIn(Context context) {
        return getUser(context) != null;
    }

    /**
     * True when a user is signed in; otherwise asks the user to sign in and returns false.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        AppUtils.promptLogin(context);
        return false;
    }
}
