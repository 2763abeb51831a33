/*
 * Sends a request to a WeChat API path under WEIXIN_BASE_URL with caller-supplied params and
 * returns the body string; a non-empty body goes to the handler as message 32143, with the body
 * and path in a Bundle, and an empty or missing one goes as 32144.
 */
package com.ralnelin.weconreader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.common.ApiException;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 微信请求
 */
public class WeixinRequestTask extends TaskBase<Void, Void, String> {

    public final static String WEIXIN_BASE_URL = "https://api.weixin.qq.com/";
    public final static String ACCESS_TOKEN_PATH = "sns/oauth2/access_token";
    /**
     * Paths meant to be passed as path; the constructor marks that argument with the ApiPath
     * annotation.
     */
    public final static String USER_INFO_PATH = "sns/userinfo";

    /**
     * Bundle keys for the response string and the path that produced it, so one handler can tell
     * token replies from user-info replies.
     */
    public final static String RESULT_STR_KEY = "K_REQ_RESULT_STR";
    public final static String REQUEST_URL_KEY = "K_REQ_URL_STR";

    private Handler handler;
    private Map<String, Object> params;
    private String path;

    public WeixinRequestTask(Handler handler, @ApiPath String path, Map<String, Object> params) {
        this.handler = handler;
        this.path = path;
        this.params = params;
    }

    /**
     * 获取微信有关的Api路径注解
     */
    public @interface ApiPath {
    }

    @Override
    protected String doInBackground(Void... voids) {
        String ret = null;
        try {
            ret = ApiClient.request(WEIXIN_BASE_URL + path, params, false);
        } catch (ApiException e) {
            // The exception is printed and swallowed, so a failed request returns null and takes
            // the 32144 branch.
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!TextUtils.isEmpty(result)) {
            Bundle data = new Bundle();
            data.putString(RESULT_STR_KEY, result);
            data.putString(REQUEST_URL_KEY, path);
            Message msg = new Message();
            msg.what = 32143;
            msg.setData(data);
            handler.sendMessage(msg);
        } else {
            handler.obtainMessage(32144, null).sendToTarget();
        }
    }
}
