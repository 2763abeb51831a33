/*
 * Fetches per-category book counts for one attribute in the background and posts them to a
 * handler. The attribute is sent as "attr" to "Book/typeCount" through a cached request.
 * onPostExecute wraps the list, which may be null, in a message whose what is MSG_CATEGORY_RESULT
 * and whose arg1 carries the attribute, so the receiver can tell which attribute answered.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;
import android.os.Message;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookCategory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 图书分类数量数据获取
 */
public class BookCategoryTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<BookCategory>> {

    public static final int MSG_CATEGORY_RESULT = 1003;

    private int attribute;
    private Handler handler;

    public BookCategoryTask(Handler handler, int attribute) {
        this.handler = handler;
        this.attribute = attribute;
    }

    @Override
    protected List<BookCategory> doInBackground(Void... params) {

        // For attribute 2 the key is "book_category_count_2", so each attribute keeps its own
        // cache entry.
        String cacheKey = String.format(Locale.getDefault(), "%s_%s", "book_category_count", "" + attribute);

        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        netParams.put("attr", attribute);
        List<BookCategory> categoryList = ApiRequest.requestListWithCacheTime("Book/typeCount", netParams, cacheKey, handler, MSG_CATEGORY_RESULT, 168, BookCategory.class);
        return categoryList;
    }

    @Override
    protected void onPostExecute(List<BookCategory> result) {
        super.onPostExecute(result);

        Message msg = new Message();
        msg.obj = result;
        msg.what = MSG_CATEGORY_RESULT;
        msg.arg1 = attribute;
        handler.sendMessage(msg);

    }
}
