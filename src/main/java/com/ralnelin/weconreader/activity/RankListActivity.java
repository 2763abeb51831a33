/*
 * Displays a paged, sortable ranking of books for the BookType passed in the launching intent.
 * onCreate reads bookType, binds the views and requests the first page through BookListTask.
 * Results come back to handleMessage, which fills bookList and redraws through refreshList.
 * PagedListActivity holds the page state and calls loadData for later pages. The options menu
 * switches the sort order and restarts from the first page through updateFooter.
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

public class RankListActivity extends PagedListActivity {

    @AutoBundleField
    public BookType bookType;
    /**
     * Sort order sent with every request. The menu sets it to 1, 5 or 3, and 1 is used until one
     * is picked.
     */
    @IntType.Order
    private int order = 1;

    @BindView(R.id.lv_book_store)
    ListView bookStoreLv;

    @BindView(R.id.v_loading)
    View loadingV;

    private BookRankAdapter adapter;
    private List<BookInfo> bookList = new ArrayList<>();
    private BookListTask rankLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        // bookType must be bound before initViews reads its typeName for the title.
        AutoBundle.bind(this);
        ButterKnife.bind(this);
        // The loading view stays visible until the first message reaches handleMessage.
        ViewUtils.visible(loadingV);
        initViews();
        loadBooks(getCurrentPage(), getInitialPageSize());
    }

    private void initViews() {
        setTitle(bookType.typeName);
        bindListView(bookStoreLv);
    }

    private void loadBooks(int currentPage, int pageSize) {
        // Each request replaces rankLoader, so updateFooter only ever checks the most recent task.
        rankLoader = new BookListTask(handler, bookType, currentPage, pageSize, order, 2);
        rankLoader.execute();
    }

    private void refreshList(boolean isFirstPage) {
        // A first page replaces bookList with a new list object, which the old adapter would not
        // see, so a fresh adapter is made. Later pages append to the same list, so a notify is
        // enough.
        if (isFirstPage || adapter == null) {
            adapter = new BookRankAdapter(this, bookList, 1);
            bookStoreLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Hidden for every incoming message, whatever its what value.
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case 1001:
                List<BookInfo> tmp = AppUtils.getListPayload(msg);
                boolean isFirstPage = getCurrentPage() == 1;
                // Data is used only when obj is set and the list is non-empty. Anything else,
                // including an empty later page, goes to handleLoadResult.
                if (msg.obj != null && !tmp.isEmpty())
                    if (isFirstPage) {
                        bookList = tmp;
                    } else {
                        bookList.addAll(tmp);
                    }
                else {
                    handleLoadResult(msg, tmp);
                }
                refreshList(isFirstPage);
                break;
            default:
                break;
        }

    }

    @OnItemClick(R.id.lv_book_store)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click at position equal to bookList.size(), one row past the last book, opens nothing.
        if (bookList.size() != position) {
            Intent intent = new Intent();
            intent.putExtra("bookInfo", bookList.get(position));
            intent.setClass(this, BookDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void loadData(int currentPage, int pageSize) {
        loadBooks(currentPage, pageSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rank_finished, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new:
                // Each menu choice reloads only when it changes the current order; picking the
                // active one does nothing.
                if (order != 1) {
                    order = 1;
                    updateFooter();
                }
                break;
            case R.id.action_char_count:
                if (order != 5) {
                    order = 5;
                    updateFooter();
                }
                break;
            case R.id.action_favorite:
                if (order != 3) {
                    order = 3;
                    updateFooter();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateFooter() {
        // If an earlier loader exists and its getStatus() is not FINISHED, cancel(true) is called on it
        // before the new request is made.
        if (rankLoader != null && rankLoader.getStatus() != TaskBase.Status.FINISHED) {
            rankLoader.cancel(true);
        }
        ViewUtils.visible(loadingV);
        // Page state is reset before the request is built from getCurrentPage and
        // getInitialPageSize.
        resetPage();
        loadBooks(getCurrentPage(), getInitialPageSize());
    }
}
