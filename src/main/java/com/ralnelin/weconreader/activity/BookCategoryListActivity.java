/*
 * Paged list of the books in one category, with a menu that changes the sort order. onCreate shows
 * a loading view and requests the current page through BookCategoryListTask, and the 32137 reply
 * either replaces bookList (page 1) or appends to it. The paging base class asks for later pages
 * through loadData, and choosing a different order calls cancel(true) on an unfinished task, resets
 * paging and loads again from the first page.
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
import com.ralnelin.weconreader.been.BookCategory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.IntType;
import com.ralnelin.weconreader.logic.BookCategoryListTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ixrenia.pluto.task.TaskBase;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCategoryListActivity extends PagedListActivity {
    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.lv_book_store)
    ListView bookStoreLv;

    /**
     * initViews reads typeName right away, so AutoBundle.bind must fill this before initViews
     * runs.
     */
    @AutoBundleField
    public BookCategory bookCategory;

    private List<BookInfo> bookList = new ArrayList<>();
    private BookRankAdapter adapter;
    /**
     * Sort code sent with each request; per the menu comments, 2 is total clicks (the default), 1
     * is upload time and 5 is character count.
     */
    @IntType.Order
    private int orderType = 2;

    private BookCategoryListTask bookListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        initViews();
        ViewUtils.visible(loadingV);
        // The loading view stays visible until the first reply, since handleMessage hides it for
        // every message.
        loadBooks(getCurrentPage(), getInitialPageSize());
    }

    private void initViews() {
        setTitle(bookCategory.typeName);
        bindListView(bookStoreLv);
    }

    private void loadBooks(int page, int pageSize) {
        bookListTask = new BookCategoryListTask(handler, bookCategory, page, pageSize, orderType);
        bookListTask.execute(new Void[0]);
    }

    private void updateList(boolean isFrist) {
        // Page one may have replaced bookList with a new list object that the old adapter does not
        // hold, so the adapter is rebuilt; later pages append to the same list, and notifying is
        // enough.
        if (isFrist || adapter == null) {
            adapter = new BookRankAdapter(this, bookList, 1);
            bookStoreLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case 32137:
                List<BookInfo> bookListTemp = AppUtils.getListPayload(msg);
                // Page one is decided by getCurrentPage() at the time the reply arrives, not when
                // the request was made.
                boolean isFrist = getCurrentPage() == 1;
                // A null or empty payload goes to the base class's handleLoadResult and leaves
                // bookList unchanged, but the list is still refreshed below.
                if (msg.obj == null || bookListTemp.isEmpty()) {
                    handleLoadResult(msg, bookListTemp);

                } else {
                    if (isFrist) {
                        bookList = bookListTemp;
                    } else {
                        bookList.addAll(bookListTemp);
                    }
                }
                updateList(isFrist);
                break;
        }

    }

    @OnItemClick(R.id.lv_book_store)
    public void onListItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        // A click at a position equal to the list size, one past the last book, is ignored instead
        // of indexing out of range.
        if (bookList.size() != position) {
            Intent intent = new Intent();
            intent.putExtra("bookInfo", bookList.get(position));
            intent.setClass(this, BookDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void loadData(int page, int pageSize) {
        loadBooks(page, pageSize);
    }

    // 设置下拉
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rank_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Map<String, Integer> pemap = new HashMap<>();
        switch (item.getItemId()) {
            case R.id.action_FilterClick:// 总点击
                // The order changes, and a reload follows, only when the chosen order differs from
                // the current one, so picking the active sort does nothing.
                if (orderType != 2) {
                    orderType = 2;
                    updateFooter();
                }
                break;
             case R.id.action_FilterTime:// 上传时间
                 if (orderType != 1) {
                     orderType = 1;
                     updateFooter();
                 }
                break;
             case R.id.action_FilterCharCount:// 文章字数
                if (orderType != 5) {
                    orderType = 5;
                    updateFooter();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateFooter() {
        // Runs only when a task exists and its getStatus() does not report FINISHED.
        if (bookListTask != null && bookListTask.getStatus() != TaskBase.Status.FINISHED) {
            bookListTask.cancel(true);

        }
        ViewUtils.visible(loadingV);
        // Paging is reset before the reload, so when getCurrentPage() reads 1 the reply replaces
        // the old list and the adapter is rebuilt.
        resetPage();
        loadBooks(getCurrentPage(), getInitialPageSize());
    }

}
