/*
 * Casts recommendation tickets for a book. The ticket count, book id, encryptId and URL-encoded
 * book and nick names go to Book/addTicket, and the raw Result is posted under ADD_TICKET_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 推荐票
 */
public class AddTicketTask extends TaskBase<Void, Void, Result> {

    /**
     * Message what for the response; the Handler receives the raw Result as obj, whether or not it
     * is null.
     */
    public static final int ADD_TICKET_WHAT = 1005;

    private Handler handler;
    private int ticket;
    private BookInfo book;
    private String nickName;

    public AddTicketTask(Handler handler, int ticket, BookInfo book, String nickName) {
        this.handler = handler;
        this.ticket = ticket;
        this.book = book;
        this.nickName = nickName;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("ticket", ticket);
        map.put("encryptId", UserManager.getEncryptId());
        map.put("bookId", book.bookId);
        // Unlike AddChildCommentTask, an encoding failure does not stop the request: it is still
        // sent, without any name not yet put. book.bookName and nickName must be non-null, since
        // only UnsupportedEncodingException is caught.
        try {
            map.put("bookName", URLEncoder.encode(book.bookName, "utf-8"));
            map.put("nickName", URLEncoder.encode(nickName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ApiRequest.requestRaw("Book/addTicket", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(ADD_TICKET_WHAT, result).sendToTarget();
    }
}
