package com.ralnelin.weconreader.common;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created. BaseActivity adds and removes itself.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Records the exit time (the start's shelf-update check counts updates since then) and
     * finishes every open activity, the newest first.
     */
    public void exitApp() {
        String exitKey = AppUtils.appendSuffix("last_exit_time");
        if (!TextUtils.isEmpty(exitKey)) {
            PreferenceHelper.putString(ReaderApplication.getInstance(), exitKey, "" + DateUtil.currentTime());
        }
        List<Activity> open = new ArrayList<>(activities);
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
        activities.clear();
    }
}
