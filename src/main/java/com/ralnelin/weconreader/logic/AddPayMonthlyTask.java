/*
 * Buys the monthly package for the signed-in user by sending their encryptId to
 * BookOrder/addPayMonthly, then posts the Result to the Handler with what 32124.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

/**
 * 包月.购买
 */
public class AddPayMonthlyTask extends TaskBase<Void, Void, Result> {

    private Handler handler;

    public AddPayMonthlyTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // Starts from buildDefaultParams, not the buildCommonParams used by most tasks here, and
        // encryptId is the only field added.
        Map<String, Object> map = ApiRequest.buildDefaultParams();
        map.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestSuccessResult("BookOrder/addPayMonthly", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(32124, result).sendToTarget();
    }
}
