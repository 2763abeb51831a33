/*
 * Tests the shelf grid on IndexActivity, the reading positions that end up in the reader intent,
 * and ReadHistoryActivity. Positions come from three sources. readerSaves reproduces the reader's
 * BookHistoryTask save. A failed upload is queued in preferences under
 * ERROR_BOOK_NET_HISTORY_JSON, which opening the shelf must send and clear. The server's own
 * history must yield to a newer local save. tapBook and the history list both end by checking the
 * menuid and continueRead extras of the BookReadActivity intent they start. Two history tests edit
 * or clear the stored history and reopen the list to check order and persistence.
 */
package com.ralnelin.weconreader.jobs.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.ReadHistoryActivity;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookNetHistory;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.BookHistoryTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

/** The shelf with its update flag, reading positions kept and synced, and the reading-history list. */
public class BookShelfTest extends ShelfScreens {

    /** Taps a book on the shelf and returns the reader intent it starts. */
    static Intent tapBook(IndexActivity index, int position) {
        // Only position matters to this click; the view is null and the id is 0.
        GridView grid = index.findViewById(R.id.lv_bookshelf);
        grid.performItemClick(null, position, 0);
        idle();
        return next(index, BookReadActivity.class);
    }

    /** The reader saves the position it shows this way. */
    static void readerSaves(int bookId, String bookName, int menuId, String menuName) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        book.bookName = bookName;
        // Runs the same ACTION_SAVE the reader uses, and idle lets it finish before any screen
        // reads the history.
        new BookHistoryTask(book, menuId, 8, menuName, 0, 100, "10%", "").execute(BookHistoryTask.ACTION_SAVE);
        idle();
    }

    @Test
    public void shelfShowsTheUsersBooksAndFlagsAnUpdateSinceTheLastVisit() throws Exception {
        login("13800000001", "123456");
        IndexActivity index = openShelfTab().get(); // the first visit records the time updates count from
        assertEquals("青云仙途;夜半钟声;", shelfNames(index)); // the last read first, then by time added
        // Sleeps 1.1 s so the chapter added next is later than the visit recorded above.
        Thread.sleep(1100);
        server.addChapter(4, "第六章 新钟", "钟声又响了。");
        // Switching to another tab and back makes the shelf reload and pick up the new chapter.
        selectTab(index, 1);
        selectTab(index, 0);
        GridView grid = index.findViewById(R.id.lv_bookshelf);
        ImageView flag1 = grid.getChildAt(0).findViewById(R.id.iv_BookCollectionState);
        ImageView flag4 = grid.getChildAt(1).findViewById(R.id.iv_BookCollectionState);
        // Position 0 is 青云仙途 with no flag; position 1 is 夜半钟声, which must show the update
        // drawable.
        assertNull(flag1.getDrawable());
        assertEquals(R.drawable.book_collection_update, shadowOf(flag4.getDrawable()).getCreatedFromResId());

        Intent read = tapBook(index, 1);
        assertEquals(4, ((BookInfo) read.getSerializableExtra("bookInfo")).bookId);
        // The reader intent for book 4 starts at menuid 1.
        assertEquals(1, read.getIntExtra("menuid", 0));
    }

    @Test
    public void aPositionThatCouldNotBeSentIsSentByTheShelfAndReopensThere() {
        login("13800000002", "abcdef");
        BookNetHistory queued = new BookNetHistory(); // as the reader keeps it when the upload fails
        queued.book_id = "3";
        queued.menu_id = "2";
        queued.menu_name = "第二章";
        // Stamped now, so it is newer than anything the server already holds for this account.
        queued.read_time = "" + System.currentTimeMillis();
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "ERROR_BOOK_NET_HISTORY_JSON",
                new Gson().toJson(Collections.singletonMap("3", queued)));

        IndexActivity index = openShelfTab().get();
        // The queued position must reach the server as chapter 2 of book 3.
        assertEquals(2, server.account("13800000002").history.get(3).menuId);
        // The default is also "{}", so removing the key passes just as storing an empty map does.
        assertEquals("{}", PreferenceHelper.getString(index, "ERROR_BOOK_NET_HISTORY_JSON", "{}"));
        Intent read = tapBook(index, 0);
        assertEquals(2, read.getIntExtra("menuid", 0));
        // continueRead 1 marks the intent as resuming a stored position rather than starting
        // fresh.
        assertEquals(1, read.getIntExtra("continueRead", 0));
    }

    @Test
    public void aLaterLocalPositionWinsOverTheServersOlderOne() {
        login("13800000001", "123456"); // the server holds chapter 2 of 青云仙途, read two hours ago
        readerSaves(1, "青云仙途", 3, "第三章");
        IndexActivity index = openShelfTab().get();
        // The local save of chapter 3 is newer than the server's chapter 2, so the reader must
        // open at 3.
        assertEquals(3, tapBook(index, 0).getIntExtra("menuid", 0));
    }

    @Test
    public void readingHistoryListsWhereEachBookWasLeftAndReopensIt() {
        readerSaves(4, "夜半钟声", 3, "第三章 古寺");
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_History);
        // populateItems lays out the rows so getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals("夜半钟声", text(list.getChildAt(0), R.id.tv_BookName));
        assertEquals("第三章 古寺", text(list.getChildAt(0), R.id.tv_CurrentMenu));
        shadowOf(list).performItemClick(0);
        Intent read = next(history, BookReadActivity.class);
        assertEquals(3, read.getIntExtra("menuid", 0));
        assertEquals(1, read.getIntExtra("continueRead", 0));
    }

    @Test
    public void anEntryWhoseTimeCannotBeReadIsListedLast() throws Exception {
        readerSaves(4, "夜半钟声", 3, "第三章 古寺");
        Path saved = Paths.get(PreferenceHelper.ROOT_DIR, "user", "book_history.dat");
        String json = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8);
        // Replaces the first stored readTime with "?" so it cannot be parsed as a time. The
        // readable entry saved next for another book must then be listed first.
        Files.write(saved, json.replaceFirst("\"readTime\":\"[^\"]*\"", "\"readTime\":\"?\"").getBytes(StandardCharsets.UTF_8));
        readerSaves(1, "青云仙途", 3, "第三章");
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_History);
        shadowOf(list).populateItems();
        assertEquals("青云仙途", text(list.getChildAt(0), R.id.tv_BookName));
        assertEquals("夜半钟声", text(list.getChildAt(1), R.id.tv_BookName));
    }

    @Test
    public void clearingTheHistoryEmptiesItForGood() {
        readerSaves(4, "夜半钟声", 3, "第三章 古寺");
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        shadowOf(history).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirms the delete dialog, then idles so the clearing finishes.
        idle();
        assertEquals(0, ((ListView) history.findViewById(R.id.lv_History)).getAdapter().getCount());
        // A new activity reads the stored history again, so an empty list here shows the clear was
        // persisted.
        history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        assertEquals(0, ((ListView) history.findViewById(R.id.lv_History)).getAdapter().getCount());
    }
}
