package com.ralnelin.weconreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenia.pluto.task.TaskManager;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.BookReadActivityAutoBundle;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.ChapterPreloader;
import com.ralnelin.weconreader.logic.UserLoginTask;
import com.ralnelin.weconreader.widget.BookPageRenderer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** Starts the stand-in server per test class, points the app at it and runs tasks inline; drives screens as a person does. */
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
        idle();
    }

    protected static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs a user in through the app's login task. */
    protected static void login(String name, String password) {
        new UserLoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), name, password, null, false).execute();
        idle();
    }

    /** A click on a view of the screen, then the looper runs (ButterKnife re-arms its clicks). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the views that are on screen, one a line. */
    protected static String screenText(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    protected static String screenText(View v) {
        StringBuilder out = new StringBuilder();
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(screenText(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The intent of the screen the activity started last, which must be of the given type. */
    protected static Intent next(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return next;
    }

    /** The screen the activity started last, built and shown. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        T a = Robolectric.buildActivity(type, next(from, type)).setup().get();
        idle();
        return a;
    }

    /** Runs the main looper (and animations) while background work finishes. */
    protected static void runLoads() {
        for (int i = 0; i < 3; i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }

    protected static Intent readerIntent(int bookId, int menuId, int continueRead) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        return BookReadActivityAutoBundle.createIntentBuilder(book).withMenuId(menuId).withContinueRead(continueRead)
                .createIntent(RuntimeEnvironment.getApplication());
    }

    /** The reader, built and shown once its page is on screen. */
    protected static ActivityController<BookReadActivity> openReader(Intent intent) {
        ActivityController<BookReadActivity> c = Robolectric.buildActivity(BookReadActivity.class, intent).setup();
        waitForPage(c.get());
        return c;
    }

    protected static BookPageRenderer renderer(BookReadActivity r) {
        return ReflectionHelpers.getField(r, "reader");
    }

    /** Waits until the reader has a page on screen, no load is running and the page slide has ended. */
    protected static void waitForPage(BookReadActivity r) {
        View page = ReflectionHelpers.getField(r, "pageView");
        Bitmap screen = null;
        for (int i = 0, settled = 0; i < 300 && settled < 3; i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (screen == null && page.getWidth() > 0) screen = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // The host's display: a frame drawn after the slide's time has passed lets the slide finish.
            if (screen != null) ((View) page.getParent()).draw(new Canvas(screen));
            boolean busy = ReflectionHelpers.getField(r, "isAnimating");
            boolean slid = (boolean) ReflectionHelpers.callInstanceMethod(page, "getScrollerIsFinish");
            boolean ready = renderer(r) != null && !busy && slid && !loading() && r.findViewById(R.id.progressbarView1).getVisibility() != View.VISIBLE;
            settled = ready ? settled + 1 : 0;
        }
    }

    /** True while one of the reader's chapter-loading threads runs. */
    private static boolean loading() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().startsWith(BookReadActivity.class.getName() + "$")) return true;
        }
        return false;
    }

    /** A tap on the reader's page at this fraction of its width, then the page settles. */
    protected static void tapPage(BookReadActivity r, float xFraction) {
        View page = ReflectionHelpers.getField(r, "pageView");
        float x = page.getWidth() * xFraction, y = page.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        waitForPage(r);
    }
}
