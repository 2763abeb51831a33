/*
 * These tests run the update check that IndexActivity performs at start. Each test writes
 * versionCode and is_coerce into the server's site JSON before building the activity. The tests
 * then answer the resulting AlertDialog, if one appears. A newer version offers a download; after
 * the download, an ACTION_VIEW intent for the saved APK is expected. A forced update finishes the
 * screen when declined, and the installed version shows no dialog.
 */
package com.ralnelin.weconreader.jobs.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.common.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The update check at start against the stand-in's version. */
public class UpdateCheckTest extends AppTestBase {

    /**
     * Polls up to 60 times with 50 ms of real sleep, idling the main looper each time, which gives
     * roughly 3 s. The sleep lets work outside the main looper post its result. The loop ends
     * early once any AlertDialog is the latest dialog, and it runs to the end when no dialog ever
     * appears.
     */
    private IndexActivity startWithServerVersion(int versionCode, int coerce) throws Exception {
        JsonObject v = server.state().site.getAsJsonObject("version");
        v.addProperty("versionCode", versionCode);
        v.addProperty("is_coerce", coerce);
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        for (int i = 0; i < 60 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsItFromTheServer() throws Exception {
        // Marking external storage as mounted lets the download write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IndexActivity a = startWithServerVersion(2, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("修复已知问题，优化阅读体验", ((TextView) d.findViewById(R.id.dg_content)).getText().toString());

        click(DialogInterface.BUTTON_POSITIVE);
        Intent install = null;
        // Polls up to 100 times with 50 ms of sleep, until the activity has started the install
        // intent.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The expected file name carries the server's versionCode, here 2, under the update folder
        // of PreferenceHelper.ROOT_DIR.
        File apk = new File(PreferenceHelper.ROOT_DIR + "update/Bibi_v2.apk");
        assertEquals("file://" + apk, install.getDataString());
        // The saved file must match the server's APK byte for byte.
        try (InputStream in = new URL(server.baseUrl() + "static/apk/reader.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void decliningAForcedUpdateExitsButAnOptionalOneDoesNot() throws Exception {
        IndexActivity a = startWithServerVersion(3, 0);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        a = startWithServerVersion(3, 1);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theInstalledVersionShowsNoDialog() throws Exception {
        // versionCode 1 shows no dialog even with is_coerce set to 1.
        startWithServerVersion(1, 1);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
