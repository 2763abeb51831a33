/*
 * Fetches a ranking list in the background through a cached request and posts it to the handler.
 * The caller's parameters are merged into the common request parameters and also shape the cache
 * key. rankIndex and rankSubIndex are never sent; they come back as arg1 and arg2, so the receiver
 * can match the list to the request that asked for it.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;
import android.os.Message;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * 书籍排行榜列表任务
 */
public class BookRankTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<BookInfo>> {

    public static final int MSG_RANK_LIST = 1001;

    private Map<String, String> params;
    private Handler handler;

    private int rankIndex;
    private int rankSubIndex;

    public BookRankTask(Handler handler, Map<String, String> params) {
        this.handler = handler;
        this.params = params;
    }

    public BookRankTask(Handler handler, Map<String, String> params, int rankIndex) {
        this.handler = handler;
        this.params = params;

        this.rankIndex = rankIndex;
    }

    public BookRankTask(Handler handler, Map<String, String> params, int rankIndex, int rankSubIndex) {
        this.handler = handler;
        this.params = params;

        this.rankIndex = rankIndex;
        this.rankSubIndex = rankSubIndex;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... arg0) {
        String cacheKey = "book_rank_list";
        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        // Each parameter value is appended in map iteration order: values "3" and "7" give
        // "book_rank_list_3_7". With no parameters, every request shares "book_rank_list".
        if (params != null && !params.isEmpty()) {
            netParams.putAll(params);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                cacheKey += "_" + entry.getValue();
            }
        }
        Logger.log("netParams:%s", params);
        Logger.log("cacheKey-->" + cacheKey);
        List<BookInfo> bookList = ApiRequest.requestListCached("Rank/bookRankList", netParams, cacheKey, BookInfo.class);

        return bookList;
    }

    @Override
    protected void onPostExecute(List<BookInfo> result) {
        super.onPostExecute(result);

        // Indexes not given to the constructor are 0, and a null list is posted as is.
        Message msg = handler.obtainMessage(MSG_RANK_LIST, rankIndex, rankSubIndex, result);
        msg.sendToTarget();
    }
}
