/*
 * Loads the latest gift and monthly-ticket lists for one book from BookReward/lastRewardInfo
 * through ApiRequest's cache and posts them as WHAT_LAST_REWARD.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.LastRewardInfo;

import java.util.List;
import java.util.Map;

/**
 * 最新赠送榜和最新月票榜
 */
public class LastRewardTask extends TaskBase<Void, Void, List<LastRewardInfo>> {

    public static final int WHAT_LAST_REWARD = 4101;
    /**
     * Base cache key; the book id is appended so each book has its own cached list.
     */
    public static final String RESULT_KEY = "MESSAGE_RESULT_KEY";

    private Handler handler;
    private int bookId;

    /**
     * 最新赠送榜和最新月票榜
     */
    public LastRewardTask(Handler handler,int bookId) {
        this.handler = handler;
        this.bookId = bookId;
    }

    @Override
    protected List<LastRewardInfo> doInBackground(Void... params) {
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        // This endpoint takes the id as book_id, not bookId as in FansListTask.
        maps.put("book_id",bookId);

        // No separator is inserted, so bookId 42 gives the key "MESSAGE_RESULT_KEY42".
        return ApiRequest.requestListCached("BookReward/lastRewardInfo", maps, RESULT_KEY + bookId, LastRewardInfo.class);
    }

    @Override
    protected void onPostExecute(List<LastRewardInfo> rewardInfos) {
        super.onPostExecute(rewardInfos);
        // The list is passed on unchanged, null or empty included.
        handler.obtainMessage(WHAT_LAST_REWARD, rewardInfos).sendToTarget();
    }
}
