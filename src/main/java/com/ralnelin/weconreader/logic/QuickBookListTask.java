/*
 * Fetches the signed-in user's quick book list from BookOrder/getBookQuickList as BookInfo items
 * and posts it to the Handler with what 32138.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 获取书籍快捷列表
 */
public class QuickBookListTask extends TaskBase<Void, Void, List<BookInfo>> {

    private Handler handler;

    public QuickBookListTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        // Only encryptId is added to the common parameters, and no cache key is passed, unlike
        // BookCategoryListTask.
        return ApiRequest.requestListFromNetwork("BookOrder/getBookQuickList", map, BookInfo.class);
    }
    
    @Override
    protected void onPostExecute(List<BookInfo> result) {
        super.onPostExecute(result);
        handler.obtainMessage(32138, result).sendToTarget();
    }
}
