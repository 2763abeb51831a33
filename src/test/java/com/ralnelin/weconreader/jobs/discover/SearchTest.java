/*
 * Checks searching from the Recommend tab. openSearch opens the search screen through the tab's
 * search bar, submit types a word and returns what the screen starts, and results builds the
 * results screen from that intent. The tests cover an author search and its remembered word,
 * refusing an empty word, an empty key, and a hot book followed by clearing the history.
 */
package com.ralnelin.weconreader.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.SearchHistoryActivity;
import com.ralnelin.weconreader.activity.SearchResultActivity;
import com.ralnelin.weconreader.activity.SearchResultActivityAutoBundle;
import com.ralnelin.weconreader.fragment.FragmentRecommend;
import com.ralnelin.weconreader.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Searching books from the Recommend tab's search bar, with hot books and keyword history. */
public class SearchTest extends DiscoverTestBase {

    /**
     * Returns the controller rather than the activity, so tests can pause and resume the search
     * screen; after a resume it shows the updated history.
     */
    private static ActivityController<SearchHistoryActivity> openSearch() {
        IndexActivity index = startApp();
        tab(index, FragmentRecommend.class).getView().findViewById(R.id.rlSearch).performClick();
        // The search screen is built from the intent that the tab's search bar started.
        ActivityController<SearchHistoryActivity> search = Robolectric.buildActivity(SearchHistoryActivity.class, next(index, SearchHistoryActivity.class)).setup();
        idle();
        return search;
    }

    /**
     * Types the word and fires the keyboard's search action, then returns the intent of the next
     * started activity, or null when nothing was started.
     */
    private static Intent submit(SearchHistoryActivity search, String word) {
        EditText box = search.findViewById(R.id.llSearch);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return shadowOf(search).getNextStartedActivity();
    }

    private static SearchResultActivity results(Intent intent) {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        idle();
        return results;
    }

    @Test
    public void searchFindsTheMatchingBooksOnlyAndRemembersTheWord() {
        ActivityController<SearchHistoryActivity> controller = openSearch();
        SearchHistoryActivity search = controller.get();
        // Before any search, the screen lists hot books.
        assertTrue(screenText(search).contains("都市之巅"));

        SearchResultActivity results = results(submit(search, "林沐风"));
        ListView list = results.findViewById(R.id.lv_search);
        // An author search matches that author's two books and nothing else.
        assertEquals(Arrays.asList("青云仙途", "星河彼岸"), names(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(BookDetailActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming the search screen makes it show the word that was just searched.
        controller.pause().resume();
        assertTrue(screenText(search).contains("林沐风"));
        ((android.view.ViewGroup) search.findViewById(R.id.tagView)).getChildAt(0).performClick();
        // Tapping the remembered word, the first tag, runs the search again with the same result.
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals(Arrays.asList("青云仙途", "星河彼岸"), names((ListView) results(again).findViewById(R.id.lv_search)));
    }

    @Test
    public void emptySearchIsRefusedAndAnEmptyKeyRequestsNothing() {
        SearchHistoryActivity search = openSearch().get();
        // An empty box starts nothing and shows a toast instead.
        assertNull(submit(search, ""));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // A results screen opened with an empty key shows no loading view and no books.
        SearchResultActivity results = results(SearchResultActivityAutoBundle.createIntentBuilder("")
                .build(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, results.findViewById(R.id.v_loading).getVisibility());
        assertTrue(names((ListView) results.findViewById(R.id.lv_search)).isEmpty());
    }

    @Test
    public void hotBookOpensItsDetailAndHistoryCanBeCleared() {
        ActivityController<SearchHistoryActivity> controller = openSearch();
        SearchHistoryActivity search = controller.get();
        RecyclerView hot = search.findViewById(R.id.rv_SearchHistory);
        // The first hot book opens its detail screen, and after the resume the history block is
        // visible.
        hot.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.llClick).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertEquals(View.VISIBLE, search.findViewById(R.id.llHistory).getVisibility());

        // The clear button hides the history block and empties the stored search_history list.
        search.findViewById(R.id.ivHistory).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.llHistory).getVisibility());
        assertTrue(AppUtils.loadList("search_history").isEmpty());
    }
}
