package com.ralnelin.weconreader.jobs.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.activity.OrderActivity;
import com.ralnelin.weconreader.activity.OrderActivityAutoBundle;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.constant.PurchaseResult;
import com.ralnelin.weconreader.logic.ChapterPreloader;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The order screen, the reader's chapter path and delayed main-thread work. */
abstract class MoneyJobBase extends AppTestBase {

    /** Runs the main-thread work posted up to ms milliseconds ahead (the order screen's 1.5 s dialog). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Asks for a chapter through the reader's data path (what BookReadActivity does on opening it). */
    static PurchaseResult readChapter(Activity activity, int bookId, int menuId) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        return new ChapterPreloader(activity).orderChapter(activity, book, false, menuId, UserManager.getUserId(), 1);
    }

    /** The order screen as the reader opens it for a locked chapter. */
    static OrderActivity openOrder(int bookId, int menuId) {
        Intent intent = OrderActivityAutoBundle.createIntentBuilder(bookId, menuId).createIntent(RuntimeEnvironment.getApplication());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        idle();
        return order;
    }
}
