/*
 * Asks Topic/commentAlert for the current user's community comment notifications since
 * lastExitTime. The parsed list is handed to the Handler under R.id.w_CommunityNotification. The
 * request carries the common parameters plus the user's encryptId.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.CommunityCommentNotification;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.List;
import java.util.Map;

/**
 * 圈子评论提醒接口
 */
public class CommunityNotificationTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<CommunityCommentNotification>> {
    private Handler handler;
    /**
     * Sent unchanged as the lastExitTime parameter, so its format is whatever the caller supplies.
     */
    private String lastExitTime;

    public CommunityNotificationTask(Handler handler, String lastExitTime) {
        this.handler = handler;
        this.lastExitTime = lastExitTime;
    }

    @Override
    protected List<CommunityCommentNotification> doInBackground(Void... params) {
        Map<String, Object> parameters = ApiRequest.buildCommonParams();
        parameters.put("encryptId", UserManager.getEncryptId());
        parameters.put("lastExitTime", lastExitTime);
        return ApiRequest.requestListFromNetwork("Topic/commentAlert", parameters, CommunityCommentNotification.class);
    }

    @Override
    protected void onPostExecute(List<CommunityCommentNotification> list) {
        super.onPostExecute(list);
        handler.obtainMessage(R.id.w_CommunityNotification, list).sendToTarget();
    }
}
