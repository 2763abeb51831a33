/*
 * Reports the app's version, values from the manifest meta-data, the device model and OS release,
 * a device id and the network state, all from a lazily created singleton bound to the application
 * context. Every meta-data getter goes through getMetaData, which returns the given default when
 * the package lookup fails or the key is absent, so those getters never return null.
 * getVersionName, by contrast, is null when the package lookup fails.
 */
package com.ralnelin.weconreader.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralnelin.weconreader.util.CompatUtils;

/**
 * Identity of the installed app and the device, as sent with every request. The channel and ids
 * come from the manifest's meta-data.
 */
public class AppInfo {
    private static AppInfo instance;
    private final Context context;

    private AppInfo(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first call needs ReaderApplication.getInstance() to be set already, which happens in its
     * onCreate.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo(ReaderApplication.getInstance());
        }
        return instance;
    }

    /**
     * Never null: a failed lookup gives an empty PackageInfo (version code 0).
     */
    public PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * The market id; defaultMid when the manifest names none.
     */
    public String getMid(int defaultMid) {
        // For example, getMid(5) returns "5" when there is no MID entry, and a numeric entry such
        // as 12 comes back as "12" through String.valueOf.
        return getMetaData("MID", String.valueOf(defaultMid));
    }

    public String getDeviceId() {
        return CompatUtils.getUuid(context);
    }

    public String getPid() {
        return getMetaData("PID", "1");
    }

    public String getMVer() {
        return Build.MODEL;
    }

    public String getSVer() {
        return Build.VERSION.RELEASE;
    }

    public String getAppKey() {
        return getMetaData("UMENG_APPKEY", "");
    }

    public String getChannelCode() {
        return getMetaData("CHANNEL_ID", "0");
    }

    public String getChannelName() {
        return getMetaData("UMENG_CHANNEL", "");
    }

    /**
     * Query parameters appended to shared book links.
     */
    public String getShareParam() {
        // With no PID or CHANNEL_ID entries in the manifest, this gives "pid=1&channel=0".
        return "pid=" + getPid() + "&channel=" + getChannelCode();
    }

    /**
     * Directory holding the chapter texts, one sub-directory per book.
     */
    public String getBookCacheDir() {
        return PreferenceHelper.ROOT_DIR + "bookcon/";
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // getSystemService may return null, and with no active network the info is null; both
        // cases read as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private String getMetaData(String key, String defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Uses get(key) rather than getString, so that a numeric meta-data value, which the
            // Bundle holds as a number, still converts to text.
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
