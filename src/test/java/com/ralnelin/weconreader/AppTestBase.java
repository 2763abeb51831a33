package com.ralnelin.weconreader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrenia.pluto.task.TaskManager;
import com.ralnelin.weconreader.api.ApiConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    /** Lets posted results and the tasks they start run; also re-arms ButterKnife's click debounce. */
    @After
    public void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
