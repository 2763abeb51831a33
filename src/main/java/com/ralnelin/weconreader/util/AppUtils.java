/*
 * Shared static helpers for the reader app. They prompt for login and start activities with one
 * slide-in transition, post notifications, validate form fields, run the monthly-subscription
 * dialog flow, and turn JSON into typed lists and back through Gson and CacheManager. They also
 * build request URLs with default parameters, hash text and assemble device and version strings.
 * The login helpers chain downward: promptLogin calls showMessageAndLogin, which calls
 * startActivityWithTransition. loadList and saveList pair up to persist lists such as the search
 * history that addSearchHistory keeps. The only mutable shared state is CLICK_TIMES, which
 * isDoubleClick reads and rewrites on each call.
 */
package com.ralnelin.weconreader.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BaseActivity;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.BookReadActivityAutoBundle;
import com.ralnelin.weconreader.activity.ConsumeRecordActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.WebNewActivity;
import com.ralnelin.weconreader.activity.WebViewActivity;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiParams;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.setting.ReadFont;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.AddPayMonthlyTask;
import com.ralnelin.weconreader.logic.BookHistoryTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.CompatUtils;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.MonthlyPurchaseDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 应用共享工具类
 */
public class AppUtils {

    /**
     * Request code for the login screen, sent by openPageOrLogin when no user is logged in;
     * callers match it in onActivityResult to retry after login.
     */
    public static final int LOGIN_REQUEST_CODE = 1000;
    /**
     * Request code openPageOrLogin uses for the web page, so the caller can tell its result apart
     * from a login result.
     */
    public static final int WEB_REQUEST_CODE = 1001;
    public static final Class[] ACTIVITY_CLASSES;

    static {
        // Filled once in the static initializer with four activity classes, in this fixed order.
        ACTIVITY_CLASSES = new Class[]{IndexActivity.class,
                BookDetailActivity.class,
                ConsumeRecordActivity.class,
                WebViewActivity.class,
        };
    }
    /**
     * Indexed by VIP level minus one, so the levels 1 to 4 returned by toVipLevel pick silver,
     * gold, platinum and diamonds in that order.
     */
    private static final int[] VIP_BORDER_ICONS = new int[]{
            R.drawable.icon_silver_border,
            R.drawable.icon_gold_border,
            R.drawable.icon_platinum_border,
            R.drawable.icon_diamonds_border};
    /**
     * Entry i is the largest number with i+1 digits. Integer.MAX_VALUE closes the table so the
     * scan in digitCount stops at index 9 for ten-digit values.
     */
    private static final int[] DIGIT_LIMITS = new int[]{
            9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE
    };

    /**
     * Walks the table until sum no longer exceeds the limit. For 345: 345 > 9, 345 > 99, 345 <=
     * 999, so i ends at 2 and the result is 3. Zero and negative input stop at once and give 1.
     */
    public static int digitCount(int sum) {
        int i = 0;
        while (sum > DIGIT_LIMITS[i]) {
            i++;
        }
        return i + 1;
    }

    public static int concatInts(int i1, int i2) {
        // Shifts i1 left by as many decimal places as i2 has digits, then adds i2. concatInts(12,
        // 345) is 12 * 1000 + 345 = 12345. Plain int arithmetic is used, so results past
        // Integer.MAX_VALUE wrap.
        return i1 * (int) Math.pow(10, digitCount(Math.abs(i2))) + i2;
    }

    public static int randomInRange(int start, int end) {
        // Both ends are inclusive and their order does not matter. For (5, 2), nextInt(4) gives
        // 0..3, plus min 2, so the result is 2..5. A new Random is created on every call.
        return new Random().nextInt(Math.abs(end - start) + 1) + Math.min(start, end);
    }

    /**
     * The last ten click timestamps, oldest at index 0, newest at the end. They are shared by
     * every caller of isDoubleClick and start as zeros.
     */
    private static long[] CLICK_TIMES = new long[10];

    /**
     * 提示未登录并跳到登录
     *
     * @param context
     */
    public static void promptLogin(Context context) {
        // Uses the generic please-login text as the toast; the login screen opens only when the
        // context is an Activity.
        showMessageAndLogin(context, R.string.please_login_first);
    }

    public static void promptLogin(Fragment fragment) {
        showMessageAndLogin(fragment, R.string.please_login_first);
    }

    public static void promptLoginForResult(Context context, int requestCode) {
        showMessageAndLoginForResult(context, R.string.please_login_first, requestCode);
    }

