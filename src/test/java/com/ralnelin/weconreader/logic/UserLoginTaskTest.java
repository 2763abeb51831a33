/*
 * These tests run UserLoginTask against the server through the task base. The task's results reach
 * a main-looper Handler, and the tests record every message it receives. One test uses an
 * unreachable address and expects the failure code. The other cancels the task right after
 * execute(). It then waits until the task reports FINISHED and checks that no message arrived.
 */
package com.ralnelin.weconreader.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrenia.pluto.task.TaskBase;
import com.ixrenia.pluto.task.TaskManager;
import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.been.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The login task through the task base and ApiClient against the stand-in server. */
public class UserLoginTaskTest extends AppTestBase {

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) keeps a copy, because the looper recycles the original message
            // once handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    private void tryLogin(String name, String password) {
        Context context = RuntimeEnvironment.getApplication();
        new UserLoginTask(context, handler, name, password, null, false).execute();
        idle();
    }

    @Test
    public void unreachableServerReportsNetworkFailure() {
        // Nothing listens on port 1 of localhost, so the connection fails and the task must report
        // LOGIN_FAILED_WHAT.
        ApiConstants.setBaseUrl("http://127.0.0.1:1/");
        tryLogin("13800000001", "123456");
        assertEquals(UserLoginTask.LOGIN_FAILED_WHAT, messages.get(0).what);
    }

    @Test
    public void cancelledTaskDeliversNothing() {
        TaskManager.setExecutor(null);
        TaskBase<String, Void, User> task = new UserLoginTask(RuntimeEnvironment.getApplication(), handler,
                "13800000001", "123456", null, true);
        task.execute();
        task.cancel(true);
        // Waits up to 100 rounds of main-looper idle plus 20 ms of sleep for the cancelled task to
        // reach FINISHED.
        for (int i = 0; i < 100 && task.getStatus() != TaskBase.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        assertEquals(TaskBase.Status.FINISHED, task.getStatus());
        assertTrue(messages.isEmpty());
    }
}
