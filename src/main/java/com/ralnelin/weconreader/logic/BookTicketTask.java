/*
 * Fetches the recommendation-ticket info for one book and the signed-in user from
 * Book/getBookTicket, parsed as RecommendInfo, and posts it to the Handler under BOOK_TICKET_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.RecommendInfo;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 获取推荐票信息
 */
public class BookTicketTask extends TaskBase<String, Void, RecommendInfo> {
    
    public static final int BOOK_TICKET_WHAT = 1004;
    private Handler handler;
    private String bookId;

    public BookTicketTask(Handler handler, String bookId) {
        this.handler = handler;
        this.bookId = bookId;
    }

    @Override
    protected RecommendInfo doInBackground(String... params) {
        // The String varargs given to the task are not read. bookId comes from the constructor,
        // and encryptId is read from UserManager when the task runs.
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestObjectFromNetwork("Book/getBookTicket", map, RecommendInfo.class);
    }

    @Override
    protected void onPostExecute(RecommendInfo result) {
        super.onPostExecute(result);
        handler.obtainMessage(BOOK_TICKET_WHAT, result).sendToTarget();
    }
}
