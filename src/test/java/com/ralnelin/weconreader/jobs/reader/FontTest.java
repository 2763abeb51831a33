/*
 * Tests buying, downloading and using a reading font from the font screen that the reader opens.
 * One test buys a font through its row's status control and checks the server-side gold balance.
 * It then runs the download service the purchase started, waits for the font file, and hands the
 * font screen's result back to the reader. The reader that opens next must hold a custom typeface
 * and show the font's name. The other test has an account with little gold tap a font and expects
 * the shortage toast, an unchanged balance and no started service.
 */
package com.ralnelin.weconreader.jobs.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.FontSettingActivity;
import com.ralnelin.weconreader.service.DownloadFontService;
import com.ralnelin.weconreader.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Buy a reading font with gold, download it from the server, and read with it. */
public class FontTest extends ReaderScreen {

    /**
     * Searches only the rows the RecyclerView currently has attached, matching the label with
     * contentEquals so any CharSequence from getText compares. A row that is not laid out fails
     * with an AssertionError naming it rather than returning null.
     */
    private static View row(FontSettingActivity fonts, String name) {
        RecyclerView list = fonts.findViewById(R.id.rv_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_FontName);
            if (label != null && name.contentEquals(label.getText())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aBoughtFontIsDownloadedAndUsedByTheReader() throws Exception {
        login("13800000001", "123456");
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        openMenu(r);
        tap(r, R.id.button_ReadConfig);
        tap(r, R.id.tv_CurFontName);
        // The reader starts the font screen for a result. The captured intent is used both to
        // build that screen and, later, as the request passed to receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(r).getNextStartedActivityForResult();
        FontSettingActivity fonts = Robolectric.buildActivity(FontSettingActivity.class, asked.intent).setup().get();
        runLoads();
        // These two lookups only assert that the rows are listed; row throws if either is missing.
        row(fonts, "默认字体");
        row(fonts, "宋体");
        row(fonts, "楷体").findViewById(R.id.rp_Status).performClick();
        runLoads();
        // The purchase is checked against the server's balance rather than the screen: 300 gold
        // must remain.
        assertEquals(300, server.gold("13800000001"));

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadFontService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the captured intent is built
        // into the IntentService and handleIntent is called directly.
        Robolectric.buildIntentService(DownloadFontService.class, download).create().handleIntent();
        File file = new File(AppUtils.getFontDir(fonts), "楷体.ttf");
        // Polls up to 50 times at 100 ms, about five seconds, because the file can appear after
        // handleIntent returns. If it never appears, the length check below fails.
        for (int i = 0; i < 50 && !file.exists(); i++) Thread.sleep(100);
        runLoads();
        assertTrue(file.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(fonts).getResultCode());

        fonts.finish();
        // Delivers the font screen's code and intent to the reader as a finished result. The
        // reader answers by starting a new reader intent, which is opened next.
        shadowOf(r).receiveResult(asked.intent, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
        BookReadActivity again = openReader(shadowOf(r).getNextStartedActivity()).get();
        // customTypeface is a private renderer field read reflectively; non-null means the
        // downloaded font was loaded.
        assertNotNull(ReflectionHelpers.getField(renderer(again), "customTypeface"));
        assertEquals("楷体", text(again, R.id.tv_CurFontName));
    }

    @Test
    public void withoutEnoughGoldTheFontIsNotSold() {
        login("13800000002", "abcdef");
        // Built without an intent, so the screen is opened on its own rather than from the reader.
        FontSettingActivity fonts = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        runLoads();
        row(fonts, "宋体").findViewById(R.id.rp_Status).performClick();
        runLoads();
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast());
        // The balance is still 20 and no service was queued, so nothing was charged or downloaded.
        assertEquals(20, server.gold("13800000002"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
