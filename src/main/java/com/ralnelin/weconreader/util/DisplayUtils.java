/*
 * Gathers screen metrics, dp-to-pixel conversion and status bar helpers in one place. Most methods
 * delegate to DisplayUtil and ViewUtils. The rest read the context's display metrics or the
 * activity window.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.ixrenia.pluto.util.DisplayUtil;

import java.util.Locale;

/**
 * 屏幕尺寸、单位换算与状态栏
 */
public class DisplayUtils {

    public static float dpToPxFloat(Context context, float dp) {
        // Returns the unrounded pixel value, unlike dpToPx.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 设备信息中的屏幕描述，例如 screen:1080x1920,density:3.0,dpi:480 */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the default locale, so the density's decimal separator may be a comma.
        return String.format(Locale.getDefault(), "screen:%dx%d,density:%.1f,dpi:%d",
                dm.widthPixels, dm.heightPixels, dm.density, dm.densityDpi);
    }

    public static int getStatusBarHeight(Context context) {
        return ViewUtils.getStatusBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        // Casting drops any fraction of the action bar size.
        return (int) ViewUtils.getActionBarSize(context);
    }

    public static void setTranslucentStatus(Activity activity) {
        ViewUtils.setTranslucentStatus(activity);
    }

    public static boolean isTranslucentStatus(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Tests the translucent-status bit in this window's layout flags.
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** 系统是否支持透明状态栏（沉浸式） */
    public static boolean supportsTranslucentStatus(Context context) {
        // The translucent status flag exists from API level 19 (KitKat), so earlier versions
        // report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
