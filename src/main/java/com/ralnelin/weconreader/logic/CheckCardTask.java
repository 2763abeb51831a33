/*
 * Checks a card code through WechatCard/checkCard for the current user and posts the raw Result to
 * the handler under MSG_CHECK_CARD.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 检查微信卡包
 */
public class CheckCardTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_CHECK_CARD = 1002;
    private Context context;
    private Handler handler;
    /**
     * Sent as the code parameter, next to the encryptId read from UserManager when the request is
     * built.
     */
    private String code;

    public CheckCardTask(Context context, Handler handler, String code) {
        this.handler = handler;
        this.context = context;
        this.code = code;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", UserManager.getEncryptId());
        pt.put("code", code);
        return ApiRequest.requestRaw("WechatCard/checkCard", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The Result is passed on as is, with no null check, so the receiver decides how to treat
        // a failed request.
        handler.obtainMessage(MSG_CHECK_CARD, result).sendToTarget();
    }
}
