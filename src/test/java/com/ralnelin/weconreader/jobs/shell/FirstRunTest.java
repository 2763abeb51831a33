/*
 * These tests run the first-start flow through Robolectric: the launcher, then the preference
 * guide, then the home screen. Each step reads the intent the previous activity started from its
 * shadow and builds the next activity from that intent. The stored int "BOOK_COLLECT_SEX_INT"
 * decides the route. When it is unset, the launcher opens the guide at once. When it is set, the
 * launcher goes home, either straight away or after showing a welcome picture. Tests that edit the
 * server's site JSON put the value back to 7 in a finally block, so the edit is undone even when
 * an assertion fails.
 */
package com.ralnelin.weconreader.jobs.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.GuideActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LauncherActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.common.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The launcher sends a first run to the guide; the choice opens the home screen. */
@Config(qualifiers = "w360dp-h1400dp")
public class FirstRunTest extends AppTestBase {

    /**
     * Works only on paths where the launcher finishes during setup, because it asserts isFinishing
     * before reading the next started intent. A later run that shows the welcome picture stays
     * open, so that case builds the launcher by hand instead.
     */
    private static Intent launch() {
        Activity l = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(l.isFinishing());
        return shadowOf(l).getNextStartedActivity();
    }

    @Test
    public void firstRunChoiceOpensTheRecommendTabAndLaterRunsGoHome() {
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
        assertTrue(screenText(guide).contains("选择你的阅读偏好"));

        guide.findViewById(R.id.iv_Girl).performClick();
        // Advancing the main looper's clock by one second lets any delayed step after the tap run
        // before the stored choice and the started intent are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, PreferenceHelper.getInt(guide, "BOOK_COLLECT_SEX_INT", 0));
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The home screen is built from the guide's own intent, so the recommend tab being
        // selected comes from that launch path.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
        idle();
        assertTrue(index.isTabSelected(IndexActivity.TAB_RECOMMEND));
        String shown = screenText(index);
        for (String title : new String[] {"少年问道，青云直上", "程序员的逆袭", "杏花烟雨江南", "星河的彼岸是家", "子夜钟声"}) {
            assertTrue(shown, shown.contains(title));
        }

        // A later run shows the welcome picture that the shelf tab cached for a moment, then goes home.
        Activity later = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertFalse(later.isFinishing());
        // The launcher's content view is expected to hold an image as its first child, and that
        // image must have a drawable.
        assertNotNull(((ImageView) ((ViewGroup) later.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        // Two seconds on the looper clock is long enough for the welcome screen to finish and
        // start IndexActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(later.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredWelcomePictureGoesStraightHome() {
        // With a choice already stored, the launcher skips the guide. A days value of -1 makes the
        // welcome entry already expired.
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), "BOOK_COLLECT_SEX_INT", 1);
        JsonObject welcome = server.state().site.getAsJsonArray("welcome").get(0).getAsJsonObject();
        welcome.addProperty("days", -1);
        try {
            // The home screen is started first so that it has a chance to cache the welcome
            // picture. Even so, launch() must still find the launcher finished at once.
            Robolectric.buildActivity(IndexActivity.class).setup();
            idle();
            assertEquals(IndexActivity.class.getName(), launch().getComponent().getClassName());
        } finally {
            welcome.addProperty("days", 7);
        }
    }

    @Test
    public void loginPanelOpensLoginAndALoginEndsTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.loginPanel).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // This simulates LoginActivity returning RESULT_OK. The guide then stores 1 and opens
        // home, even though no preference picture was tapped.
        shadowOf(guide).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(1, PreferenceHelper.getInt(RuntimeEnvironment.getApplication(), "BOOK_COLLECT_SEX_INT", 0));
        assertEquals(IndexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
