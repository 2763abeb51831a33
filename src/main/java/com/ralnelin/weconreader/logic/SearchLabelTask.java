/*
 * Loads the search tag list from Book/tagsList through a cached request stored under
 * "search_tag_list" and posts the List of SearchLabel to the handler.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.SearchLabel;
import com.ixrenia.pluto.task.TaskBase;

import java.util.List;

/**
 * 获取搜索标签列表
 */
public class SearchLabelTask extends TaskBase<Void, Void, List<SearchLabel>> {

    private Handler handler;

    public SearchLabelTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<SearchLabel> doInBackground(Void... params) {
        return ApiRequest.requestListCached("Book/tagsList",
                ApiRequest.buildCommonParams(), "search_tag_list", SearchLabel.class);
    }

    @Override
    protected void onPostExecute(List<SearchLabel> labelList) {
        super.onPostExecute(labelList);
        // The message code is the literal 32151, not a named constant, so the receiving handler
        // must match that number.
        handler.obtainMessage(32151, labelList).sendToTarget();
    }
}
