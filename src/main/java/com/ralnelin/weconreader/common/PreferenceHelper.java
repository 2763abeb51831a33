/*
 * Wraps SharedPreferences in two ways. A lazily created instance covers the default preferences of
 * the application context. Static helpers take a context on each call and reach the default
 * preferences, a named private file, or the fixed GLOBAL_CONFIG file. Every write uses apply(), so
 * the new value is in memory at once, later reads see it, and the disk write happens in the
 * background. ROOT_DIR fixes the external-storage root under which other classes build their
 * paths, such as the chapter cache.
 */
package com.ralnelin.weconreader.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

/**
 * The app's storage root on external storage, and the default preferences of the update check.
 * Static access to the preferences: the default file (shared with the settings screen), named
 * files such as "USER_CONFIG", and the global file of the reading settings.
 */
public class PreferenceHelper {
    /**
     * Root of the app's files (chapter texts, history, update apk, pictures); ends with "/".
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weconreader/";

    private static PreferenceHelper instance;
    /**
     * Bound to the application context on first use, so it reads the same default file as the
     * static prefs(context) helpers.
     */
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used, through its application context; contexts passed
     * later are ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private static final String GLOBAL_FILE = "GLOBAL_CONFIG";

    /**
     * This is the same default file the instance wraps, so a value put through the static helpers
     * can be read through getInstance, and the other way round.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A MODE_PRIVATE file with the given name; a name that was never written reads as empty, so
     * every getter returns its default.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /**
     * The string stored under key in the named file, or null.
     */
    public static String getConfigString(Context context, String file, String key) {
        // Unlike the other getters, this one takes no default: a missing key gives null.
        return prefs(context, file).getString(key, null);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String[] keys) {
        remove(prefs(context), keys);
    }

    public static void remove(Context context, String file, String[] keys) {
        remove(prefs(context, file), keys);
    }

    /**
     * All removals are batched in one editor and applied once, so they take effect together; an
     * empty array applies an empty edit.
     */
    private static void remove(SharedPreferences preferences, String[] keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Always reads the GLOBAL_CONFIG file, so these keys are kept apart from keys of the same name
     * in the default file.
     */
    public static String getGlobalString(Context context, String key, String defValue) {
        return prefs(context, GLOBAL_FILE).getString(key, defValue);
    }

    public static void putGlobalString(Context context, String key, String value) {
        prefs(context, GLOBAL_FILE).edit().putString(key, value).apply();
    }
}
