/*
 * Collects device facts for the app: OS version checks, vendor ROM detection from the system
 * build.prop file, permission checks and device identifiers. isMiui relies on the nested BuildProp
 * loader, which reads the whole properties file each time it is created, while hasSmartBar and
 * isM2 combine reflection on Build with the brand and model strings. getDeviceInfo and
 * getDeviceJson turn identifiers into text. getUuid derives an id once and stores it through
 * PreferenceHelper, so every later call returns that stored value instead of recomputing it.
 */
package com.ralnelin.weconreader.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import com.ralnelin.weconreader.common.PreferenceHelper;

public class CompatUtils {

    /**
     * Holds only constants; nothing in this file reads them.
     */
    public static class RequestCodes {

        public static final int CODE_BASE = 10000;

        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;
        public static final int CODE_7 = 7;
        public static final int CODE_8 = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_10 = 10;
        public static final int CODE_11 = 11;
        public static final int CODE_12 = 12;
        public static final int CODE_13 = 13;
        public static final int CODE_14 = 14;
        public static final int CODE_15 = 15;
        public static final int CODE_16 = 16;
        public static final int CODE_17 = 17;
        public static final int CODE_18 = 18;
        public static final int CODE_19 = 19;
        public static final int CODE_20 = 20;
        public static final int CODE_21 = 21;
        public static final int CODE_21_ALT = 21;
        public static final int CODE_22 = 22;
    }

    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

    private static final String MEIZU_BRAND = "Meizu";
    private static final String M2_MODEL = "m2";
    private static final String M2_NOTE_MODEL = "m2 note";

    /**
     * MIUI
     */
    public static boolean isMiui() {
        // The result stays false unless build.prop loads and holds at least one of the three MIUI
        // keys; an IOException from loading (missing or unreadable file) is swallowed and also
        // yields false.
        boolean isMiui = false;
        try {
            final BuildProp prop = BuildProp.create();
            // A null default means a non-null result appears only when the key exists, so only a
            // key's presence is tested, never its value.
            if (prop.getPropertyOrDefault(MIUI_VERSION_CODE_PROP, null) != null ||
                    prop.getPropertyOrDefault(MIUI_VERSION_NAME_PROP, null) != null ||
                    prop.getPropertyOrDefault(MIUI_STORAGE_PROP, null) != null) {
                isMiui = true;
            }
        } catch (final IOException e) {
        }
        return isMiui;
    }

    /**
     * 是否存在smartbar
     */
    public static boolean hasSmartBar() {
        // Any exception from the reflective lookup or the brand check is swallowed and leaves the
        // result false.
        boolean hasSmartBar = false;
        try {
            if (Build.class.getMethod("hasSmartBar") != null || getBrand().equals(MEIZU_BRAND)) {
                hasSmartBar = true;
            }
        } catch (Exception e) {
        }
        return hasSmartBar;
    }

    public static boolean isM2() {
        // The model is compared only on devices that pass hasSmartBar, with an exact,
        // case-sensitive equals against M2_MODEL.
        if (hasSmartBar()) {
            return getModel().equals(M2_MODEL);
        } else {
            return false;
        }
    }


    /**
     * Whether this device is above or equal to Android L .
     *
     * @return true if O.S version is above or equal to Android L , false if not
     */
    public static boolean isLollipopOrAbove() {
        // LOLLIPOP is API level 21, so for example SDK 21 or 23 returns true and SDK 19 returns
        // false.
        return getSdkInt() >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * View.setOverScrollMode exists from Android 2.3 (API 9).
     */
    public static boolean isOverScrollSupported() {
        return getSdkInt() >= android.os.Build.VERSION_CODES.GINGERBREAD;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }


    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }


    public static String getDeviceInfo(Context context) {
        // The order of the six values must match the six placeholders; the SDK int is autoboxed
        // for %d, and getUuid may write to preferences on its first call.
        Object[] args = {CompatUtils.getBrand(), CompatUtils.getModel(), CompatUtils.getSdkInt(),
                CompatUtils.getOsRelease(), Build.CPU_ABI, getUuid(context)};
        return String.format(Locale.getDefault(), "品牌:%s,型号:%s,API版本:%d,系统版本:%s,CPU架构:%s,DeviceId:%s", args);
    }

