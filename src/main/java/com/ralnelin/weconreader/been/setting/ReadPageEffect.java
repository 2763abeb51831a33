/*
 * Keeps the page-turn effect type as a string in the default preferences, through the
 * PreferenceHelper instance. isType compares the stored string with the decimal form of a type and
 * treats a missing value as "0".
 */
package com.ralnelin.weconreader.been.setting;

import android.content.Context;

import com.ralnelin.weconreader.common.PreferenceHelper;

/**
 * 翻页效果：0 普通，2 仿真（3D）
 */
public class ReadPageEffect {
    // UpdateManager 检查更新时读取同一个值
    private static final String KEY_PAGE_EFFECT = "rdreadspecialeffects";

    public static boolean isType(Context context, int type) {
        return String.valueOf(type).equals(PreferenceHelper.getInstance(context).getString(KEY_PAGE_EFFECT, "0"));
    }

    /**
     * Type 2 is saved as "2", the same form isType compares against.
     */
    public static void savePageEffectTypeBySP(Context context, int type) {
        PreferenceHelper.getInstance(context).putString(KEY_PAGE_EFFECT, String.valueOf(type));
    }
}
