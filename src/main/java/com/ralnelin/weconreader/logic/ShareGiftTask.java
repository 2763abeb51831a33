/*
 * Reports a share to Book/detailShare with the current encryptId and posts the raw Result to the
 * handler under the resource id R.id.w_ShareGift.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 阅读分享结果请求
 */
public class ShareGiftTask extends TaskBase<Void, Void, Result> {

    private Handler handler;

    public ShareGiftTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", UserManager.getEncryptId());
        // encryptId is the only parameter added; it is read from UserManager when the task runs,
        // not when it is built.
        return ApiRequest.requestRaw("Book/detailShare", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_ShareGift, result).sendToTarget();
    }
}
