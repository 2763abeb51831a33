/*
 * Tests the reader's table of contents and chapter buttons. The contents screen is started for a
 * result from the reader or from book detail. Each test builds that screen from the recorded
 * intent, clicks a row, and hands the result back by hand. The reader, or book detail, then shows
 * or opens the chosen chapter. The chapter buttons move by one chapter, and at the first chapter a
 * further press only shows a toast.
 */
package com.ralnelin.weconreader.jobs.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.BookMenuActivity;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.been.BookInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The table of contents from the reader menu, and the previous/next chapter buttons. */
public class BookMenuTest extends ReaderScreen {

    @Test
    public void choosingAChapterInTheContentsOpensIt() {
        BookReadActivity r = openReader(readerIntent(4, 1, 0)).get();
        openMenu(r);
        r.findViewById(R.id.button_BookChapter).performClick();
        // Robolectric records the request instead of opening the contents screen, so the test
        // builds it from that intent.
        ShadowActivity.IntentForResult asked = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(BookMenuActivity.class.getName(), asked.intent.getComponent().getClassName());

        BookMenuActivity menu = Robolectric.buildActivity(BookMenuActivity.class, asked.intent).setup().get();
        runLoads();
        ListView list = menu.findViewById(R.id.lv_book_menu);
        // Book 4 has five chapters, and the total label shows the count.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(text(menu, R.id.tv_menu_total).contains("5"));
        // Position 3 is the fourth chapter; the click sets the result and closes the contents
        // screen.
        list.performItemClick(list.getChildAt(3), 3, list.getAdapter().getItemId(3));
        assertTrue(menu.isFinishing());

        // The menu's result is fed back to the reader as if the contents screen had returned.
        shadowOf(r).receiveResult(asked.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        waitForPage(r);
        // The reader now stands on chapter 4 of 5, with that chapter's text on the page.
        assertEquals("第4章 / 共5章", chapterInfo(r));
        assertTrue(pageText(r), pageText(r).startsWith("第四章 旧案报纸上写着"));
    }

    @Test
    public void chapterButtonsMoveOneChapterAndStopAtTheFirst() {
        // From chapter 2: next goes to 3, two previous presses reach 1, and a third press keeps
        // chapter 1 and toasts.
        BookReadActivity r = openReader(readerIntent(4, 2, 0)).get();
        openMenu(r);
        r.findViewById(R.id.button_NextChapter).performClick();
        waitForPage(r);
        assertEquals("第3章 / 共5章", chapterInfo(r));
        r.findViewById(R.id.button_PreviousChapter).performClick();
        waitForPage(r);
        r.findViewById(R.id.button_PreviousChapter).performClick();
        waitForPage(r);
        assertTrue(pageText(r), pageText(r).startsWith("第一章 子夜钟响"));
        r.findViewById(R.id.button_PreviousChapter).performClick();
        waitForPage(r);
        assertEquals("第1章 / 共5章", chapterInfo(r));
        assertEquals(r.getString(R.string.reading_first), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailPageContentsOpenTheReaderAtTheChosenChapter() {
        BookInfo book = new BookInfo();
        book.bookId = 4;
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookInfo", book)).setup().get();
        runLoads();
        tap(detail, R.id.rl_Menu);
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        BookMenuActivity menu = Robolectric.buildActivity(BookMenuActivity.class, asked.intent).setup().get();
        runLoads();
        ListView list = menu.findViewById(R.id.lv_book_menu);
        // Position 2 chooses chapter 3; detail then starts the reader, whose recorded intent opens
        // it at that chapter.
        list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
        shadowOf(detail).receiveResult(asked.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

        BookReadActivity r = openReader(shadowOf(detail).getNextStartedActivity()).get();
        assertEquals("第3章 / 共5章", chapterInfo(r));
        assertTrue(pageText(r), pageText(r).startsWith("第三章 第三个香客"));
    }
}
