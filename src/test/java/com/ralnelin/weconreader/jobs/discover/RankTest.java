/*
 * Checks the paged book lists against the stub server, after addRomanceBooks has grown type 2 to
 * twelve books. The rank and store screens use ListViews that are filled page by page: scrollToEnd
 * makes a screen see its end and fetch the next page, and names reads the books back. The click
 * and ticket rank screen uses a RecyclerView, whose data books copies out. The last test runs the
 * category count task directly and collects its result through a main-looper handler.
 */
package com.ralnelin.weconreader.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookCategoryListActivity;
import com.ralnelin.weconreader.activity.BookRankListActivity;
import com.ralnelin.weconreader.activity.BookRankListActivityAutoBundle;
import com.ralnelin.weconreader.activity.BookSearchStoreActivity;
import com.ralnelin.weconreader.activity.BookSearchStoreActivityAutoBundle;
import com.ralnelin.weconreader.activity.PagedListActivity;
import com.ralnelin.weconreader.activity.RankListActivity;
import com.ralnelin.weconreader.activity.RankListActivityAutoBundle;
import com.ralnelin.weconreader.been.BookCategory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookType;
import com.ralnelin.weconreader.been.OrderList;
import com.ralnelin.weconreader.been.RankParam;
import com.ralnelin.weconreader.logic.BookCategoryTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

/**
 * Rank lists, the book store by channel and a category, paged. Nothing in the app
 * starts these screens, so each is opened with its own intent builder.
 */
public class RankTest extends DiscoverTestBase {

    /** Eleven more serial romance books (type 2, girls' channel), so that type 2 fills two pages. */
    @BeforeClass
    public static void addRomanceBooks() {
        // Together with the one type-2 book already present this makes 12, so a page of 10 leaves
        // 2 for the second page, which the category and rank tests expect.
        for (int i = 1; i <= 11; i++) {
            State.Book b = new State.Book();
            b.bookId = 100 + i;
            b.bookName = "言情新书" + i;
            b.author = "新人";
            b.tags = b.detail = "";
            b.typeId = 2;
            b.attr = 2;
            b.status = 1;
            b.freeChapters = 1;
            server.state().books.add(b);
            server.addChapter(b.bookId, "第一章", "正文");
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Scrolls a paged list to its end, as a person would, and lets the next page arrive. */
    private static void scrollToEnd(PagedListActivity screen, ListView list) {
        // Selecting the last row and then populating the shadow's items makes the list's visible
        // range reach its end; the idle scroll state is then passed straight to the screen so that
        // its load-more check runs.
        list.setSelection(list.getCount() - 1);
        shadowOf(list).populateItems();
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void finishedRankListsOnlyFinishedBooks() {
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class, RankListActivityAutoBundle
                .createIntentBuilder(new BookType(0, "完结", "type_id", "0")).newIntent(app())).setup().get();
        idle();
        assertEquals("完结", rank.getTitle());
        // Only two books are finished, and they come back in this order.
        assertEquals(Arrays.asList("星河彼岸", "夜半钟声"), names((ListView) rank.findViewById(R.id.lv_book_store)));
    }

    @Test
    public void bookStoreListsTheChannelAndEndsAtTheLastPage() {
        BookSearchStoreActivity store = Robolectric.buildActivity(BookSearchStoreActivity.class, BookSearchStoreActivityAutoBundle
                .createIntentBuilder(new BookType(1, "男生", "attr", "1")).buildIntent(app())).setup().get();
        idle();
        ListView list = store.findViewById(R.id.lv_book_store);
        List<String> boys = Arrays.asList("都市之巅", "青云仙途", "星河彼岸", "夜半钟声");
        assertEquals(boys, names(list));

        // The next page is empty: the list stays as it was and says there is no more.
        scrollToEnd(store, list);
        assertEquals(boys, names(list));
        assertTrue(screenText(store).contains("没有更多了"));
    }

    @Test
    public void categoryPagesWithLoadMore() {
        Intent intent = new Intent(app(), BookCategoryListActivity.class);
        // The category is put straight into the intent under the key bookCategory.
        intent.putExtra("bookCategory", new BookCategory("2", "言情", 0));
        BookCategoryListActivity category = Robolectric.buildActivity(BookCategoryListActivity.class, intent).setup().get();
        idle();
        ListView list = category.findViewById(R.id.lv_book_store);
        // The first page holds 10 of the 12 type-2 books; the scroll adds the last 2.
        assertEquals(10, names(list).size());

        scrollToEnd(category, list);
        List<String> all = names(list);
        assertEquals(12, all.size());
        assertTrue(all.contains("江南烟雨") && all.contains("言情新书11"));
    }

    @Test
    public void rankListPagesAndSwitchesOrder() {
        OrderList clicks = order("点击榜", "2", "点击"), tickets = order("月票榜", "4", "月票");
        RankParam param = new RankParam();
        param.defaultOrder = clicks;
        param.orderList.addAll(Arrays.asList(clicks, tickets));
        // paramList matches the default order: order 2 is the click ranking built above, and
        // type_id 2 limits it to the romance type.
        param.paramList.put("order", "2");
        param.paramList.put("type_id", "2");
        BookRankListActivity rank = Robolectric.buildActivity(BookRankListActivity.class,
                BookRankListActivityAutoBundle.createIntentBuilder(param).createIntent(app())).setup().get();
        idle();
        assertEquals("点击榜", rank.getTitle());
        RecyclerView list = rank.findViewById(R.id.rv_content);
        assertEquals(10, books(list).size());

        // Reaching the load-more footer asks for page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays it out
        idle();
        assertEquals(12, books(list).size());

        // Menu item 1 switches to the second order, as the new title shows. The list restarts from
        // the first page, so it holds 10 books again, with the top ticket holder first.
        shadowOf(rank).clickMenuItem(1);
        idle();
        assertEquals("月票榜", rank.getTitle());
        List<BookInfo> byTickets = books(list);
        assertEquals(10, byTickets.size());
        assertEquals("江南烟雨", byTickets.get(0).bookName);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryCountsAreTheChannelsHeldBooksOfEachType() {
        List<BookCategory> counts = new ArrayList<>();
        // The handler runs on the main looper, so the task's result arrives during idle(). The
        // list is cleared first so that a repeated message replaces the counts instead of adding
        // to them.
        new BookCategoryTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                counts.clear();
                counts.addAll((List<BookCategory>) msg.obj);
            }
        }, 2).execute();
        idle();
        List<String> shown = new ArrayList<>();
        for (BookCategory c : counts) shown.add(c.typeName + c.count);
        // Every type of channel 2 is listed in this order, and only romance holds books: its 1
        // earlier book plus the 11 added.
        assertEquals(Arrays.asList("玄幻0", "言情12", "悬疑0", "科幻0", "都市0"), shown);
    }

    /**
     * Builds one ranking order from the title shown, the order code sent and its short name.
     */
    private static OrderList order(String title, String order, String name) {
        OrderList o = new OrderList();
        o.title = title;
        o.order = order;
        o.name = name;
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<BookInfo> books(RecyclerView list) {
        // Copies the adapter's data so that a later reload does not change a list that was already
        // taken.
        return new ArrayList<>(((BaseQuickAdapter<BookInfo>) list.getAdapter()).getData());
    }
}
