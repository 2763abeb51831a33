package com.ralnelin.weconreader.network.connectivity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.QueuedWork;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.been.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The user saved at login is the one read back once the preferences are loaded again from disk. */
public class UserManagerTest extends AppTestBase {

    @Test
    public void userSavedAtLoginIsReadBackAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000002", "abcdef");
        User saved = UserManager.getUser(app);

        // A restart: the pending writes reach the files and the in-memory preferences are dropped.
        QueuedWork.waitToFinish();
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);

        User read = UserManager.getUser(app);
        assertEquals("10002", read.uid);
        assertEquals(saved.encryptId, read.encryptId);
        assertEquals(saved.userName, read.userName);
    }
}
