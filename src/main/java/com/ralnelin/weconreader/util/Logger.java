/*
 * Logs only in debug builds or once showLog is set at runtime; error always logs. log picks plain,
 * formatted or caller-tagged output depending on the arguments.
 */
package com.ralnelin.weconreader.util;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

import com.ralnelin.weconreader.BuildConfig;

/**
 * 日志工具，debug 包或打开 showLog 后才输出
 */
public class Logger {
    private static final String TAG = "Reader";
    public static final boolean DEBUG_ENABLED = BuildConfig.DEBUG;
    // 意见反馈页面隐藏开关
    public static boolean showLog = false;

    /**
     * log(msg)；log(format, args...) 格式串含 % 时格式化；否则 log(tag, msg...)
     */
    public static void log(String msg, Object... args) {
        if (!showLog && !DEBUG_ENABLED) {
            return;
        }
        if (args == null || args.length == 0) {
            Log.d(TAG, String.valueOf(msg));
        } else if (msg != null && msg.contains("%")) {
            try {
                Log.d(TAG, String.format(msg, args));
            } catch (IllegalFormatException e) {
                // A bad format string does not throw; the message is logged with the arguments
                // appended.
                Log.d(TAG, msg + Arrays.toString(args));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                sb.append(arg);
            }
            // Here msg is the tag: log("page", 3, "x") logs "3x" under the tag page.
            Log.d(msg, sb.toString());
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void onPageStart(String page) {
        log("onPageStart:%s", page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd:%s", page);
    }
}
