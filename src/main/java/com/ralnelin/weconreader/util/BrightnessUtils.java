/*
 * Sets the reading screen's brightness, either following the system or applying a saved level. The
 * choice and the level are kept in preferences and applied to the activity's window. Window
 * changes affect only that window, not the system setting.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.ralnelin.weconreader.common.PreferenceHelper;

/**
 * 阅读页亮度：跟随系统，或使用保存的亮度（0.1~1.0）
 */
public class BrightnessUtils {
    private static final String KEY_BRIGHTNESS = "SP_STR_READ_BRIGHTNESS";
    private static final String KEY_AUTO_BRIGHTNESS = "SP_BOOL_READ_AUTO_BRIGHTNESS";

    /** 是否跟随系统亮度，未设置时返回 defaultValue */
    public static boolean isAutoBrightness(Activity activity, boolean defaultValue) {
        return PreferenceHelper.getBoolean(activity, KEY_AUTO_BRIGHTNESS, defaultValue);
    }

    /** 系统亮度 0~1 */
    public static double getScreenBrightness(Activity activity) {
        // The system value runs from 0 to 255 and defaults to 127 when unset, so 127 gives about
        // 0.498.
        int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
        return value / 255.0;
    }

    /** 保存的阅读亮度，未保存时返回 defaultValue */
    public static double getBrightness(Activity activity, double defaultValue) {
        String value = PreferenceHelper.getString(activity, KEY_BRIGHTNESS, null);
        // The level is stored as a string. A stored value that is not a number makes parseDouble
        // throw NumberFormatException.
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public static void saveBrightness(Activity activity, double brightness) {
        PreferenceHelper.putString(activity, KEY_BRIGHTNESS, String.valueOf(brightness));
    }

    public static void setBrightness(Activity activity, double brightness) {
        // Only applies the level; saving it is a separate call to saveBrightness.
        setWindowBrightness(activity, (float) brightness);
    }

    public static void startAutoBrightness(Activity activity) {
        PreferenceHelper.putBoolean(activity, KEY_AUTO_BRIGHTNESS, true);
        // BRIGHTNESS_OVERRIDE_NONE drops the window's override, so the system brightness applies
        // again.
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    public static void stopAutoBrightness(Activity activity) {
        PreferenceHelper.putBoolean(activity, KEY_AUTO_BRIGHTNESS, false);
    }

    private static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
