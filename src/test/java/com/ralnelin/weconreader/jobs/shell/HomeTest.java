/*
 * These tests check the home screen's four tabs against the server fixture's accounts and site
 * data. start() builds IndexActivity and waits for its tasks. tapTab() clicks a tab and advances
 * the looper clock by a second, and dot() reads a tab's red prompt dot. Some tests edit server
 * state or preferences before start(): new chapters, a recent exit time, a user's gold, or an
 * expired promotion. The tests then check notifications, the exit dialog and the stored user that
 * the start produces.
 */
package com.ralnelin.weconreader.jobs.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.WebViewActivity;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home screen and its tabs against the stand-in server. */
@Config(qualifiers = "w360dp-h1400dp")
public class HomeTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume. The idle() call afterwards lets the screen's loading
     * tasks finish before any assertion.
     */
    private ActivityController<IndexActivity> start() {
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
        idle();
        return c;
    }

    /**
     * Clicks the position-th child of the TabLayout's first child, which is its strip of tab
     * views. Advancing one second covers delayed refreshes after the switch.
     */
    private static void tapTab(IndexActivity a, int position) {
        TabLayout tabs = a.findViewById(R.id.tl_TabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View dot(IndexActivity a, int position) {
        TabLayout tabs = a.findViewById(R.id.tl_TabLayout);
        // The red dot lives inside each tab's custom view, so a fresh activity can be checked
        // without selecting the tab.
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.iv_prompt_dot);
    }

    @Test
    public void theFourTabsShowTheServersShelfBooksTopicsAndUser() {
        login("13800000001", "123456");
        IndexActivity a = start().get();
        assertTrue(a.isTabSelected(IndexActivity.TAB_RECOMMEND));
        assertTrue(screenText(a).contains("程序员的逆袭"));

        tapTab(a, 0);
        assertTrue(a.isTabSelected(IndexActivity.TAB_BOOKSHELF));
        String shelf = screenText(a);
        // The shelf must list the logged-in user's two books and must not show a third title.
        assertTrue(shelf, shelf.contains("青云仙途") && shelf.contains("夜半钟声") && !shelf.contains("江南烟雨"));

        tapTab(a, 2);
        assertTrue(screenText(a).contains("本周推荐"));
        // getChildCount counts only the rows that are laid out. This equality therefore relies on
        // the whole topic list fitting the 1400dp-tall screen set in @Config.
        assertEquals(server.state().site.getAsJsonObject("topics").getAsJsonArray("list").size(),
                ((RecyclerView) a.findViewById(R.id.past_topic_rc)).getChildCount());

        tapTab(a, 3);
        String user = screenText(a);
        assertTrue(user, user.contains("书友小明") && user.contains("余额：500金币"));

        // Calls the activity's own selectTab rather than clicking a tab.
        a.selectTab(IndexActivity.TAB_TOPIC);
        assertTrue(screenText(a).contains("往期专题"));
    }

    @Test
    public void aNewReplyPutsTheRedDotOnMineUntilTheTabIsOpened() {
        login("13800000001", "123456");
        IndexActivity a = start().get();
        assertEquals(View.VISIBLE, dot(a, 3).getVisibility());
        tapTab(a, 3);
        // A second start() still shows no dot, so opening the tab must have been recorded beyond
        // the first activity.
        assertEquals(View.GONE, dot(a, 3).getVisibility());
        assertEquals(View.GONE, dot(start().get(), 3).getVisibility());
    }

    @Test
    public void shelfUpdatesSinceTheLastRunAreNotifiedAndTheNotificationOpensTheShelf() {
        login("13800000002", "abcdef");
        // The last exit time is set to a minute ago. The chapter added after this counts as an
        // update since the last run.
        PreferenceHelper.putString(app, AppUtils.appendSuffix("last_exit_time"), "" + (System.currentTimeMillis() - 60_000));
        server.addChapter(3, "第七章 雨停", "雨停了。");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PreferenceHelper.putBoolean(app, "IS_BOOK_COLLECT_UPDATE_NOTIFICATION", false);
        start();
        // With the update notification setting off, no notification with id 1319 is posted, even
        // though a book has changed.
        assertNull(shadowOf(nm).getNotification(1319));

        PreferenceHelper.putBoolean(app, "IS_BOOK_COLLECT_UPDATE_NOTIFICATION", true);
        ActivityController<IndexActivity> c = start();
        Notification n = shadowOf(nm).getNotification(1319);
        assertEquals("您书架上有1本书更新了", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's saved intent is delivered through onNewIntent on the running screen,
        // and it must select the shelf tab.
        c.newIntent(tap);
        assertTrue(c.get().isTabSelected(IndexActivity.TAB_BOOKSHELF));

        // Leaving through the exit dialog records the exit: the next start has nothing new to notify.
        nm.cancelAll();
        c.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        start();
        assertNull(shadowOf(nm).getNotification(1319));
    }

    @Test
    public void aStoredUserIsLoggedInSilentlyAndRefreshed() {
        login("13800000002", "abcdef");
        // The server's gold is changed after login, so the value 35 can only come from a refresh
        // during start().
        server.account("13800000002").gold = 35;
        start();
        assertEquals(35, UserManager.getUser(app).gold);
    }

    @Test
    public void backShowsTheExitDialogWithTheServersPromotion() {
        IndexActivity a = start().get();
        // Loading the home screen caches the server's featured entry, with recommendId 201, under
        // "welcome_featured".
        assertTrue(CacheManager.getInstance().get("welcome_featured").contains("\"recommendId\":201"));
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(((ImageView) d.findViewById(R.id.iv_advertising)).getDrawable());
        d.findViewById(R.id.iv_advertising).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen's extras must carry the server base URL followed by the weekly special
        // path.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains(server.baseUrl() + "Special/weekIndex?attr=1"));

        a.onBackPressed();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog. The positive button, pressed after a second
        // back press, finishes the activity.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anExpiredPromotionLeavesThePlainExitDialog() {
        JsonObject exit = server.state().site.getAsJsonArray("exit").get(0).getAsJsonObject();
        exit.addProperty("days", -1);
        try {
            IndexActivity a = start().get();
            a.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            // With the promotion expired, the dialog has no advertising view. Its text is the
            // plain question built around the app name.
            assertNull(d.findViewById(R.id.iv_advertising));
            assertEquals("确定要退出" + a.getString(R.string.app_name) + "吗？", ((TextView) d.findViewById(R.id.dg_content)).getText().toString());
        } finally {
            exit.addProperty("days", 7);
        }
    }
}
