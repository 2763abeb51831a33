package com.ralnelin.weconreader.jobs.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.BookReadActivityAutoBundle;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.UserLoginTask;
import com.ralnelin.weconreader.widget.BookPageRenderer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Drives the reader as a person does: waits for its loads, taps the page, reads what it shows. */
abstract class ReaderScreen extends AppTestBase {

    @Before
    public void clearReaderFiles() {
        // Chapter files, page offsets and reading history live under ROOT_DIR, which outlives a test.
        deleteTree(new File(PreferenceHelper.ROOT_DIR));
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** Runs the main looper (and animations) while background work finishes. */
    static void runLoads() {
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

    /** Waits until the reader has a page on screen, no load is running and the page slide has ended. */
    static void waitForPage(BookReadActivity r) {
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

    static Intent readerIntent(int bookId, int menuId, int continueRead) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        return BookReadActivityAutoBundle.createIntentBuilder(book).withMenuId(menuId).withContinueRead(continueRead)
                .createIntent(RuntimeEnvironment.getApplication());
    }

    static ActivityController<BookReadActivity> openReader(Intent intent) {
        ActivityController<BookReadActivity> c = Robolectric.buildActivity(BookReadActivity.class, intent).setup();
        waitForPage(c.get());
        return c;
    }

    static BookPageRenderer renderer(BookReadActivity r) {
        return ReflectionHelpers.getField(r, "reader");
    }

    /** The text on the page now (the renderer's first rows, as the reading history stores it). */
    static String pageText(BookReadActivity r) {
        return renderer(r).getPreviewText();
    }

    /** "第n章 / 共m章" as the reader menu shows it. */
    static String chapterInfo(BookReadActivity r) {
        return ((TextView) r.findViewById(R.id.textView_ChapterProgress)).getText().toString();
    }

    static void tap(BookReadActivity r, float xFraction) {
        View page = ReflectionHelpers.getField(r, "pageView");
        float x = page.getWidth() * xFraction, y = page.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        waitForPage(r);
    }

    /** A tap on the right of the page turns forward. */
    static void turnForward(BookReadActivity r) {
        tap(r, 0.9f);
    }

    /** A click on a view of the screen, then the looper runs (ButterKnife re-arms its clicks). */
    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the reader menu with a tap in the middle of the page, after the first-run guide is dismissed. */
    static void openMenu(BookReadActivity r) {
        View guide = r.findViewById(R.id.prompt_02);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
            runLoads();
        }
        tap(r, 0.5f);
    }

    /** Logs a seeded user in through the app's login task. */
    static void logIn(String name, String password) {
        new UserLoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), name, password, null, false).execute();
        runLoads();
    }

    /** Turns forward until the reader leaves the chapter; returns how many pages the chapter had. */
    static int pagesOfChapter(BookReadActivity r) {
        int chapter = renderer(r).chapterIndex;
        int pages = 1;
        while (renderer(r).chapterIndex == chapter && pages < 200) {
            turnForward(r);
            if (renderer(r).chapterIndex == chapter) pages++;
        }
        return pages;
    }
}
