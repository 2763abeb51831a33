/*
 * Loads one page of a category's book list in the background and posts it to the handler as
 * MSG_BOOK_LIST, passing a null list on unchanged. Paging, sort order, the category's own
 * parameter and an optional status filter become request parameters. The response goes through a
 * cached request whose key is built from the same values.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookType;
import com.ralnelin.weconreader.been.IntType;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 图书列表获取数据任务
 */
public class BookListTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<BookInfo>> {

    public static final int MSG_BOOK_LIST = 1001;

    private int pageNumber;
    private int pageSize;
    private int order;
    /**
     * -1 means no status filter: book_status is then left out of the request, and the first
     * constructor keeps this default.
     */
    private int bookStatus = -1;
    private Handler handler;
    private BookType bookType;

    public BookListTask(Handler handler, BookType bookType, int pageNumber, int pageSize, @IntType.Order int order) {
        this.handler = handler;
        this.bookType = bookType;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.order = order;
    }

    public BookListTask(Handler handler, BookType bookType, int pageNumber, int pageSize, @IntType.Order int order, int bookStatus) {
        this.handler = handler;
        this.bookType = bookType;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.order = order;
        this.bookStatus = bookStatus;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {

        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        netParams.put("pn", pageNumber);
        netParams.put("ps", pageSize);
        netParams.put("order", order);
        if (bookStatus != -1) {
            netParams.put("book_status", bookStatus);
        }
        // The category supplies both the parameter name and its value, so different BookType
        // values can filter on different fields.
        netParams.put(bookType.paramName, bookType.param);

        // The key includes pageSize and bookStatus, so requests that differ only in these use
        // separate cache entries.
        String cacheKey = String.format(Locale.getDefault(), "book_store_list_%d_%d_%d_%d_%d", bookType.typeId, order, pageNumber, pageSize, bookStatus);

        List<BookInfo> bookInfoList = ApiRequest.requestListCached("Rank/bookList", netParams, cacheKey, BookInfo.class);

        return bookInfoList;
    }

    @Override
    protected void onPostExecute(List<BookInfo> result) {
        super.onPostExecute(result);

        handler.obtainMessage(MSG_BOOK_LIST, result).sendToTarget();
    }

}
