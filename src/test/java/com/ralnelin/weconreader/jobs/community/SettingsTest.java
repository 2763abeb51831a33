/*
 * Checks the settings screen opened from the Me tab. fragment finds the hosted preference
 * fragment, and tap clicks a row by its preference key. With these, one test walks through
 * clearing the cache, switching off update notices, choosing the 3D page effect and opening the
 * font and quick-order screens. Along the way it checks files, stored preferences, the result code
 * and the activities started.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.APPSettingActivity;
import com.ralnelin.weconreader.activity.FontSettingActivity;
import com.ralnelin.weconreader.activity.QuickOrderSettingActivity;
import com.ralnelin.weconreader.been.setting.ReadPageEffect;
import com.ralnelin.weconreader.common.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen from the "Me" tab. */
public class SettingsTest extends CommunityTestBase {

    /** Taps the settings row whose preference has this key. */
    static PreferenceFragment fragment(APPSettingActivity a) {
        // The preferences live in a framework PreferenceFragment placed in settings_container.
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    /**
     * Finds the row whose adapter item has a matching preference key, then clicks it through the
     * ListView so the fragment's own click handling runs; an unknown key fails the test.
     */
    static void tap(APPSettingActivity a, String key) {
        ListView list = fragment(a).getView().findViewById(android.R.id.list);
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (key.equals(((Preference) ad.getItem(i)).getKey())) {
                list.performItemClick(ad.getView(i, null, list), i, ad.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void settingsClearTheCacheAndKeepSwitchesAndEffect() throws Exception {
        login("13800000001", "123456");
        // An empty cached chapter file gives the cache clearing something to delete.
        File chapter = new File(PreferenceHelper.ROOT_DIR + "bookcon/1/1.t");
        chapter.getParentFile().mkdirs();
        new FileOutputStream(chapter).close();
        APPSettingActivity a = Robolectric.buildActivity(APPSettingActivity.class, fromMeTab(R.id.rl_setting)).setup().get();
        idle();

        tap(a, "clearAllCache");
        assertEquals("缓存已清除", toast());
        assertFalse(chapter.exists());

        tap(a, "bookCollectUpdate");
        // The switch reads true by default, so one tap turns it off.
        assertFalse(PreferenceHelper.getBoolean(a, "IS_BOOK_COLLECT_UPDATE_NOTIFICATION", true));

        tap(a, "pageEffect3D");
        // Choosing the 3D effect stores type 2 and unchecks the normal effect, so the effect boxes
        // act as a single choice; the screen also sets an OK result for its caller.
        assertTrue(ReadPageEffect.isType(a, 2));
        assertFalse(((CheckBoxPreference) fragment(a).findPreference("pageEffectNormal")).isChecked());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        tap(a, "font");
        // The font and quick-order rows each just start their own screen.
        assertEquals(FontSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, "quickOrder");
        assertEquals(QuickOrderSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
