/*
 * Requests one page of suggested books related to a given book from Book/guesslike and posts the
 * list to the Handler as WHAT_GUESS_LIKE.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;

import java.util.List;
import java.util.Map;

/**
 * 猜你喜欢
 */
public class GuessLikeTask extends TaskBase<Boolean, Void, List<BookInfo>> {
    public static final int WHAT_GUESS_LIKE = 1002;
    private int bookId;
    private Handler handler;
    private int pageNumber;
    private int pageSize;

    /**
     * 猜你喜欢
     * @param pageNumber 页码
     * @param pageSize 本页记录条数
     */
    public GuessLikeTask(int bookId, Handler handler, int pageNumber, int pageSize) {
        this.bookId = bookId;
        this.handler = handler;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<BookInfo> doInBackground(Boolean... refresh) {
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        maps.put("bookId",bookId);
        // The page number and size go out as pn and ps exactly as given; no range check is made on
        // them here.
        maps.put("pn",pageNumber);
        maps.put("ps",pageSize);
        List<BookInfo> list = ApiRequest.requestListFromNetwork("Book/guesslike", maps, BookInfo.class);
        return list;
    }

    @Override
    protected void onPostExecute(List<BookInfo> bookInfos) {
        super.onPostExecute(bookInfos);
        // The list is posted without a null or empty check, unlike FansListTask, so the receiver
        // must handle both cases.
        handler.obtainMessage(WHAT_GUESS_LIKE, bookInfos).sendToTarget();
    }
}
