package com.ralnelin.weconreader.jobs.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.OrderActivity;
import com.ralnelin.weconreader.activity.OrderActivityAutoBundle;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.constant.PurchaseResult;
import com.ralnelin.weconreader.logic.ChapterPreloader;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Signs in through the login screen and lets delayed main-thread work run. */
abstract class MoneyJobBase extends AppTestBase {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main-thread work posted up to ms milliseconds ahead (the order screen's 1.5 s dialog). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of every TextView on the screen, one per line. */
    static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(screenText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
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

    static void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_LoginAccount)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_LoginPassword)).setText(password);
        login.findViewById(R.id.bt_Login).performClick();
        idle();
    }
}
