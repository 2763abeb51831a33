/*
 * Shows the user's reading history in a list and lets them reopen a book or clear the history.
 * Every onResume reloads the history through BookHistoryTask into historyList, which is refilled
 * in place and then pushed to the adapter. The adapter is created on the first load and only
 * notified after that. Tapping a row turns the stored BookHistory into a BookInfo and opens
 * BookReadActivity at the saved menuId. The delete menu item asks for confirmation and then
 * reloads the list.
 */
package com.ralnelin.weconreader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.ReadHistoryAdapter;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.logic.BookHistoryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看-阅读历史
 */
public class ReadHistoryActivity extends BaseActivity {
    @BindView(R.id.lv_History)
    ListView lv_History;

    @BindView(R.id.rl_Error)
    RelativeLayout rl_Error;
    @BindView(R.id.tv_ErrorMsg)
    TextView tv_ErrorMsg;

    /**
     * Never reassigned, so the adapter created from it in refreshAdapter keeps the same instance
     * that loadHistory clears and refills.
     */
    private List<BookHistory> historyList = new ArrayList<>();

    private ReadHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        ButterKnife.bind(this);

        initEmptyView();
    }

    /**
     * ListView shows rl_Error in place of rows whenever its adapter has no items, so the empty
     * message needs no manual toggling; rl_Error is disabled so it ignores taps.
     */
    private void initEmptyView() {
        rl_Error.setEnabled(false);
        tv_ErrorMsg.setText(R.string.no_read_history);
        lv_History.setEmptyView(rl_Error);
    }

    /**
     * A null result from listHistories keeps the previous contents, but the adapter is still
     * refreshed.
     */
    private void loadHistory() {
        ArrayList<BookHistory> tempHistoryList = new BookHistoryTask().listHistories();
        if (tempHistoryList != null) {
            historyList.clear();
            historyList.addAll(tempHistoryList);
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ReadHistoryAdapter(this, historyList);
            lv_History.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On submit, a missing history file shows a failure toast and loadHistory reads the store
     * again; otherwise the in-memory list is emptied and the store deleted, and loadHistory runs
     * once the delete has finished.
     */
    private void confirmDeleteAll() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_all_history)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!BookHistoryTask.historyFileExists()) {
                            showToast(R.string.delete_all_history_fail);
                        } else {
                            historyList.clear();
                            new BookHistoryTask(getHandler()).execute(BookHistoryTask.ACTION_DELETE);
                            return;
                        }
                        loadHistory();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BookHistoryTask.ACTION_DELETE) {
            loadHistory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.read_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // action_delete is always reported as handled, and the dialog opens only when there are
        // entries, so with an empty history the item does nothing.
        switch (item.getItemId()) {
            case R.id.action_delete:
                if(historyList != null && !historyList.isEmpty()){
                    confirmDeleteAll();
                    result = true;
                }
                else {
                    result = true;
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @OnItemClick(R.id.lv_History)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap whose position equals the list size has no entry and is ignored, which keeps
        // historyList.get in range.
        if(historyList.size() != position) {
            BookHistory bookHistory = historyList.get(position);
            // hasHistory is 1 only for a saved menuId of 1 or more; for example, menuId 0 opens
            // with menuId 0 and hasHistory 0.
            Intent intent = BookReadActivityAutoBundle.createIntentBuilder(toBookInfo(bookHistory))
                    .withMenuId(bookHistory.menuId)
                    .withContinueRead(bookHistory.menuId >= 1 ? 1 : 0)
                    .createIntent(this);
            startActivity(intent);
        }
    }

    /**
     * authorName maps to author, imageUrl to webface, and the saved menuId and menuName to
     * currentMenuId and currentMenu.
     */
    public BookInfo toBookInfo(BookHistory bookHistory){
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookId = bookHistory.bookId;
        bookInfo.bookName = bookHistory.bookName;
        bookInfo.author = bookHistory.authorName;
        bookInfo.ftypeName = bookHistory.ftypeName;
        bookInfo.webface = bookHistory.imageUrl;
        bookInfo.currentMenuId = bookHistory.menuId;
        bookInfo.currentMenu = bookHistory.menuName;
        bookInfo.maxMenuId = bookHistory.maxMenuId;
        bookInfo.currentMenuId = bookHistory.menuId;
        return bookInfo;
    }
}
