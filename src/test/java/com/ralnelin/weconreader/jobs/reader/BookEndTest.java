/*
 * Tests turning forward past the last page of a book on the reader screen. When the server names a
 * next book for book 4, the reader toasts and moves straight into that book's first chapter. When
 * it names none, the finish panel stays on book 4 and lists other books. The second test edits the
 * shared stub site data and puts it back in finally, so later tests see the original entries.
 */
package com.ralnelin.weconreader.jobs.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralnelin.weconreader.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.been.BookInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Turning past the last page of a book. */
public class BookEndTest extends ReaderScreen {

    @Test
    public void theLastPageLeadsToTheRecommendedNextBook() {
        // Chapter 5 is the last of book 4's five chapters.
        BookReadActivity r = openReader(readerIntent(4, 5, 0)).get();
        turnForward(r);
        assertEquals(r.getString(R.string.read_BookEndRecommendTip), ShadowToast.getTextOfLatestToast());
        // The reader has switched to the recommended book 2 and shows its first chapter.
        assertEquals(2, r.getBookInfo().bookId);
        assertEquals("第1章 / 共6章", chapterInfo(r));
        assertTrue(pageText(r), pageText(r).startsWith("第一章 启航"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutARecommendationTheFinishPanelListsBooksYouMayLike() {
        // The removed entries are kept so the finally block can put them back even if an assertion
        // fails.
        JsonElement next = server.state().site.getAsJsonObject("endRecommend").remove("4");
        JsonElement gifts = server.state().site.remove("gifts");
        // An empty gift list takes the place of the stub's gifts.
        server.state().site.add("gifts", new JsonArray());
        login("13800000001", "123456");
        try {
            BookReadActivity r = openReader(readerIntent(4, 5, 0)).get();
            turnForward(r);
            assertEquals(View.VISIBLE, r.findViewById(R.id.rl_FinishPanel).getVisibility());
            assertEquals(4, r.getBookInfo().bookId);
            RecyclerView list = r.findViewById(R.id.recyclerView_Content);
            List<BookInfo> liked = ((BaseQuickAdapter<BookInfo>) list.getAdapter()).getData();
            // The liked list is non-empty and does not open with the finished book itself.
            assertTrue(!liked.isEmpty() && liked.get(0).bookId != 4);

            // With no gift on offer, a reward has nothing to give.
            tap(r, R.id.bt_Reward);
            assertEquals(r.getString(R.string.not_money), ShadowToast.getTextOfLatestToast());
        } finally {
            server.state().site.getAsJsonObject("endRecommend").add("4", next);
            server.state().site.add("gifts", gifts);
        }
    }
}
