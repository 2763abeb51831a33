/*
 * Tests the chapter error report from the reader menu. report() opens the reason dialog, picks a
 * row by index and confirms it. The stub server stores each message sent, and the test finds the
 * new one by the list size taken beforehand. A second report straight after the first adds no
 * message and shows a different toast.
 */
package com.ralnelin.weconreader.jobs.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Report an error in the chapter being read. */
public class ChapterErrorTest extends ReaderScreen {

    private static void report(BookReadActivity r, int reason) {
        shadowOf(r).clickMenuItem(R.id.actionMenuError);
        runLoads();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView reasons = dialog.getListView();
        // The row position is passed as the item id too.
        reasons.performItemClick(reasons.getChildAt(reason), reason, reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runLoads();
    }

    @Test
    public void aReportedChapterErrorReachesTheServerOncePerMinute() {
        BookReadActivity r = openReader(readerIntent(4, 2, 0)).get();
        int before = server.state().messages.size();
        report(r, 1);
        // The new message sits at the old size, the first free index.
        State.Msg sent = server.state().messages.get(before);
        assertEquals(5, sent.type);
        // The title holds the book's name and the chapter number, 2.
        assertEquals("《夜半钟声》章节报错（2）", sent.title);
        assertEquals(r.getString(R.string.repetition_content), sent.content);
        assertEquals("感谢您的反馈，我们会尽快修正本章内容", ShadowToast.getTextOfLatestToast());

        report(r, 0);
        // Only one message was stored for two reports, and the second report gets the feedback tip
        // toast.
        assertEquals(before + 1, server.state().messages.size());
        assertEquals(r.getString(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
    }
}
