/*
 * Settings screen built from the preferences XML, where the normal and 3D page-effect checkboxes
 * act as a pair with one checked. Change listeners save the notification toggles and the
 * page-effect type through PreferenceHelper and ReadPageEffect. Click listeners open the font and
 * quick-order screens or start a cache-clearing task. That task is handed a weakly held handler,
 * and a message with what 32150 carrying a Result becomes a success or failure toast. Several
 * actions set the activity result to OK so whoever started this screen can tell settings were
 * touched.
 */
package com.ralnelin.weconreader.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.FontSettingActivity;
import com.ralnelin.weconreader.activity.QuickOrderSettingActivity;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.setting.ReadPageEffect;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.ClearCacheTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.lang.ref.WeakReference;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * 点击事件
     */
    private static final String KEY_FONT = "font";
    private static final String KEY_PAGE_EFFECT_NORMAL = "pageEffectNormal";
    private static final String KEY_PAGE_EFFECT_3D = "pageEffect3D";
    private static final String KEY_BOOK_COLLECT_UPDATE = "bookCollectUpdate";
    private static final String KEY_COMMUNITY_NOTIFICATION = "communityNotification";
    private static final String KEY_QUICK_ORDER = "quickOrder";
    private static final String KEY_CLEAR_ALL_CACHE = "clearAllCache";
    /**
     * Only keys in these two arrays get listeners in onCreate; each must exist in the preferences
     * XML, since the findPreference result is used without a null check.
     */
    private static final String[] CLICK_KEYS = {KEY_FONT, KEY_QUICK_ORDER, KEY_CLEAR_ALL_CACHE};
    private static final String[] CHANGE_KEYS = {KEY_BOOK_COLLECT_UPDATE, KEY_PAGE_EFFECT_NORMAL, KEY_PAGE_EFFECT_3D};
    /**
     * 书架是否收藏更新
     */
    private static final String KEY_BOOK_COLLECT_UPDATE_NOTIFICATION = "IS_BOOK_COLLECT_UPDATE_NOTIFICATION";
    private CheckBoxPreference pageEffectNormalPref;
    private CheckBoxPreference pageEffect3DPref;
    private Handler handler = new SettingsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Type 2 is the value stored when the 3D box is checked, so the two boxes start out as
        // complements of each other.
        boolean is3D = ReadPageEffect.isType(getActivity(), 2);

        pageEffectNormalPref = (CheckBoxPreference) findPreference(KEY_PAGE_EFFECT_NORMAL);
        pageEffect3DPref = (CheckBoxPreference) findPreference(KEY_PAGE_EFFECT_3D);
        pageEffectNormalPref.setChecked(!is3D);
        pageEffect3DPref.setChecked(is3D);

        for (String key : CLICK_KEYS) {
            findPreference(key).setOnPreferenceClickListener(this);
        }
        for (String key : CHANGE_KEYS) {
            findPreference(key).setOnPreferenceChangeListener(this);
        }
    }

    /*Preference.OnPreferenceChangeListener*/
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Non-boolean values are ignored, but true is still returned so the framework keeps the
        // new value.
        if (newValue instanceof Boolean) {
            Activity act = getActivity();
            boolean checked = (Boolean) newValue;
            switch (key) {
                case KEY_BOOK_COLLECT_UPDATE:
                    PreferenceHelper.putBoolean(act, KEY_BOOK_COLLECT_UPDATE_NOTIFICATION, checked);
                    break;

                case KEY_COMMUNITY_NOTIFICATION:
                    PreferenceHelper.putBoolean(act, "SP_BOOL_COMMUNITY_NOTIFICATION", checked);
                    break;

                // Either box flips the other to the opposite state: checking 3D unchecks normal
                // and stores type 2, while unchecking 3D checks normal and stores 0.
                case KEY_PAGE_EFFECT_NORMAL:
                    // Marks the activity result so its caller can react to the changed reading
                    // setting.
                    setResultCode(Activity.RESULT_OK);
                    pageEffect3DPref.setChecked(!checked);
                    ReadPageEffect.savePageEffectTypeBySP(act, checked ? 0 : 2);
                    break;

                case KEY_PAGE_EFFECT_3D:
                    setResultCode(Activity.RESULT_OK);
                    pageEffectNormalPref.setChecked(!checked);
                    ReadPageEffect.savePageEffectTypeBySP(act, checked ? 2 : 0);
                    break;

                default:
                    break;
            }
        }

        return true;
    }

    /*Preference.OnPreferenceClickListener*/
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case KEY_FONT:
                setResultCode(Activity.RESULT_OK);
                startActivityWithTransition(FontSettingActivity.class);
                break;

            case KEY_QUICK_ORDER:
                // Quick order needs a logged-in user; otherwise only a toast is shown.
                if (UserManager.isLoggedIn(getActivity())) {
                    startActivityWithTransition(QuickOrderSettingActivity.class);
                } else {
                    showToast(R.string.please_login_first);
                }
                break;

            case KEY_CLEAR_ALL_CACHE:
                // Handing over the weakly held handler rather than the fragment lets the result
                // reach onMessage only while the fragment still exists.
                new ClearCacheTask(handler).execute(new Void[0]);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 跳转页面，带过渡动画
     *
     * @param cls
     */
    public void startActivityWithTransition(Class<?> cls) {
        Activity act = getActivity();
        Intent intent = new Intent(act, cls);
        startActivity(intent);
        // Must follow startActivity directly so the given enter and exit animations apply to this
        // transition.
        act.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }


    /**
     * Does nothing once detached, so a late callback cannot fail here.
     */
    private void setResultCode(int code) {
        Activity act = getActivity();
        if (act != null) {
            act.setResult(code);
        }
    }

    /**
     * Posts to the UI thread; unlike the BaseFragment version, a fresh Toast is made on each call,
     * so rapid calls queue up.
     */
    public void showToast(final String text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showToast(int msg) {
        if (getActivity() == null) {
            return;
        }
        this.showToast(getString(msg));
    }

    public void onMessage(Message msg) {
        switch (msg.what) {
            case 32150: {
                // A missing Result counts as a failure, the same as success being false.
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.app_Clear_All_Cache_Success);
                    } else {
                        showToast(R.string.app_Clear_All_Cache_fail);
                    }
                } else {
                    showToast(R.string.app_Clear_All_Cache_fail);
                }
                break;
            }
        }
    }

    /**
     * 定义handler
     */
    private static class SettingsHandler extends Handler {
        /**
         * Weak so that a message delivered after the fragment is collected is dropped instead of
         * keeping the fragment alive.
         */
        private final WeakReference<SettingsFragment> settingsRef;

        private SettingsHandler(SettingsFragment settings) {
            settingsRef = new WeakReference<>(settings);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (settingsRef.get() != null) {
                settingsRef.get().onMessage(msg);
            }
        }
    }
}
