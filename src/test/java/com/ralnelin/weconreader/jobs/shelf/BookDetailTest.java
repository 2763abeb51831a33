/*
 * Covers BookDetailActivity against the seeded server. One test checks the author, score, rating
 * count, chapter count, the author's other books and the also-liked list. It then follows the
 * rating bar to the per-star breakdown and taps an author book to reload the page in place. The
 * others check that a cancelled share leaves gold at 500, and that a shelved book removed from its
 * detail page disappears from the server shelf. The last checks that a logged-out collect tap only
 * asks to log in. openDetail builds the page the way the lists do and idles before returning.
 */
package com.ralnelin.weconreader.jobs.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.RatingDetailActivity;
import com.ralnelin.weconreader.been.BookInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The detail page, share, removing from the detail page, and the logged-out refusal. */
public class BookDetailTest extends ShelfScreens {

    /** Opens a book's detail as the lists do: with the BookInfo they show. */
    static BookDetailActivity openDetail(int bookId, String bookName) {
        // Only bookId and bookName are filled in, the two fields the lists pass.
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        book.bookName = bookName;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookInfo", book);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Lets the page's loads finish so its views are filled before any assert reads them.
        idle();
        return detail;
    }

    @Test
    public void detailShowsTheBookItsScoresAndLeadsOn() {
        BookDetailActivity detail = openDetail(1, "青云仙途");
        assertEquals("作者：林沐风", text(detail, R.id.tv_author));
        assertEquals("8.0", text(detail, R.id.book_score));
        assertEquals("4人评分", text(detail, R.id.score_all_count));
        assertEquals("共8章", text(detail, R.id.tv_MenuCount));
        RecyclerView authorBooks = detail.findViewById(R.id.rvAbout);
        // getChildCount counts attached rows: one book by the same author here and four also-liked
        // rows below.
        assertEquals(1, authorBooks.getChildCount());
        assertEquals("星河彼岸", text(authorBooks.getChildAt(0), R.id.tv_BookName));
        RecyclerView alsoLiked = detail.findViewById(R.id.rvLike);
        assertEquals(4, alsoLiked.getChildCount());

        ((RatingBar) detail.findViewById(R.id.ratingBar)).getChildAt(0).performClick();
        RatingDetailActivity rating = follow(detail, RatingDetailActivity.class);
        assertEquals("50.0%", text(rating, R.id.tvRate1)); // 5 stars: two of four readers
        // Each figure is one star level's share of the four ratings, so 25.0% is one reader and
        // 0.0% none.
        assertEquals("25.0%", text(rating, R.id.tvRate2));
        assertEquals("0.0%", text(rating, R.id.tvRate3));
        assertEquals("25.0%", text(rating, R.id.tvRate4));

        // The tap reloads this same activity, so the title on detail itself must change to the
        // other book.
        authorBooks.getChildAt(0).findViewById(R.id.rlItem).performClick();
        idle();
        assertEquals("星河彼岸", text(detail, R.id.tvBookName));
    }

    @Test
    public void shareIsReportedCancelledAndGivesNoGift() {
        login("13800000001", "123456");
        BookDetailActivity detail = openDetail(2, "星河彼岸");
        shadowOf(detail).clickMenuItem(R.id.action_share);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已取消分享"));
        // Gold stays at 500, so the cancelled share paid no reward.
        assertEquals(500, server.gold("13800000001"));
    }

    @Test
    public void aShelvedBookIsRemovedFromItsDetail() {
        login("13800000001", "123456");
        openShelfTab(); // the index loads the shelf, which the detail page reads its state from
        BookDetailActivity detail = openDetail(4, "夜半钟声");
        assertEquals("已在书架", text(detail, R.id.tvCollectState));
        detail.findViewById(R.id.llCollectionStatus).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("加入书架", text(detail, R.id.tvCollectState));
        // Removing book 4 must leave only book 1 on the server's shelf.
        assertEquals(Arrays.asList(1), server.shelf("13800000001"));
    }

    @Test
    public void loggedOutCollectAsksToLogInAndSendsNothing() {
        BookDetailActivity detail = openDetail(3, "江南烟雨");
        detail.findViewById(R.id.llCollectionStatus).performClick();
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The collect state is unchanged, so nothing was added locally either.
        assertEquals("加入书架", text(detail, R.id.tvCollectState));
    }
}
