/*
 * Fetches the current user's information for one commodity package from
 * Commodity/getUserCommodityInfo and posts the Result under R.id.w_GetUserCommodityInfo.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 套餐信息
 */
public class UserCommodityTask extends TaskBase<Void, Void, Result> {

    private Handler handler;
    private String commodityId;

    /**
     * 套餐信息
     */
    public UserCommodityTask(Handler handler, String commodityId) {
        this.handler = handler;
        this.commodityId = commodityId;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // encryptId is read once when the task runs and sent as the user key, while commodityId
        // goes out as id.
        String encryptId = UserManager.getEncryptId();
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        maps.put("encryptId", encryptId);
        maps.put("id", commodityId);

        return ApiRequest.requestRaw("Commodity/getUserCommodityInfo", maps);

    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Whatever requestRaw returned goes out as the message object unchanged, so the receiver
        // must check it before use.
        handler.obtainMessage(R.id.w_GetUserCommodityInfo, result).sendToTarget();
    }
}
