package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.BookMenuAdapter;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookMenu;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BookHistoryTask;
import com.ralnelin.weconreader.logic.BookMenuListTask;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of contents of one book. Picking a chapter returns result 1001 with "menuId",
 * "continueRead" and "buf_begin" to the reader or the detail page, which opens it from its start.
 */
public class BookMenuActivity extends BaseActivity {
    ListView menuLv;
    TextView menuTotalTv;
    View commonTbLl;

    @AutoBundleField
    int bookId;

    private final List<BookMenu> menus = new ArrayList<>();
    private BookMenuAdapter menuAdapter;
    /** The chapter last read in this book (0 if none), highlighted and scrolled to. */
    private int currentMenuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_menu);
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        ToolbarHelper.with(this, commonTbLl).setTitle("目录").build();

        BookHistory history = BookHistoryTask.getHistory(bookId);
        currentMenuId = history == null ? 0 : history.menuId;
        menuAdapter = new BookMenuAdapter(this, menus, String.valueOf(currentMenuId), null);
        menuLv.setAdapter(menuAdapter);
        showLoading();
        new BookMenuListTask(this, bookId, getHandler()).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            // Posted once from the cache and again from the server; each replaces the list.
            case BookMenuListTask.MSG_MENU_LOADED:
                menus.clear();
                menus.addAll((List<BookMenu>) msg.obj);
                menuAdapter.notifyDataSetChanged();
                menuTotalTv.setText(getString(R.string.bookD_MenuCount, menus.size()));
                for (int i = 0; i < menus.size(); i++) {
                    if (menus.get(i).menuId == currentMenuId) {
                        menuLv.setSelection(i);
                        break;
                    }
                }
                break;
            case BookMenuListTask.MSG_MENU_FAILED:
                showToast(R.string.network_request_failed);
                break;
        }
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("menuId", menus.get(position).menuId);
        data.putExtra("continueRead", 0);
        data.putExtra("buf_begin", 0);
        setResult(1001, data);
        finish();
    }

    /**
     * A long press shows or hides each chapter's details (short content mark, comment count).
     */
    public boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        menuAdapter.setShowDetails(!menuAdapter.getShowDetails());
        menuAdapter.notifyDataSetChanged();
        return true;
    }
}
