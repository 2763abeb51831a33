/*
 * Lists the books of one BookType from the book store; paging is handled by the PagedListActivity
 * base and the sort order is chosen from an options menu. loadBooks starts BookListTask with the
 * type, page, page size and order. handleMessage puts the reply into bookInfos, replacing the list
 * on the first page and appending to it otherwise, then showBooks refreshes the ListView. The base
 * class calls loadData for later pages, which leads back into loadBooks.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.BookRankAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookType;
import com.ralnelin.weconreader.been.IntType;
import com.ralnelin.weconreader.logic.BookListTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ixrenia.pluto.task.TaskBase;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库查询
 */
public class BookSearchStoreActivity extends PagedListActivity {
    @AutoBundleField
    public BookType bookType;

    @BindView(R.id.lv_book_store)
    ListView bookStoreLv;
    @BindView(R.id.v_loading)
    View loadingV;

    private BookRankAdapter adapter;
    private BookListTask loader;
    private List<BookInfo> bookInfos = new ArrayList<>();
    /**
     * Sort code sent with every request; it starts at 2, the same value the click filter sets.
     */
    @IntType.Order
    private int order = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        // bookType must be bound before initView, which reads its typeName for the title.
        AutoBundle.bind(this);
        ButterKnife.bind(this);
        ViewUtils.visible(loadingV);
        initView();
        loadBooks(getCurrentPage(), getInitialPageSize());
    }

    private void initView() {
        setTitle(bookType.typeName);
        bindListView(bookStoreLv);
    }

    private void loadBooks(int page, int pageSize) {
        loader = new BookListTask(handler, bookType, page, pageSize, order);
        loader.execute();
    }

    private void showBooks(boolean firstPage) {
        // A new adapter is needed on the first page because bookInfos was just replaced by a
        // different list. Later pages were appended to the same list, so a change notification is
        // enough.
        if (firstPage || adapter == null) {
            adapter = new BookRankAdapter(this, bookInfos, 1);
            bookStoreLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case 1001:
                List<BookInfo> moreBooks = AppUtils.getListPayload(msg);
                boolean firstPage = getCurrentPage() == 1;
                // A non-empty reply fills bookInfos; a null or empty one goes to handleLoadResult
                // instead and leaves the list as it was.
                if(msg.obj != null && !moreBooks.isEmpty()){
                    if (firstPage) {
                        // The first page takes the reply list itself and drops earlier results,
                        // such as those of a previous sort order.
                        bookInfos = moreBooks;
                    } else {
                        bookInfos.addAll(moreBooks);
                    }
                }else{
                    handleLoadResult(msg, moreBooks);
                }
                // showBooks runs for every reply, including empty ones.
                showBooks(firstPage);
                break;
        }
    }


    @Override
    protected void loadData(int page, int pageSize) {
        // Paging requests from the base class reuse the same task with the current order.
        loadBooks(page, pageSize);
    }

    @OnItemClick(R.id.lv_book_store)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click whose position equals the list size, one past the last book, opens nothing; with
        // 20 books, position 20 is ignored.
        if (bookInfos.size() != position) {
            Intent intent = new Intent();
            intent.putExtra("bookInfo", bookInfos.get(position));
            intent.setClass(this, BookDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rank_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_FilterTime:
                // Each filter reloads only when it changes the order, so choosing the current one
                // does nothing.
                if (order != 1) {
                    order = 1;
                    updateFooter();
                }
                break;
            case R.id.action_FilterCharCount:
                if (order != 5) {
                    order = 5;
                    updateFooter();
                }
                break;
            case R.id.action_FilterClick:
                if (order != 2) {
                    order = 2;
                    updateFooter();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateFooter() {
        // The last task is checked against FINISHED and dealt with before the page is reset and a
        // new task replaces loader.
        if (loader != null && loader.getStatus() != TaskBase.Status.FINISHED) {
            loader.cancel(true);
        }
        ViewUtils.visible(loadingV);
        // The page is reset before the reload; handleMessage treats the reply as the first page
        // only when getCurrentPage() returns 1.
        resetPage();
        loadBooks(getCurrentPage(), getInitialPageSize());
    }
}
