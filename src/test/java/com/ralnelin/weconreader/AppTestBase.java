package com.ralnelin.weconreader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrenia.pluto.task.TaskManager;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.ChapterPreloader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubserver.StubServer;

/** Starts the stand-in server per test class, points the app at it and runs tasks inline. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ApiConstants.setBaseUrl(server.baseUrl());
        TaskManager.setExecutor(Runnable::run);
        // A fresh install per test: the app's singletons and its storage root outlive Robolectric's app reset.
        for (Class<?> single : new Class<?>[] {CacheManager.class, AppInfo.class, PreferenceHelper.class}) {
            ReflectionHelpers.setStaticField(single, "instance", null);
        }
        ChapterPreloader.preloadedChapters.clear();
        delete(new File(PreferenceHelper.ROOT_DIR));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Lets posted results and the tasks they start run; also re-arms ButterKnife's click debounce. */
    @After
    public void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
