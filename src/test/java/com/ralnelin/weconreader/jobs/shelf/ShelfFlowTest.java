package com.ralnelin.weconreader.jobs.shelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.ScoreMarkActivity;
import com.ralnelin.weconreader.activity.SearchHistoryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * In one walk: from the shelf's "+" to a book's detail, add it, rate it, see it on the
 * shelf, remove it there.
 */
public class ShelfFlowTest extends ShelfScreens {

    @Test
    public void openDetailAddRateSeeOnShelfAndRemove() {
        login("13800000002", "abcdef");
        ActivityController<IndexActivity> indexScreen = openShelfTab();
        IndexActivity index = indexScreen.get();
        assertEquals("江南烟雨;", shelfNames(index));

        GridView grid = index.findViewById(R.id.lv_bookshelf);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        SearchHistoryActivity search = follow(index, SearchHistoryActivity.class);
        RecyclerView hot = search.findViewById(R.id.rv_SearchHistory);
        hot.getChildAt(0).findViewById(R.id.llClick).performClick(); // the most read book: 都市之巅, rated 5, 4, 3
        indexScreen.pause().stop();
        BookDetailActivity detail = follow(search, BookDetailActivity.class);
        assertEquals("都市之巅", text(detail, R.id.tvBookName));
        assertEquals("8.0", text(detail, R.id.book_score));
        assertEquals("加入书架", text(detail, R.id.tvCollectState));

        detail.findViewById(R.id.llCollectionStatus).performClick();
        idle();
        assertEquals("已在书架", text(detail, R.id.tvCollectState));
        assertEquals(Arrays.asList(3, 5), server.shelf("13800000002"));

        int liked = ((RecyclerView) detail.findViewById(R.id.rvLike)).getAdapter().getItemCount();
        detail.findViewById(R.id.tvScore).performClick();
        ScoreMarkActivity score = follow(detail, ScoreMarkActivity.class);
        ((RatingBar) score.findViewById(R.id.ratingBar)).getChildAt(1).performClick(); // two stars
        score.findViewById(R.id.score_commit_tv).performClick();
        idle();
        shadowOf(detail).receiveResult(score.getIntent(), shadowOf(score).getResultCode(), null);
        idle();
        assertEquals("7.0", text(detail, R.id.book_score)); // (5 + 4 + 3 + 2) / 4 stars, out of 10
        assertEquals("4人评分", text(detail, R.id.score_all_count));
        assertEquals("已评分", text(detail, R.id.tvScore));
        assertEquals(liked, ((RecyclerView) detail.findViewById(R.id.rvLike)).getAdapter().getItemCount()); // reloaded, not added again

        // Back on the index: on the very first run the shelf's first visible resume skips its reload (as its
        // comment says), so the user switches tabs to see the shelf again.
        detail.finish();
        search.finish();
        indexScreen.restart().start().resume();
        selectTab(index, 1);
        selectTab(index, 0);
        assertEquals("都市之巅;江南烟雨;", shelfNames(index));

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        index.findViewById(R.id.ll_delete).performClick();
        idle();
        assertEquals("江南烟雨;", shelfNames(index));
        assertEquals(Arrays.asList(3), server.shelf("13800000002"));
    }
}
