package com.ralnelin.weconreader.common;

import android.app.Application;

import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.task.TaskManager;
import com.ralnelin.weconreader.api.ApiLogicBackend;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the process-wide context that the static helpers reach through getInstance().
 */
public class ReaderApplication extends Application {
    private static ReaderApplication instance;

    // The update check found a newer version (IndexActivity).
    public static boolean debugMode;
    // Download url of the newer version.
    public static String sessionToken;
    // Update log of the newer version.
    public static String deviceId;
    // Version code of the newer version.
    public static int loginState;

    /**
     * Ids of the shelf books opened in this session; the shelf no longer marks them as updated.
     */
    public List<Integer> selectedIds = new ArrayList<>();

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogicManager.setBackend(new ApiLogicBackend());
    }

    public TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }
}
