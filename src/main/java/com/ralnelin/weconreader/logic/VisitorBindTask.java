/*
 * Binds a visitor account to a phone number and password through User/visitorBind using the
 * current encryptId, then turns the Result into one of two messages: MSG_VISITOR_BIND_OK with
 * Boolean.TRUE, or MSG_VISITOR_BIND_ERROR with a text.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.Logger;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 游客账号绑定
 */
public class VisitorBindTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_VISITOR_BIND_OK = 10001;
    /**
     * Error messages carry a String in obj: the server's errorMsg, or a local network-failure
     * string when there is no Result.
     */
    public static final int MSG_VISITOR_BIND_ERROR = 10002;
    /**
     * Used only to look up the network-failure string resource.
     */
    private Context context;
    private Handler handler;
    private String mobile;
    private String code;
    private String password;

    public VisitorBindTask(Context context, Handler handler, String mobile, String code, String password) {
        this.handler = handler;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.context = context;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildDefaultParams();
        pt.put("encryptId", UserManager.getEncryptId());
        pt.put("mobile", mobile);
        pt.put("code", code);
        pt.put("pass_word", password);
        Logger.log("encryptId", UserManager.getEncryptId());
        Result result = ApiRequest.requestRaw("User/visitorBind", pt);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Three outcomes: success sends OK, a failed Result sends its errorMsg, and a null Result
        // sends R.string.network_request_failed.
        if (result != null) {
            if (result.success) {
                // result.success is true on this path, so obj is always Boolean.TRUE.
                handler.obtainMessage(MSG_VISITOR_BIND_OK, Boolean.valueOf(result.success)).sendToTarget();
            } else {
                handler.obtainMessage(MSG_VISITOR_BIND_ERROR, result.errorMsg).sendToTarget();
            }
        } else {
            handler.obtainMessage(MSG_VISITOR_BIND_ERROR, context.getResources().getString(R.string.network_request_failed)).sendToTarget();
        }
    }
}
