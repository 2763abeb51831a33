package com.ixrenia.pluto.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
