/*
 * Shows a list of books fetched by QuickBookListTask and removes rows once a change to them is
 * confirmed. onCreate binds the views, builds the toolbar and starts the load, and the results
 * come back as handler messages to handleMessage. A list message (what 32138) refills the shared
 * books list and creates or refreshes the adapter. A result message (what 32140) carries a Result
 * in obj, a book id in arg1 and a row position in arg2. When its content is "1", that row and a
 * stored preference are dropped.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.QuickOrderSettingAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.logic.QuickBookListTask;
import com.ralnelin.weconreader.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速配置
 */

public class QuickOrderSettingActivity extends BaseActivity {
    protected QuickOrderSettingAdapter adapter;
    /**
     * The adapter is given this same list instance, so it is only cleared and refilled, never
     * reassigned. That way notifyDataSetChanged sees the new rows.
     */
    protected List<BookInfo> books = new ArrayList<>();
    @BindView(R.id.lv_QuickOrder)
    protected ListView lv_QuickOrder;
    @BindView(R.id.commonToolbar)
    View commonTbLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_order_setting);
        // Views must be bound before initToolbar2 reads commonTbLl and before any message touches
        // lv_QuickOrder.
        ButterKnife.bind(this);
        initToolbar2();
        loadData();
    }


    private void initToolbar2() {
        ToolbarHelper.with(this, commonTbLl).setTitle(getString(R.string.app_Setting_QuickOrder)).build();
    }

    private void loadData() {
        showLoading();
        QuickBookListTask task = new QuickBookListTask(getHandler());
        task.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 32138:
                hideLoading();
                if (AppUtils.hasListPayload(msg)) {
                    books.clear();
                    books.addAll(AppUtils.getListPayload(msg));
                    // The adapter is built once, on the first successful result; later reloads
                    // reuse it because it already holds books.
                    if (adapter == null) {
                        adapter = new QuickOrderSettingAdapter(this, getHandler(), books);
                        lv_QuickOrder.setAdapter(adapter);
                    } else {
                        // The adapter is told to redraw here because books was refilled in place.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(R.string.load_full);
                }
                break;
            case 32140:
                if( msg.obj != null){
                    Result mResult = (Result) msg.obj;
                    int id = msg.arg1;
                    int position = msg.arg2;
                    if("1".equals(mResult.content)){
                        showToast(R.string.modification_success);
                        removeBook(position);
                        // Drops the per-user, per-book key: for user id 42 and book id 7 the key
                        // is IS_AUTO_BUY427.
                        PreferenceHelper.remove(this, "USER_CONFIG", new String[]{"IS_AUTO_BUY" + UserManager.getUserId() + id});
                    }else{
                        showToast(R.string.modification_fail);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expects adapter to exist and position to be inside books; otherwise the remove or the notify
     * call throws.
     */
    private void removeBook(int position) {
        books.remove(position);
        adapter.notifyDataSetChanged();
    }
}
