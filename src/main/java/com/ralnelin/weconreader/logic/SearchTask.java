/*
 * Requests Search/index with only the common parameters and posts the resulting List of BookInfo
 * to the handler as MSG_SEARCH_RESULT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;

/**
 * 搜索书籍
 */
public class SearchTask extends TaskBase<Void, Void, List<BookInfo>> {

    /**
     * Has the value 1001, the same as HelpListTask.MSG_HELP_LIST.
     */
    public static final int MSG_SEARCH_RESULT = 1001;
    private Handler handler;

    public SearchTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        // No query or page parameter is added; the request carries only what buildCommonParams
        // supplies.
        return ApiRequest.requestListFromNetwork("Search/index",
                ApiRequest.buildCommonParams(), BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> searchResults) {
        super.onPostExecute(searchResults);
        handler.obtainMessage(MSG_SEARCH_RESULT, searchResults).sendToTarget();
    }
}
