/*
 * Stores the reader's line-spacing type (0 to 3) in the default preferences and turns a type into
 * a pixel spacing based on the screen width. Reads fall back to type 2 when nothing is saved or
 * the saved value is out of range, so getLineSpaceCount can safely index the factor table with
 * what getLineSpaceTypeBySP returns.
 */
package com.ralnelin.weconreader.been.setting;

import android.content.Context;

import com.ralnelin.weconreader.common.PreferenceHelper;

/**
 * 阅读行间距：0 最小，1 较小，2 较大，3 最大
 */
public class ReadLineSpace {
    private static final String KEY_LINE_SPACE_TYPE = "SP_INT_READ_LINE_SPACE_TYPE";
    // 行距 = 屏幕宽度 / 18 * 系数，类型 2 与阅读器默认行距相同
    private static final float[] LINE_SPACE_FACTORS = {0.4f, 0.6f, 0.8f, 1.0f};

    public static int getDefaultLineSpaceType() {
        return 2;
    }

    public static int getLineSpaceTypeBySP(Context context) {
        int type = PreferenceHelper.getInt(context, KEY_LINE_SPACE_TYPE, getDefaultLineSpaceType());
        // A stored value outside 0..3, such as 7, reads as the default 2 and never indexes past
        // the factor table.
        return type >= 0 && type < LINE_SPACE_FACTORS.length ? type : getDefaultLineSpaceType();
    }

    public static void saveLineSpaceTypeBySP(Context context, int type) {
        PreferenceHelper.putInt(context, KEY_LINE_SPACE_TYPE, type);
    }

    /**
     * type must lie in 0..3, as getLineSpaceTypeBySP guarantees. Example: a 1080-pixel-wide screen
     * at type 2 gives (int)(1080 / 18 * 0.8) = 48 pixels.
     */
    public static int getLineSpaceCount(Context context, int type) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (screenWidth / 18f * LINE_SPACE_FACTORS[type]);
    }
}
