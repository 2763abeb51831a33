/*
 * Looks up the reward info for one book and the signed-in user at BookReward/showReward, parsed as
 * RewardInfo, and posts it to the Handler under REWARD_INFO_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.RewardInfo;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 查询打赏信息
 */
public class RewardInfoTask extends TaskBase<String, Void, RewardInfo> {
    
    public static final int REWARD_INFO_WHAT = 1003;
    private Handler handler;
    private int bookId;

    public RewardInfoTask(Handler handler, int bookId) {
        this.handler = handler;
        this.bookId = bookId;
    }
    @Override
    protected RewardInfo doInBackground(String... params) {
        // The String varargs are ignored. bookId comes from the constructor as an int, and
        // encryptId is read from UserManager when the task runs.
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("bookId", bookId);
        return ApiRequest.requestObjectFromNetwork("BookReward/showReward", map, RewardInfo.class);
    }

    @Override
    protected void onPostExecute(RewardInfo result) {
        super.onPostExecute(result);
        handler.obtainMessage(REWARD_INFO_WHAT, result).sendToTarget();
    }
}