    /**
     * 检查是否有权限
     */
    public static boolean hasPermission(Context context, String permison) {
        // Defaults to granted; on API 23 and above Context.checkSelfPermission is called by
        // reflection, and any reflection failure reports the permission as missing.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permison);
                hasPermission = rest == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                hasPermission = false;
            }
        } else {
            // Below API 23 permissions are granted at install, so the package manager is asked
            // about this app's own package name.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permison, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }


    public static String getDeviceJson(Context context) {
        JSONObject jsonObject;
        BufferedReader reader = null;
        FileReader file = null;
        try {
            jsonObject = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // The telephony device id is read only when READ_PHONE_STATE is granted; otherwise
            // device_id stays null and the fallbacks below decide it.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            // The wlan0 address file is tried first and eth0 second; if eth0 is missing too, that
            // FileNotFoundException reaches the outer catch and the method returns null.
            try {
                file = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                file = new FileReader("/sys/class/net/eth0/address");
            }

            String mac;
            if (file != null) {
                reader = new BufferedReader(file, 1024);
                try {
                    // Only the first line of the file is kept; a read error records a null mac.
                    mac = reader.readLine();
                } catch (IOException e) {
                    mac = null;
                }
            } else {
                mac = null;
            }

            jsonObject.put("mac", mac);

            // Fallback chain: telephony id, then mac, then ANDROID_ID. For example, without the
            // permission but with a readable wlan0 file, device_id becomes the mac text.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            jsonObject.put("device_id", device_id);

            // The finally block still runs after this return, closing both readers.
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        // Reached only when an exception was caught above.
        return null;
    }

    public static String getUuid(Context context) {
        final String UUID_SP_KEY = "SP_STR_UUID";
        // A non-empty stored value is returned at once, so the telephony and settings reads below
        // run only until the first id is saved.
        String uuid = PreferenceHelper.getString(context, UUID_SP_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenating with "" turns a null result into the text "null", so hashCode below
            // never sees a null.
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The most significant 64 bits come from the ANDROID_ID hash; the least significant
            // put the device-id hash in the upper 32 bits, ORed with the serial hash. Example:
            // hashes 1 and 2 give 0x0000000100000002.
            final UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceUuid.toString();
            // Persisting the id keeps it the same on later calls even if the inputs it came from
            // change.
            PreferenceHelper.putString(context, UUID_SP_KEY, uuid);
        }
        return uuid;
    }

    /**
     * Read-only wrapper over a Properties object filled once in the constructor; every accessor
     * delegates directly to it.
     */
    static class BuildProp {

        private final Properties props;

        private BuildProp() throws IOException {
            this.props = new Properties();
            // The file sits in Environment.getRootDirectory(); failing to open or parse it makes
            // construction throw IOException.
            final FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            this.props.load(fis);
        }

        public boolean containsKey(final Object key) {
            return this.props.containsKey(key);
        }

        public boolean containsValue(final Object value) {
            return this.props.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return this.props.entrySet();
        }

        public String getProperty(final String name) {
            return this.props.getProperty(name);
        }

        /**
         * Returns defaultValue only when the key is absent.
         */
        public String getPropertyOrDefault(final String name, String defaultValue) {
            return this.props.getProperty(name, defaultValue);
        }

        public boolean isEmpty() {
            return this.props.isEmpty();
        }

        public Enumeration<Object> keys() {
            return this.props.keys();
        }

        public Set<Object> keySet() {
            return this.props.keySet();
        }

        public int size() {
            return this.props.size();
        }

        public Collection<Object> values() {
            return this.props.values();
        }

        /**
         * Each call builds a new instance, so the file is read again every time.
         */
        public static BuildProp create() throws IOException {
            return new BuildProp();
        }

    }


    /**
     * Exact equality: isSdkVersion(21) is false on SDK 22.
     */
    public static boolean isSdkVersion(int sdk) {
        return getSdkInt() == sdk;
    }
}