    public static void promptLoginForResult(Fragment fragment, int requestCode) {
        showMessageAndLoginForResult(fragment, R.string.please_login_first, requestCode);
    }

    /**
     * 消息提示并跳转到登录界面，切换成半透明过渡
     *
     * @param context
     */
    public static void showMessageAndLogin(Context context, @StringRes int tipRes) {
        // If the resource resolves to an empty string, the default please-login text is shown
        // instead.
        String tip = context.getString(tipRes);
        Toast.makeText(context, TextUtils.isEmpty(tip) ? context.getString(R.string.please_login_first) : tip, Toast.LENGTH_SHORT).show();
        // For a non-Activity context only the toast appears, because startActivityWithTransition
        // needs an Activity to start the screen and override the animation.
        startActivityWithTransition(context, LoginActivity.class);
    }

    /**
     * 消息提示并跳转到登录界面，切换成半透明过渡
     *
     * @param fragment
     */
    public static void showMessageAndLogin(Fragment fragment, @StringRes int tipRes) {
        // Text comes from the fragment's resources and the toast is attached to the host activity,
        // which must be non-null at this point.
        String tip = fragment.getString(tipRes);
        Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(tip) ? fragment.getString(R.string.please_login_first) : tip, Toast.LENGTH_SHORT).show();
        startActivityWithTransition(fragment, LoginActivity.class);
    }

    /**
     * 消息提示并跳转到登录界面，切换成半透明过渡
     *
     * @param context
     * @param tipRes
     */
    public static void showMessageAndLoginForResult(Context context, @StringRes int tipRes, int requestCode) {
        // Same fallback text rule as the non-result version; the login result comes back to the
        // calling Activity under requestCode.
        String tip = context.getString(tipRes);
        Toast.makeText(context, TextUtils.isEmpty(tip) ? context.getString(R.string.please_login_first) : tip, Toast.LENGTH_SHORT).show();
        startActivityForResultWithTransition(context, LoginActivity.class, requestCode);
    }

    /**
     * 消息提示并跳转到登录界面，切换成半透明过渡
     *
     * @param fragment
     * @param tipRes
     */
    public static void showMessageAndLoginForResult(Fragment fragment, @StringRes int tipRes, int requestCode) {
        String tip = fragment.getString(tipRes);
        Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(tip) ? fragment.getString(R.string.please_login_first) : tip, Toast.LENGTH_SHORT).show();
        // Launching through the fragment delivers the login result to the fragment's own
        // onActivityResult, not only the activity's.
        startActivityForResultWithTransition(fragment, LoginActivity.class, requestCode);
    }

    /**
     * 如果已登录则打开h5页面（pageid为2），否则跳到登录页面
     *
     * @param context Activity
     */
    public static void openPageOrLogin(Activity context) {
        // When logged in, opens the web page with id 2 under WEB_REQUEST_CODE. Otherwise it starts
        // login under LOGIN_REQUEST_CODE, so the caller can tell the two outcomes apart and reopen
        // the page after a successful login.
        if (UserManager.isLoggedIn(context)) {
            Intent intent = new Intent(context, WebNewActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("pageid", 2);
            extras.putString("from", "intent");
            intent.putExtras(extras);
            context.startActivityForResult(intent, WEB_REQUEST_CODE);
            // The transition is overridden right after the start call, which is when Android
            // applies it to the activity switch just begun.
            context.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
        } else {
            AppUtils.promptLoginForResult(context, LOGIN_REQUEST_CODE);
        }
    }

    /**
     * 打开h5页面
     *
     * @param context Activity
     * @param pageid  页面id
     */
    public static void openWebPageForResult(Activity context, int requestCode, int pageid) {
        // Carries the same extras as openPageOrLogin, "pageid" and "from" = "intent", but the page
        // and the request code are chosen by the caller.
        Intent intent = new Intent(context, WebNewActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("pageid", pageid);
        extras.putString("from", "intent");
        intent.putExtras(extras);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    /**
     * Does nothing for contexts that are not an Activity, such as the application context, since
     * both starting and overriding the animation go through the Activity.
     */
    public static void startActivityWithTransition(Context context, Class toClass) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(new Intent(activity, toClass));
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
        }
    }

    public static void startActivityWithTransition(Fragment fragment, Class toClass) {
        Activity activity = fragment.getActivity();
        // The fragment starts the activity, but the animation must be set on the host activity
        // because Fragment has no overridePendingTransition.
        fragment.startActivity(new Intent(activity, toClass));
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    public static void startActivityForResultWithTransition(Context context, Class toClass, int requestCode) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(new Intent(activity, toClass), requestCode);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
        }
    }

    public static void startActivityForResultWithTransition(Fragment fragment, Class toClass, int requestCode) {
        Activity activity = fragment.getActivity();
        // Starting through the fragment routes the result back to this fragment; the animation is
        // still set on the host activity.
        fragment.startActivityForResult(new Intent(activity, toClass), requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    /**
     * Looks up a public field, inherited ones included, by reflection. It reads the field from a
     * fresh instance made by newInstance, so the class needs an accessible no-argument
     * constructor. Any failure, such as a missing field, is printed and returns 0.
     */
    public static int getStaticIntField(Context context, Class fieldClass, String fieldName) {
        int value = 0;
        try {
            Field permissionField = fieldClass.getField(fieldName);
            value = permissionField.getInt(fieldClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds a per-user key by appending the key suffix from UserManager. It returns null when
     * either part is empty, so callers such as getLastExitTimestamp can skip storage when no user
     * suffix is available.
     */
    public static String appendSuffix(String prefix) {
        String suffix = UserManager.getKeySuffix();
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return null;
        } else {
            return prefix + suffix;
        }
    }

    /**
     * 显示状态信息
     *
     * @param context
     * @param message
     */
    public static void showNotification(Context context, String message, int notificationId) {
        // The notification opens a PendingIntent made from an empty Intent; the message is the
        // title and the app name is the body text.
        PendingIntent pendingIntent = buildPendingIntent(context, new Intent());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentText(context.getString(R.string.app_name));
        mBuilder.setContentTitle(message);
        applyNotificationIcon(context, mBuilder);
        // The value 1 is Notification.DEFAULT_SOUND, so the notification plays the default sound.
        mBuilder.setDefaults(1);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same notificationId replaces the earlier notification that has
        // that id.
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * 显示状态信息
     *
     * @param context
     * @param message
     * @param notificationId
     * @param intent         可选
     */
    public static void showNotification(Context context, String message, int notificationId, Intent intent) {
        // Same layout as the other overload, but tapping runs the caller's intent. A null intent
        // is replaced by an empty one in buildPendingIntent.
        PendingIntent pendingIntent = buildPendingIntent(context, intent);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentText(context.getString(R.string.app_name));
        mBuilder.setContentTitle(message);
        applyNotificationIcon(context, mBuilder);
        mBuilder.setDefaults(1);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, mBuilder.build());
    }

    private static PendingIntent buildPendingIntent(Context context, Intent intent) {
        Intent usedIntent = intent == null ? new Intent() : intent;
        // A random request code keeps PendingIntents apart, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of another notification's intent that has the same shape.
        return PendingIntent.getActivity(context, new Random().nextInt(), usedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 适应各种SDK版本对应各种icon
     *
     * @param context
     * @param builder
     */
    public static void applyNotificationIcon(Context context, NotificationCompat.Builder builder) {
        // From Lollipop on, the small icon uses an alpha drawable tinted with colorPrimary, since
        // the system draws small icons as silhouettes. Earlier versions get the full launcher
        // icon. The large icon is always the launcher bitmap.
        if (CompatUtils.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_alpha);
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    }

    /**
     * 验证手机
     *
     * @param activity
     * @param editText
     * @return
     */
    public static boolean validateMobile(BaseActivity activity, EditText editText) {
        String mobile = editText.getText().toString();
        // Only the length, exactly 11, and a leading '1' are checked; the other characters are not
        // examined.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || mobile.charAt(0) != '1') {
            // On failure the field shakes and a hint toast shows. Returning false lets callers
            // chain checks with && so they stop at the first bad field.
            ViewUtils.shakeView(activity, editText);
            activity.showToast(R.string.reg_mobile_hint);
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     *
     * @param activity
     * @param editText
     * @return
     */
    public static boolean validateAuthCode(BaseActivity activity, EditText editText) {
        String code = editText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ViewUtils.shakeView(activity, editText);
            activity.showToast(R.string.reg_auth_code_hint);
            return false;
        }
        return true;
    }

    /**
     * 验证昵称
     *
     * @param activity
     * @param editText
     * @return
     */
    public static boolean validateNickname(BaseActivity activity, EditText editText) {
        String nick = editText.getText().toString();
        // The length bounds 4 and 20 are applied by StringUtils.isLengthInRange.
        if (TextUtils.isEmpty(nick) || !StringUtils.isLengthInRange(4, 20, nick)) {
            ViewUtils.shakeView(activity, editText);
            activity.showToast(R.string.register_nick_hint);
            return false;
        }
        return true;
    }

    /**
     * 验证密码
     *
     * @param editText
     * @return
     */
    public static boolean validatePassword(BaseActivity activity, EditText editText) {
        String password = editText.getText().toString();
        // Accepts passwords of 4 to 20 characters inclusive; anything shorter, longer or empty
        // fails.
        if (TextUtils.isEmpty(password) || password.length() < 4 || password.length() > 20) {
            ViewUtils.shakeView(activity, editText);
            activity.showToast(R.string.register_password_hint);
            return false;
        }
        return true;
    }

    /**
     * 比较密码是否相同
     *
     * @param activity
     * @param passwordEditText
     * @param againEditText
     * @return
     */
    public static boolean validatePasswordMatch(BaseActivity activity, EditText passwordEditText, EditText againEditText) {
        String password = passwordEditText.getText().toString();
        String again = againEditText.getText().toString();
        // The comparison is exact and case-sensitive. The confirmation field is the one that
        // shakes.
        if (!password.equals(again)) {
            ViewUtils.shakeView(activity, againEditText);
            activity.showToast(R.string.no_same_password);
            return false;
        }
        return true;
    }

    /**
     * Opens a sample book in the reader, doing nothing for a non-Activity context. The embedded
     * reply's content is itself a JSON string, so Gson runs twice: once to get the Result, then on
     * result.content to get the BookInfo.
     */
    public static void openDemoBook(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            BookInfo bookInfo = null;
            Result result = null;
            Gson gson = new Gson();
            String json = "{\n" +
                    "    \"success\": true,\n" +
                    "    \"errorMsg\": \"\",\n" +
                    "    \"content\": \"{\\\"bookId\\\":\\\"10136\\\",\\\"bookName\\\":\\\"张全蛋的奇迹世界\\\",\\\"author\\\":\\\"张全蛋\\\",\\\"ftypeName\\\":\\\"悬疑\\\",\\\"publishName\\\":\\\"原创驿站\\\",\\\"updateTime\\\":\\\"2015-09-07\\\",\\\"status\\\":\\\"1\\\",\\\"detail\\\":\\\"\u3000\u3000这是一本用来test的书，如果你看到这里，说明你已经闲的长毛了\\\",\\\"webface\\\":\\\"http://img.reader.example/bookImages/36/10136_300_400.jpg\\\",\\\"wordsum\\\":\\\"182296\\\",\\\"tags\\\":\\\"\\\",\\\"isAutoOrder\\\":\\\"0\\\",\\\"commentCount\\\":\\\"191\\\",\\\"ticket\\\":\\\"47\\\",\\\"money\\\":\\\"56798\\\"}\",\n" +
                    "    \"code\": 200\n" +
                    "}";
            result = gson.fromJson(json, Result.class);
            bookInfo = gson.fromJson(result.content, BookInfo.class);

            // Reading starts at chapter 1 unless saved history for this book has a positive
            // menuId. menuId is therefore always at least 1 here, and the continue-read flag
            // passed below is 1.
            int menuId = 1;
            BookHistory history = BookHistoryTask.getHistory(bookInfo.bookId);
            if (history != null && history.menuId > 0) {
                menuId = history.menuId;
            }
            Logger.log("点击跳转阅读", bookInfo +"");
            activity.startActivity(BookReadActivityAutoBundle.createIntentBuilder(bookInfo).withMenuId(menuId).withContinueRead(menuId < 1 ? 0 : 1).createIntent(activity));
        }
    }

    public static String joinWithId(String prefix, int id) {
        // Returns null when the prefix is empty or the id is 0; ("book_", 42) gives "book_42".
        // Negative ids are joined as is.
        if (TextUtils.isEmpty(prefix) || id == 0) {
            return null;
        } else {
            return prefix + id;
        }
    }

    /**
     * Shorthand for a dialog that cannot be cancelled.
     */
    public static MonthlyPurchaseDialog showMonthlyPurchaseDialog(final Activity activity, int gold, final Handler handler) {
        return showMonthlyPurchaseDialog(activity, gold, handler, false);
    }

    public static MonthlyPurchaseDialog showMonthlyPurchaseDialog(final Activity activity, int gold, final Handler handler, boolean cancelable) {
        MonthlyPurchaseDialog mMonthlyPurchaseDialog = null;
        // With at least 2000 gold, the dialog's confirm button runs AddPayMonthlyTask, which
        // reports to handler. With less, a toast shows and web page 2 opens under request code
        // 20113, and null is returned, so callers must allow a null dialog.
        if (gold >= 2000) {
            mMonthlyPurchaseDialog = new MonthlyPurchaseDialog(activity, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AddPayMonthlyTask(handler).execute();
                }
            });
            mMonthlyPurchaseDialog.setCancelEnabled(cancelable);
            mMonthlyPurchaseDialog.show();
        } else {
            Toast.makeText(activity, R.string.monthly_gold_not_enough_tip, Toast.LENGTH_SHORT).show();
            AppUtils.openWebPageForResult(activity, 20113, 2);
        }
        return mMonthlyPurchaseDialog;
    }

    /**
     * 根据结果，处理后续动作
     *
     * @param result
     * @return
     */
    public static boolean handleMonthlyResult(Activity activity, MonthlyPurchaseDialog mMonthlyPurchaseDialog, Result result) {
        // Accepts the null dialog the purchase helper may return, dismisses one that is still
        // showing, and treats a null or unsuccessful result as failure, with the matching toast.
        if (mMonthlyPurchaseDialog != null && mMonthlyPurchaseDialog.isShowing()) {
            mMonthlyPurchaseDialog.dismiss();
        }
        boolean monthlySuccess = true;
        if (result != null && result.success) {
            Toast.makeText(activity, R.string.monthly_success_tip, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.monthly_fail_tip, Toast.LENGTH_SHORT).show();
            monthlySuccess = false;
        }
        return monthlySuccess;
    }

    public static boolean hasListPayload(Message msg) {
        boolean hasList = false;
        // True only when obj is a non-empty List; any other payload, or an empty list, gives
        // false.
        if (msg.obj != null && msg.obj instanceof List) {
            try {
                hasList = !((List) msg.obj).isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasList;
    }

    public static <T> List<T> getListPayload(Message msg) {
        // The cast is unchecked because of erasure, so a wrong element type only fails later as a
        // ClassCastException where an element is used. Check with hasListPayload first.
        return (List<T>) msg.obj;
    }

    /**
     * A null result gives null. Otherwise result.content must hold a JSON array. Each element's
     * text is parsed by Gson into the given class. A malformed array gives null rather than a
     * partial list.
     */
    public static <T> List<T> parseResultList(Result result, Class<T> bookClass) {
        List<T> books = null;
        if (result != null) {
            books = new ArrayList<T>();
            try {
                JSONArray array = new JSONArray(result.content);
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    String bookJson = array.getString(i);
                    T book = gson.fromJson(bookJson, bookClass);
                    books.add(book);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                books = null;
            }
        }
        return books;
    }

    public static String getLastExitTimestamp(Context context) {
        // The key is per user through appendSuffix, so each user keeps a separate timestamp.
        String timestampKey = AppUtils.appendSuffix("last_exit_time");
        String timestamp = "" + DateUtil.currentTime();
        if (!TextUtils.isEmpty(timestampKey)) {
            // The first call for a key stores the current time, and later calls return that stored
            // value unchanged; nothing here updates it afterwards. With no key, the current time
            // is returned and nothing is stored.
            if (!PreferenceHelper.contains(context, timestampKey)) {
                PreferenceHelper.putString(context, timestampKey, timestamp);
            }
            timestamp = PreferenceHelper.getString(context, timestampKey, timestamp);
        }
        return timestamp;
    }

    /**
     * @param context
     * @param subject 主题
     * @param text    内容文本
     * @param title   分享标题
     */
    public static void shareText(Context context, String subject, String text, String title) {
        // Sends plain text through the system chooser; title labels the chooser, subject and text
        // travel as the standard extras.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // 设置弹出框标题
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Compares by reference (==), not equals, so two distinct but equal objects do not match. The
     * whole array is scanned even after a hit.
     */
    public static <T> boolean containsObject(@android.support.annotation.NonNull T[] values, T value) {
        boolean contains = false;
        for (T t : values) {
            if (t == value) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Linear scan over all values; an empty array gives false.
     */
    public static boolean containsInt(@android.support.annotation.NonNull int[] values, int value) {
        boolean contains = false;
        for (int t : values) {
            if (t == value) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * 打开无线设置界面
     *
     * @param activity
     */
    public static void openWirelessSettings(Activity activity) {
        Intent intent = new Intent();
        // API levels above 10 use the public wireless settings action. Older ones target the
        // settings app's wireless screen component directly with a VIEW action.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            intent.setAction("android.intent.action.VIEW");
        }
        activity.startActivity(intent);
    }

    /**
     * 加载List
     *
     * @param key 缓存键
     * @return
     */
    public static <T> List<T> loadList(String key) {
        // Never returns null: an empty key, a missing cache entry (Gson gives null for null input)
        // or malformed JSON all give an empty list. T is erased, so Gson builds elements from
        // their JSON kind. Strings stay Strings, as addSearchHistory needs, while objects do not
        // become the caller's class.
        List<T> resultList = new ArrayList<T>();
        if (!TextUtils.isEmpty(key)) {
            Gson gson = new Gson();
            CacheManager cacheManager = CacheManager.getInstance();
            String json = cacheManager.get(key);
            try {
                List<T> cacheList = gson.fromJson(json, new TypeToken<List<T>>() {
                }.getType());
                resultList = cacheList != null ? cacheList : resultList;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * 保存list
     *
     * @param key  缓存键
     * @param list 要保存的列表
     */
    public static void saveList(String key, List<?> list) {
        if (!TextUtils.isEmpty(key)) {
            // An empty list is swapped for a new ArrayList before serialising; either way the
            // cache holds "[]". A failed cache write is printed and ignored.
            list = list.isEmpty() ? new ArrayList<>() : list;
            Gson gson = new Gson();
            CacheManager cacheManager = CacheManager.getInstance();
            try {
                cacheManager.put(key, gson.toJson(list));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Named constants are matched first. Anything else is split into a pointer index (high byte)
     * and a masked action. For 0x0105, the index is 1 and the action 5 is ACTION_POINTER_DOWN,
     * giving "ACTION_POINTER_DOWN(1)". Plain 5 gives "ACTION_POINTER_DOWN(0)"; unknown values give
     * their decimal text.
     */
    public static String motionActionName(int action) {
        String actionName = null;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionName = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionName = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                actionName = "ACTION_HOVER_MOVE";
                break;
            case MotionEvent.ACTION_SCROLL:
                actionName = "ACTION_SCROLL";
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                actionName = "ACTION_HOVER_ENTER";
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                actionName = "ACTION_HOVER_EXIT";
                break;
            case MotionEvent.ACTION_BUTTON_PRESS:
                actionName = "ACTION_BUTTON_PRESS";
                break;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                actionName = "ACTION_BUTTON_RELEASE";
                break;
            default: {
                // 多点触控事件带有触点索引
                int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        actionName = "ACTION_POINTER_DOWN(" + index + ")";
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        actionName = "ACTION_POINTER_UP(" + index + ")";
                        break;
                    default:
                        actionName = Integer.toString(action);
                        break;
                }
            }
            break;
        }
        return actionName;
    }

    /**
     * @param context
     * @param api     接口地址
     * @return 带公共参数的url
     */
    public static String buildSignedUrl(Context context, String api) {
        // Builds the URL with only the default parameters and the user's encryptId.
        return buildSignedUrl(context, api, null);
    }

    /**
     * Caller parameters are merged over the defaults, so a shared key takes the caller's value.
     * When a user is logged in, encryptId is added last and overrides any caller value. ApiClient
     * then assembles the final URL.
     */
    public static String buildSignedUrl(Context context, String api, Map<String, Object> paramsMap) {
        User user = UserManager.getUser(context);
        Map<String, Object> defaultMap = ApiParams.getDefaultParams();
        if (paramsMap != null && !paramsMap.isEmpty()) {
            defaultMap.putAll(paramsMap);
        }
        if (user != null) {
            defaultMap.put("encryptId", user.encryptId);
        }
        return ApiClient.buildUrl(api, defaultMap);
    }

    /**
     * Returns MD5 of the text's default-charset bytes as 32 lowercase hex characters. If MD5 is
     * unavailable it returns the decimal String.hashCode instead, which has a different format.
     */
    public static String md5(String text) {
        String md5 = text;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            md.update(text.getBytes());
            // 获得摘要
            byte[] mdBytes = md.digest();
            // 把摘要转换成十六进制的字符串形式
            md5 = toHex(mdBytes);
        } catch (NoSuchAlgorithmException e) {
            md5 = String.valueOf(text.hashCode());
        }
        return md5;
    }

    private static String toHex(byte[] hash) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Masking makes the byte unsigned: byte -1 becomes 255, giving "ff". A one-digit
            // result such as "a" for 10 is padded to "0a" so each byte takes two characters.
            int intValue = hash[i] & 0xFF;
            String t = Integer.toHexString(intValue);
            if (t.length() == 1) {
                buf.append('0');
            }
            buf.append(t);
        }
        return buf.toString();
    }

    /**
     * A null list gives null and an empty list gives "". The separator goes only between items, so
     * ["a","b","c"] with "," gives "a,b,c". Null items are appended as "null".
     */
    public static String joinStrings(List<String> list, String separator) {
        String joinedString = null;
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String string : list) {
                if (first) {
                    first = false;
                } else {
                    sb.append(separator);
                }
                sb.append(string);
            }
            joinedString = sb.toString();
        }
        return joinedString;
    }

    /**
     * Splits by regex, so characters such as "." or "|" need escaping. Trailing empty strings are
     * dropped. The list from Arrays.asList has a fixed size: add and remove throw
     * UnsupportedOperationException.
     */
    public static List<String> splitToList(String string, String regex) {
        return Arrays.asList(string.split(regex));
    }

    /**
     * 安装APK
     *
     * @param filePath
     * @param context
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static String getApkPackageName(Context context, String filePath) {
        String packageName = "";
        PackageManager packageManager = context.getPackageManager();
        // Reads the package info from an APK file without installing it. An unreadable archive
        // gives null info, so the empty string is returned.
        PackageInfo info = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            packageName = appInfo.packageName;  //得到包名
        }
        return packageName;
    }

    /**
     * 给自己发本地广播
     *
     * @param context
     * @param intent
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        // Delivered only to receivers registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 检测干扰度过高的双击现象
     *
     * @param clickSpace     点击频率（点击动作之间的时间间隔 ms）
     * @param continuousTime 连续点击次数
     * @return true 连续点击持续了continuousTime次 且次次间隔小于clickSpace
     */
    public static boolean isDoubleClick(int clickSpace, int continuousTime) {
        boolean isDouble = false;
        // Rejects a zero or negative interval and counts outside 2 to 10, the buffer size, without
        // recording the click.
        if (clickSpace <= 0 || continuousTime <= 1 || continuousTime > CLICK_TIMES.length) {
            return false;
        }
        // Shifts every timestamp one slot left, dropping the oldest, so the newest click can go in
        // the last slot.
        System.arraycopy(CLICK_TIMES, 1, CLICK_TIMES, 0, CLICK_TIMES.length - 1);
        Logger.log("clickTime-->" + Arrays.toString(CLICK_TIMES));
        CLICK_TIMES[CLICK_TIMES.length - 1] = System.currentTimeMillis();
        // Compares the current time with the first of the last continuousTime clicks, so the whole
        // run, not each gap, must fit in clickSpace. With 3 and 500, clicks at 0, 200 and 400 ms
        // span 400 ms, so the result is true. The zero-filled start never matches because its span
        // from epoch 0 is huge.
        if ((System.currentTimeMillis() - CLICK_TIMES[CLICK_TIMES.length - continuousTime]) <= clickSpace) {
            // Clears the history after a hit so the next detection needs a fresh run of clicks.
            CLICK_TIMES = new long[10];//重置所有事件时间
            isDouble = true;
        }
        return isDouble;
    }

    public static String getFontFileName(ReadFont readFont) {
        // The font file is named by the font's commodityName plus ".ttf".
        return appendTtfExtension(readFont.commodityName);
    }

    public static String appendTtfExtension(String fontName) {
        return fontName + ".ttf";
    }

    public static File getFontDir(Context context) {
        // Fonts live in the "font" subfolder of the app cache directory returned by FileUtils.
        return FileUtils.getCacheDir(context, "font");
    }

    /**
     * 分页缓存文件
     *
     * @param bookId 书籍ID
     * @param pageid 对应的页码
     * @return
     */
    public static File getPageCacheFile(int bookId, int pageid) {
        File cacheRoot = new File(PreferenceHelper.ROOT_DIR, "bookConPageNum");
        // Builds ROOT_DIR/bookConPageNum/<bookId>/<pageid>.page; bookId 10 and pageid 3 give
        // .../bookConPageNum/10/3.page.
        String bookPageNumDir = String.format(Locale.getDefault(), "%s/%d/%d%s", cacheRoot.getAbsolutePath(), bookId, pageid, ".page");
        return new File(bookPageNumDir);
    }

    /**
     * 获取版本信息
     *
     * @return
     */
    public static String buildVersionInfo() {
        // Produces "v<versionName>-v<versionCode>,<buildType>,<flavor>,<channel>,logStatus=t|f".
        // Build type and flavor are fixed literals here, and logStatus reflects
        // Logger.DEBUG_ENABLED.
        AppInfo appInfo = AppInfo.getInstance();
        String version = appInfo.getPackageInfo().versionName;
        String versionCode = appInfo.getPackageInfo().versionCode + "";
        String buildType = "release";
        String buildFlavor = "xiaomi";
        String channelName = appInfo.getChannelName();
        String logStatus = Logger.DEBUG_ENABLED ? "t" : "f";
        return String.format(Locale.getDefault(), "v%s-v%s,%s,%s,%s,logStatus=%s", version, versionCode, buildType, buildFlavor, channelName, logStatus);
    }

    public static String buildDeviceInfo(Context context) {
        String cpuAbi = CompatUtils.getDeviceInfo(context);
        String screenInfo = DisplayUtils.getScreenInfo(context);
        String versionInfo = buildVersionInfo();
        // Device, screen and version info, one per line in that order.
        return String.format(Locale.getDefault(), "%s\n%s\n%s", cpuAbi, screenInfo, versionInfo);
    }

    /**
     * 打印设备信息
     *
     * @param context
     */
    public static void logDeviceInfo(Context context) {
        // Writes to standard output between marker lines so the block is easy to find in logs.
        System.out.println("ReaderDevInfo--------------------------------------------------");
        System.out.println(buildDeviceInfo(context));
        System.out.println("ReaderDevInfo--------------------------------------------------");
    }

    /**
     * Groups raw levels into badge tiers: 1-3 give 1, 4-6 give 2, 7-9 give 3, 10 and above give 4,
     * anything else gives 0 (no badge).
     */
    public static int toVipLevel(int level) {
        if (level >= 1 && level <= 3) {
            return 1;//银牌
        } else if (level >= 4 && level <= 6) {
            return 2;//金牌
        } else if (level >= 7 && level <= 9) {
            return 3;//白金铂
        } else if (level >= 10) {
            return 4;//钻石
        } else {
            return 0;//NULL
        }
    }

    public static void setVipBadge(int level, ImageView vipImage) {
        // Expects a tier from toVipLevel: 1 to 4 index VIP_BORDER_ICONS, and 0 or negative hides
        // the image.
        if (level > 0) {
            ViewUtils.visible(vipImage);
            int resId = VIP_BORDER_ICONS[level - 1];
            vipImage.setImageResource(resId);
        } else {
            ViewUtils.gone(vipImage);
        }
    }

    public static void styleLoginForm(Context context, int[] icons, EditText[] editTexts, TextView[] texts, Button loginButton, Button authCodeButton) {
        // The arrays are paired by index, so icons and texts must be at least as long as
        // editTexts. Each field gets its left icon and each label the primary colour.
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            texts[i].setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // Either button may be null and is then left unstyled.
        if (loginButton != null) {
            loginButton.setBackgroundResource(R.drawable.selector_btn_login);
        }
        if (authCodeButton != null) {
            authCodeButton.setBackgroundResource(R.drawable.selector_btn_auth_code);
        }
    }

    public static void enableWebScripting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Turns on JavaScript and DOM storage for pages that need scripts; a null settings object
        // is skipped.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }

    /**
     * 仅当传入的是主页时生效
     *
     * @param visible
     * @param context
     */
    public static void setIndexRefreshing(Activity context, boolean visible) {
        // Affects only IndexActivity, whose tab bar visibility follows the flag; other activities
        // are ignored.
        if (context instanceof IndexActivity) {
            IndexActivity indexActivity = (IndexActivity) context;
            indexActivity.setTabBarVisible(visible);
        }
    }

    /**
     * Keeps the ten newest distinct keywords, newest first. A repeated keyword moves to the front
     * instead of being duplicated: [a, b, c] plus b gives [b, a, c]. Adding an eleventh drops the
     * oldest.
     */
    public static void addSearchHistory(String keyword) {
        List<String> searchHistory = loadList("search_history");
        int index = searchHistory.indexOf(keyword);
        if (index > -1) {
            searchHistory.remove(index);
        }
        searchHistory.add(0, keyword);
        while (searchHistory.size() > 10) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        saveList("search_history", searchHistory);
    }

    public static String formatOneDecimal(float readPercent) {
        // Always shows one decimal place, rounding half-even, the DecimalFormat default: 12.345
        // gives "12.3", 0.25 gives "0.2", and 3 gives "3.0". The decimal separator follows the
        // default locale.
        return new DecimalFormat("0.0").format(readPercent);
    }
}
