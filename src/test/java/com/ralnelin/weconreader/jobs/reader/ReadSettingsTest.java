/*
 * Checks that reading settings changed from the reader menu reach the page renderer and outlive
 * the activity. A larger font must give more pages per chapter and be used by the next reader
 * opened. Night mode, a chosen background, maximum line spacing and a manual brightness must be
 * applied and read back from a second reader. Turning on the 3D page effect in the app settings
 * screen must make the reader restart with a PageWidget3D that still turns pages. Changes are
 * applied by tapping lo_reading_setting or by delivering the settings activity's result, and
 * waitForPage lets the renderer lay out again.
 */
package com.ralnelin.weconreader.jobs.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.APPSettingActivity;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.been.setting.ReadBg;
import com.ralnelin.weconreader.been.setting.ReadLineSpace;
import com.ralnelin.weconreader.widget.BookPageRenderer;
import com.ralnelin.weconreader.widget.PageWidget3D;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Reading settings from the reader menu, kept in preferences and applied to the page. */
public class ReadSettingsTest extends ReaderScreen {

    @Test
    public void aLargerFontGivesMorePages() {
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        // Counting pages leaves the reader on chapter 2, so the previous-chapter button returns to
        // chapter 1 before the font is enlarged.
        int pagesBefore = pagesOfChapter(r);
        openMenu(r);
        tap(r, R.id.button_PreviousChapter);
        waitForPage(r);
        tap(r, R.id.button_ReadConfig);
        // The base size is read from the label; the next assert expects each tap to add exactly
        // one.
        int size = Integer.parseInt(text(r, R.id.tv_FontSize));
        for (int i = 0; i < 30; i++) tap(r, R.id.tv_FontSizeAdd);
        assertEquals(String.valueOf(size + 30), text(r, R.id.tv_FontSize));
        tap(r, R.id.lo_reading_setting);
        waitForPage(r);

        int pagesAfter = pagesOfChapter(r);
        // The message carries both counts so a failure shows them.
        assertTrue(pagesBefore + " -> " + pagesAfter, pagesAfter > pagesBefore);
        // Kept: the next reader lays out with the larger font.
        assertEquals(size + 30, (int) renderer(openReader(readerIntent(4, 1, 0)).get()).getFontSize());
    }

    @Test
    public void nightModeBackgroundSpacingAndBrightnessAreKeptAndApplied() {
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        openMenu(r);
        tap(r, R.id.button_EyesMode);
        waitForPage(r);
        // Night mode is reported as background index -1 with the night colours.
        assertEquals(-1, renderer(r).getBgIndex());
        assertEquals(ReadBg.NIGHT_BG_COLORS, renderer(r).getBgColor());

        tap(r, R.id.button_ReadConfig);
        tap(r, R.id.v_ReadBg2);
        tap(r, R.id.ib_lineSpaceMax);
        tap(r, R.id.tv_LightSystem); // leave the system brightness
        ((SeekBar) r.findViewById(R.id.seekBar_Light)).setProgress(4);
        waitForPage(r);
        assertEquals(1, renderer(r).getBgIndex());
        assertEquals(ReadBg.BG_COLORS[1], renderer(r).getBgColor());
        // ib_lineSpaceMax must select line-spacing level 3, compared as a whole number of pixels.
        assertEquals(ReadLineSpace.getLineSpaceCount(r, 3), (int) renderer(r).getLineSpacing());
        // Seek-bar progress 4 must become a window brightness of 0.5, within 0.01.
        assertEquals(0.5f, r.getWindow().getAttributes().screenBrightness, 0.01f);

        BookReadActivity again = openReader(readerIntent(4, 1, 0)).get();
        BookPageRenderer page = renderer(again);
        assertEquals(1, page.getBgIndex());
        assertEquals(ReadLineSpace.getLineSpaceCount(r, 3), (int) page.getLineSpacing());
        assertEquals(0.5f, again.getWindow().getAttributes().screenBrightness, 0.01f);
        // Non-digits are stripped from the label, so only the number 50 is compared.
        assertEquals("50", text(again, R.id.textView_Light).replaceAll("\\D", ""));
    }

    @Test
    public void theCurlEffectChosenInMoreSettingsTurnsPages() {
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        openMenu(r);
        tap(r, R.id.tv_SettingMore);
        // The settings screen is started for a result; the captured intent builds it and later
        // serves as the request in receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(r).getNextStartedActivityForResult();
        APPSettingActivity settings = Robolectric.buildActivity(APPSettingActivity.class, asked.intent).setup().get();
        runLoads();
        ListView list = settings.findViewById(android.R.id.list);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            Object item = items.getItem(i);
            // Only the preference keyed pageEffect3D is clicked. Every adapter item is scanned, so
            // any other preference is left unchanged.
            if (item instanceof android.preference.Preference && "pageEffect3D".equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(list.getChildAt(i), i, items.getItemId(i));
            }
        }
        settings.finish();
        // Delivering the result makes the reader start a fresh reader intent, which is opened
        // below.
        shadowOf(r).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        runLoads();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        Intent reopened = shadowOf(r).getNextStartedActivity();
        BookReadActivity curl = openReader(reopened).get();
        // pageView is a private field read reflectively; it must now be the 3D widget.
        assertTrue(ReflectionHelpers.getField(curl, "pageView") instanceof PageWidget3D);
        assertTrue(pageText(curl).startsWith("第一章"));
        turnForward(curl);
        assertEquals("第2章 / 共5章", chapterInfo(curl));
    }
}
