/*
 * Loads the fans ranking of one book from Fans/getFansList through ApiRequest's cache and posts it
 * to the Handler as WHAT_FANS_LIST.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Fans;

import java.util.List;
import java.util.Map;

/**
 * 粉丝榜
 */
public class FansListTask extends TaskBase<Void, Void, List<Fans>> {

    public static final int WHAT_FANS_LIST = 1002;

    private int bookId;
    private Handler handler;

    public FansListTask(Handler handler, int bookId) {
        this.bookId = bookId;
        this.handler = handler;
    }

    @Override
    protected List<Fans> doInBackground(Void... params) {
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        maps.put("bookId", bookId);
        // The cache key holds the book id, so bookId 42 gives "fans_bookid_42" and each book keeps
        // its own cached list.
        List<Fans> newList = ApiRequest.requestListCached("Fans/getFansList", maps, "fans_bookid_" + bookId, Fans.class);
        // An empty list becomes null, so the receiver sees null both when nothing was loaded and
        // when the book has no fans.
        return newList == null || newList.isEmpty() ? null : newList;
    }

    @Override
    protected void onPostExecute(List<Fans> fansList) {
        super.onPostExecute(fansList);
        handler.obtainMessage(WHAT_FANS_LIST, fansList).sendToTarget();
    }
}
