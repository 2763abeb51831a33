/*
 * Asks User/sendCode to send a verification code to a mobile number and posts the Result to the
 * Handler as WHAT_SEND_CODE.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;

import java.util.Map;

/**
 * 获取验证码
 */
public class SendCodeTask extends TaskBase<Void, Void, Result> {

    public static final int WHAT_SEND_CODE = 10213;
    private Handler handler;
    private String mobile;

    /**
     * 获取验证码
     */
    public SendCodeTask(Handler handler, String mobile) {
        this.handler = handler;
        this.mobile = mobile;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // Starts from buildDefaultParams rather than buildCommonParams and adds no encryptId, so
        // only the mobile number identifies the request.
        Map<String, Object> maps = ApiRequest.buildDefaultParams();
        maps.put("mobile", mobile);
        // The Result comes from requestSuccessResult, not requestRaw as in the other Result tasks.
        return ApiRequest.requestSuccessResult("User/sendCode", maps);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(WHAT_SEND_CODE, result).sendToTarget();
    }
}
