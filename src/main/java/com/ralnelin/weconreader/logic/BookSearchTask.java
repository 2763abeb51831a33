/*
 * Searches books by keyword one page at a time, directly from the network, and posts the list,
 * possibly null, to the handler as MSG_SEARCH_RESULT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 搜索图书列表数据
 */
public class BookSearchTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<BookInfo>> {

    public static final int MSG_SEARCH_RESULT = 1002;

    private Handler handler;

    private int pageNumber;
    private int pageSize;
    private String keyword;

    public BookSearchTask(Handler handler, int pageNumber, int pageSize, String keyword) {
        this.handler = handler;

        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {

        //获得URL编码的字符串
        String keyWordStr = "";
        // The keyword is URL-encoded as UTF-8 before it becomes the "key" parameter, so "a b" is
        // sent as "a+b". If encoding throws, as for a null keyword, an empty key is sent.
        try {
            keyWordStr = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        netParams.put("key", keyWordStr);
        netParams.put("pn", pageNumber);
        netParams.put("ps", pageSize);

        // No cache key is given, so every keyword and page goes to the server.
        List<BookInfo> bookInfoList = ApiRequest.requestListFromNetwork("Search/searchlist", netParams, BookInfo.class);

        return bookInfoList;
    }

    @Override
    protected void onPostExecute(List<BookInfo> result) {
        super.onPostExecute(result);

        handler.obtainMessage(MSG_SEARCH_RESULT, result).sendToTarget();
    }
}
