/*
 * Sends a tip for one app to TradeDownload/giveMoney on behalf of the current user. The raw Result
 * goes to the Handler with what MSG_GIVE_MONEY, and the app id goes in the message data.
 */
package com.ralnelin.weconreader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 打赏送钱
 */
public class GiveMoneyTask extends com.ixrenia.pluto.task.TaskBase<String, Void, Result> {
    public final static int MSG_GIVE_MONEY = 1021;

    private Handler handler;
    private String appId;

    public GiveMoneyTask(Handler handler, String appId) {
        this.handler = handler;
        this.appId = appId;
    }

    @Override
    protected Result doInBackground(String... params) {
        // Like DownloadMarkTask, it ignores the execute arguments and sends only the constructor's
        // appId.
        Map<String, Object> requestParams = ApiRequest.buildCommonParams();
        requestParams.put("encryptId", UserManager.getEncryptId());
        requestParams.put("app_id", appId);
        return ApiRequest.requestRaw("TradeDownload/giveMoney", requestParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        Message msg = handler.obtainMessage(MSG_GIVE_MONEY, result);
        // The Bundle keeps appId attached to this reply, so the handler knows which app the tip
        // result is for.
        Bundle data = new Bundle();
        data.putString("appId", appId);
        msg.setData(data);
        msg.sendToTarget();
    }
}
