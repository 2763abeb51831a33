/*
 * Fetches reading recommendations for one book straight from the network, without a cache. The
 * result, possibly null, is posted to the handler with the resource id R.id.w_BookReadRecommend as
 * the message what.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookReadRecommend;

import java.util.Map;

/**
 * 图书推荐任务
 */
public class BookRecommendTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, BookReadRecommend> {

    private Handler handler;
    private BookInfo book;

    public BookRecommendTask(Handler handler, BookInfo book) {
        this.handler = handler;
        this.book = book;
    }

    @Override
    protected BookReadRecommend doInBackground(Void... params) {
        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        // book must be non-null when the task runs, since its bookId is read here.
        netParams.put("bookId", book.bookId);
        BookReadRecommend bookReadRecommend = ApiRequest.requestObjectFromNetwork("Book/contentRecommend", netParams, BookReadRecommend.class);

        return bookReadRecommend;
    }

    @Override
    protected void onPostExecute(BookReadRecommend result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_BookReadRecommend, result).sendToTarget();
    }

}
