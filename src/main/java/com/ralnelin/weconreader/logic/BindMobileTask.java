/*
 * Binds a phone number to the current account: the background step sends the number, the
 * verification code and the encryptId read from UserManager to User/bindMobile, and the
 * post-execute step passes the Result to the caller's handler under MSG_BIND_MOBILE.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 绑定手机号
 */
public class BindMobileTask extends TaskBase<Void, Void, Result> {

    /**
     * Message what code the handler receives; the Result goes in obj as returned, with no null
     * check.
     */
    public static final int MSG_BIND_MOBILE = 10214;
    private Handler handler;
    private String mobile;
    private String code;

    public BindMobileTask(Handler handler, String mobile, String code) {
        this.handler = handler;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildDefaultParams();
        pt.put("mobile", mobile);
        pt.put("code", code);
        pt.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestSuccessResult("User/bindMobile", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_BIND_MOBILE, result).sendToTarget();
    }
}
