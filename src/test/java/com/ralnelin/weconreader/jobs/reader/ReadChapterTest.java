/*
 * Walks the reader through chapters. Tests start from a book's detail page, turn into the next
 * chapter with taps or the volume-down key, and read a prefetched chapter with the server
 * unreachable. Others follow the recommendation panel to another book, resume a stored position,
 * and hit the login and order redirects for an unbought paid chapter. Each test opens
 * BookReadActivity through openReader, with either a hand-made reader intent or the intent the
 * detail page starts, and checks the page text and the chapter progress label. The two
 * login-notice tests share helpers: one logs in elsewhere over plain HTTP and advances the main
 * looper clock, another presses the dialog's positive button after the countdown.
 */
package com.ralnelin.weconreader.jobs.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.OrderActivity;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.widget.dialog.CheckLoginRepeatDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Open a book, read its first chapter, turn into the next one, resume, and the paid-chapter gate. */
public class ReadChapterTest extends ReaderScreen {

    /** "Free read" on the book's detail page, as a person starts reading. */
    private static Intent freeRead(int bookId) {
        // Only bookId is set on the BookInfo handed to the detail page.
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        return freeRead(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookInfo", book));
    }

    /**
     * Builds the detail page, taps freeRead once its data has loaded, and returns the activity
     * intent that tap started. The second runLoads lets work begun by the tap finish before that
     * intent is read. The recommendation test also passes the intent the panel starts through
     * here.
     */
    private static Intent freeRead(Intent detailPage) {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, detailPage).setup().get();
        runLoads();
        detail.findViewById(R.id.freeRead).performClick();
        runLoads();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void freeReadOpensTheFirstChapterAndTurningOnShowsTheNext() {
        Intent next = freeRead(4);
        assertEquals(BookReadActivity.class.getName(), next.getComponent().getClassName());

        BookReadActivity r = openReader(next).get();
        assertTrue(pageText(r), pageText(r).startsWith("第一章 子夜钟响记者周默住进了山上的寒山寺"));
        assertEquals("第1章 / 共5章", chapterInfo(r));
        assertEquals("夜半钟声", text(r.findViewById(R.id.rl_BookInfoPanel), R.id.tv_BookName));

        // pagesOfChapter turns forward until the chapter index changes, so afterwards the first
        // page of chapter two is showing.
        pagesOfChapter(r);
        assertTrue(pageText(r), pageText(r).startsWith("第二章 坏钟第二天，住持带他去看那口钟"));
        assertEquals("第2章 / 共5章", chapterInfo(r));
    }

    @Test
    public void theVolumeDownKeyTurnsThePage() {
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        // A down and an up event are both dispatched, as a real key press produces.
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitForPage(r);
        assertEquals("第2章 / 共5章", chapterInfo(r));
    }

    @Test
    public void theNextChaptersAreFetchedAheadAndReadWithoutTheServer() throws Exception {
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        // Waits up to 50 × 50 ms for chapter 2 to be saved under bookcon/4. Afterwards the base
        // URL points at port 1 on loopback, where nothing answers, so the turn can only succeed
        // from that file.
        File next = new File(PreferenceHelper.ROOT_DIR + "bookcon/4/2.t");
        for (int i = 0; i < 50 && !next.exists(); i++) Thread.sleep(50);
        ApiConstants.setBaseUrl("http://127.0.0.1:1/");
        turnForward(r);
        assertEquals("第2章 / 共5章", chapterInfo(r));
        assertTrue(pageText(r), pageText(r).startsWith("第二章 坏钟"));
    }

    @Test
    public void theRecommendationUnderAShortChapterOpensThatBook() {
        // Opens chapter 4 of the same book, where the recommendation panel must be visible.
        BookReadActivity r = openReader(readerIntent(4, 4, 0)).get();
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_RecommendPanel).getVisibility());
        assertEquals("读累了？看看程序员秦川怎么逆袭。", text(r, R.id.tv_RecommendText));
        r.findViewById(R.id.rl_RecommendPanel).performClick();
        Intent detailPage = shadowOf(r).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detailPage.getComponent().getClassName());

        // The detail page the panel started is passed through freeRead, so the new reader must be
        // for book 5.
        BookReadActivity other = openReader(freeRead(detailPage)).get();
        assertEquals(5, other.getBookInfo().bookId);
        assertTrue(pageText(other), pageText(other).startsWith("第一章 辞退秦川抱着纸箱走出写字楼"));
    }

    @Test
    public void reopeningTheBookResumesOnThePageLeft() {
        ActivityController<BookReadActivity> c = openReader(readerIntent(4, 1, 0));
        BookReadActivity r = c.get();
        openMenu(r);
        tap(r, R.id.button_ReadConfig);
        // The turn below must stay in chapter 1; a bufferBegin past zero shows it moved off the
        // chapter's start.
        for (int i = 0; i < 30; i++) tap(r, R.id.tv_FontSizeAdd); // two pages to the first chapter
        tap(r, R.id.lo_reading_setting);
        waitForPage(r);
        turnForward(r);
        assertEquals("第1章 / 共5章", chapterInfo(r));
        assertTrue(renderer(r).bufferBegin > 0);
        String left = pageText(r);
        // The back press must finish the reader. The controller is then driven through pause, stop
        // and destroy so nothing of this reader remains for the next one.
        r.onBackPressed();
        runLoads();
        assertTrue(r.isFinishing());
        c.pause().stop().destroy();

        // Reopened through freeRead with no position given, so only the stored position can bring
        // back the same page text.
        BookReadActivity again = openReader(freeRead(4)).get();
        assertEquals("第1章 / 共5章", chapterInfo(again));
        assertEquals(left, pageText(again));
    }

    @Test
    public void anUnboughtPaidChapterAsksToLogInThenToOrder() {
        // With nobody logged in, opening the paid chapter must start LoginActivity.
        BookReadActivity loggedOut = openReader(readerIntent(1, 5, 0)).get();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login("13800000002", "abcdef");
        BookReadActivity r = openReader(readerIntent(1, 5, 0)).get();
        Intent order = shadowOf(r).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the chapter as menuId 5, the same value passed to
        // readerIntent.
        assertEquals(5, order.getIntExtra("menuId", 0));
    }

    @Test
    public void aLoginOnAnotherPhoneIsNoticedWhileReading() throws Exception {
        login("13800000001", "123456");
        // The account's uuid before the second login. After confirming, it must be this value
        // again.
        String thisPhone = server.account("13800000001").uuid;
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        confirmAfterTheCountdown(noticeOfALoginElsewhere(r));
        assertEquals(thisPhone, server.account("13800000001").uuid);
        assertEquals(r.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginNoticeOutlivesTurningThePhone() throws Exception {
        login("13800000001", "123456");
        String thisPhone = server.account("13800000001").uuid;
        ActivityController<BookReadActivity> c = openReader(readerIntent(4, 1, 0));
        noticeOfALoginElsewhere(c.get());
        // recreate stands in for turning the phone. The notice is looked up by tag on the new
        // activity, so the fragment manager must have restored it.
        c.recreate();
        BookReadActivity r = c.get();
        confirmAfterTheCountdown(noticeOn(r));
        assertEquals(thisPhone, server.account("13800000001").uuid);
        assertEquals(r.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    /** Logs the same account in on another phone and waits for reader r's notice of it. */
    private static CheckLoginRepeatDialog noticeOfALoginElsewhere(BookReadActivity r) throws Exception {
        // Logs the same account in with another UUID directly against the server's login endpoint,
        // as a second device would.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "User/login?user_name=13800000001&pass_word=123456&UUID=other-phone").openConnection();
        assertEquals(200, other.getResponseCode());

        // Advances the main looper clock five minutes so a timed check in the reader can run. It
        // then polls up to 20 rounds of runLoads for the dialog to be attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        CheckLoginRepeatDialog notice = null;
        for (int i = 0; i < 20 && notice == null; i++) {
            runLoads();
            notice = noticeOn(r);
        }
        assertNotNull(notice);
        return notice;
    }

    private static CheckLoginRepeatDialog noticeOn(BookReadActivity r) {
        // The dialog fragment is tagged with its class name; this returns null while it is not
        // shown.
        return (CheckLoginRepeatDialog) r.getSupportFragmentManager().findFragmentByTag(CheckLoginRepeatDialog.class.getName());
    }

    private static void confirmAfterTheCountdown(CheckLoginRepeatDialog notice) {
        // Eleven seconds of looper time pass before the click, so the countdown has run out when
        // the positive button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ((AlertDialog) notice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runLoads();
    }
}
