/*
 * Stores the reading font size in pixels in preferences, clamping it to 20–100 both when saving
 * and when loading.
 */
package com.ralnelin.weconreader.been.setting;

import android.content.Context;
import android.util.TypedValue;

import com.ralnelin.weconreader.common.PreferenceHelper;

/**
 * 阅读字体大小（像素）
 */
public class ReadFontSize {
    private static final String KEY_FONT_SIZE = "SP_INT_READ_FONT_SIZE";
    private static final int MIN_FONT_SIZE = 20;
    private static final int MAX_FONT_SIZE = 100;
    private static final float DEFAULT_FONT_SIZE_SP = 18;

    public static int getFontSizeBySP(Context context) {
        // The default is 18 sp converted to pixels for this screen. For example, at a scaled
        // density of 3 it is 54 px.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_FONT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        return formatFontSize(PreferenceHelper.getInt(context, KEY_FONT_SIZE, defaultSize));
    }

    public static void saveFontSizeBySP(Context context, int fontSize) {
        PreferenceHelper.putInt(context, KEY_FONT_SIZE, formatFontSize(fontSize));
    }

    /**
     * 限制在 MIN_FONT_SIZE~MAX_FONT_SIZE 之间
     */
    public static int formatFontSize(int fontSize) {
        // Example: 10 becomes 20, 150 becomes 100, and 40 stays 40.
        return Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, fontSize));
    }
}
