/*
 * Resets a password by sending the phone number, verification code and new password to
 * User/findPassWord, then posts the Result to the handler as MSG_FIND_PASSWORD.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 找回密码
 */
public class FindPasswordTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_FIND_PASSWORD = 10215;
    private Handler handler;
    private String mobile;
    private String code;
    private String password;

    public FindPasswordTask(Handler handler, String mobile, String code, String password) {
        this.handler = handler;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // No encryptId is added; the account is named only by the mobile and code parameters.
        Map<String, Object> pt = ApiRequest.buildDefaultParams();
        pt.put("mobile", mobile);
        pt.put("code", code);
        // The password goes under the key pass_word, the same key VisitorBindTask uses.
        pt.put("pass_word", password);
        return ApiRequest.requestSuccessResult("User/findPassWord", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_FIND_PASSWORD, result).sendToTarget();
    }
}
