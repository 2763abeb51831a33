/*
 * Checks the Recommend tab of the started app. feed finds its list. The first test opens a
 * recommendation from that list and follows its free-read and detail buttons. The second test
 * waits for the banner to fill before tapping its first image.
 */
package com.ralnelin.weconreader.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.RecommendBookActivity;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.fragment.FragmentRecommend;

import org.junit.Test;

/** The recommendation feed and its banner on the Recommend tab. */
public class RecommendTest extends DiscoverTestBase {

    private static RecyclerView feed(IndexActivity index) {
        // The feed is the rvRecommend list inside the hosted Recommend fragment.
        return tab(index, FragmentRecommend.class).getView().findViewById(R.id.rvRecommend);
    }

    @Test
    public void feedItemOpensItsRecommendationWithTheBookDetails() {
        IndexActivity index = startApp();
        RecyclerView feed = feed(index);
        assertTrue(screenText(feed).contains("少年问道，青云直上"));

        // Layout position 1 is the first recommendation, because position 0 holds the banner that
        // the next test uses.
        feed.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.llRecommend).performClick();
        RecommendBookActivity recommend = follow(index, RecommendBookActivity.class);
        String screen = screenText(recommend);
        assertTrue(screen, screen.contains("少年问道，青云直上") && screen.contains("青云仙途") && screen.contains("林沐风"));

        recommend.findViewById(R.id.freeRead).performClick();
        idle();
        Intent read = shadowOf(recommend).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        recommend.findViewById(R.id.rl_book_detail).performClick();
        Intent detail = shadowOf(recommend).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole book as a bookInfo extra.
        assertEquals(1, ((BookInfo) detail.getSerializableExtra("bookInfo")).bookId);
    }

    @Test
    public void bannerImageOpensItsBook() throws Exception {
        IndexActivity index = startApp();
        ViewPager banner = null;
        // The banner fills itself from an AsyncTask, whose result comes back on the main looper.
        for (int i = 0; i < 100 && (banner == null || banner.getChildCount() == 0); i++) {
            // The loop allows up to 100 rounds of 20 ms, about two seconds, for the background
            // work to finish, and stops as soon as the pager has a child.
            Thread.sleep(20);
            idle();
            banner = feed(index).findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.viewPager);
        }
        banner.getChildAt(0).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first banner page leads to this book's detail, passed as a bookInfo extra.
        assertEquals("都市之巅", ((BookInfo) next.getSerializableExtra("bookInfo")).bookName);
    }
}
