/*
 * Colour tables for the eight reading themes, indexed 0 to 7 by the chosen background. Separate
 * night-mode values stand in for the whole set.
 */
package com.ralnelin.weconreader.been.setting;

import com.ralnelin.weconreader.R;

/**
 * 阅读主题颜色，下标 0~7 对应设置面板的 8 个背景；
 * 3、4、5 为图片背景，BG_COLORS 中存放的是 drawable 资源 id
 */
public class ReadBg {
    /**
     * All four arrays must keep the same length and order, since one index selects a theme across
     * all of them.
     */
    public static final int[] TEXT_COLORS = {0xFF3B3023, 0xFF233323, 0xFF333333, 0xFF4A3B2A,
            0xFF3A3A3A, 0xFF3A2E22, 0xFF3D2B2E, 0xFFB8C4CF};
    /**
     * Entries 3 to 5 hold drawable resource ids rather than ARGB colours, so code reading this
     * array has to tell the two kinds apart by index.
     */
    public static final int[] BG_COLORS = {0xFFF3EBD6, 0xFFCCE8CF, 0xFFFFFFFF, R.drawable.bg_read_style3,
            R.drawable.bg_read_style4, R.drawable.bg_read_style5, 0xFFF7E1E3, 0xFF2E3A46};
    public static final int[] OTHER_COLORS = {0xFF8C7F6B, 0xFF6F8A72, 0xFF999999, 0xFF8F7B62,
            0xFF888888, 0xFF85705A, 0xFF9A7F84, 0xFF7D8A96};
    public static final int[] TITLE_COLORS = {0xFF5C4A33, 0xFF2F4A32, 0xFF555555, 0xFF5E4A32,
            0xFF4F4F4F, 0xFF5A4532, 0xFF6B4A50, 0xFFD0DAE3};

    //夜间模式
    public static final int NIGHT_TEXT_COLORS = 0xFF5F6366;
    public static final int NIGHT_BG_COLORS = 0xFF121212;
    public static final int NIGHT_OTHER_COLORS = 0xFF45484A;
    public static final int NIGHT_TITLE_COLORS = 0xFF6B6F72;
}
