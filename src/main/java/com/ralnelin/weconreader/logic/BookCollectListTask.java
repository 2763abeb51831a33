/*
 * Fetches the collected-book list for a given encryptId from BookCollect/bookcollectlist and posts
 * the parsed List of BookInfo to the handler as MSG_BOOK_COLLECT_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;
import java.util.Map;

/**
 * 获取书籍收藏列表
 */
public class BookCollectListTask extends TaskBase<Void, Void, List<BookInfo>> {

    public static final int MSG_BOOK_COLLECT_LIST = 1003;
    /**
     * Supplied by the caller; this task does not read UserManager.
     */
    private String encryptId;
    private Handler handler;

    public BookCollectListTask(Handler handler, String encryptId) {
        this.handler = handler;
        this.encryptId = encryptId;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", encryptId);
        return ApiRequest.requestListFromNetwork("BookCollect/bookcollectlist", pt, BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> books) {
        super.onPostExecute(books);
        // The list goes in obj exactly as the request returned it, with no null or empty check, so
        // the handler must cope with both.
        handler.obtainMessage(MSG_BOOK_COLLECT_LIST, books).sendToTarget();
    }
}
