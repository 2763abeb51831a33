/*
 * Loads one page of books in a category. doInBackground sends the category's typeId, page number,
 * page size and sort order to Book/getBookListByType through requestListCached, along with a key
 * built per page. onPostExecute posts the list to the Handler with what 32137.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.BookCategory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.IntType;
import com.ralnelin.weconreader.api.ApiRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 某一类别的书籍列表
 */
public class BookCategoryListTask extends TaskBase<Void, Void, List<BookInfo>> {

    private Handler handler;
    private BookCategory category;
    private int pageNumber;
    private int pageSize;
    /**
     * One of the values allowed by IntType.Order; it is sent as the order parameter and is also
     * part of the cache key.
     */
    private int order;

    public BookCategoryListTask(Handler handler, BookCategory category, int pageNumber, int pageSize, @IntType.Order int order) {
        this.handler = handler;
        this.category = category;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.order = order;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("type_id", category.typeId);
        map.put("pn", pageNumber);
        map.put("ps", pageSize);
        map.put("order", order);
        // The key holds typeId, order and page number but not pageSize. For example, typeId 5,
        // order 2 and page 3 give book_category_list_5_2_3.
        return ApiRequest.requestListCached("Book/getBookListByType", map,
                String.format(Locale.getDefault(), "book_category_list_%s_%d_%d", category.typeId, order, pageNumber), BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> result) {
        super.onPostExecute(result);
        handler.obtainMessage(32137, result).sendToTarget();
    }
}
