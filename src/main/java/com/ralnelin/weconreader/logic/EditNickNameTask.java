/*
 * Submits a new nickname for the current user to User/editNickName and posts the server's Result
 * to the Handler as WHAT_EDIT_NICK_NAME.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 修改用户昵称
 */
public class EditNickNameTask extends TaskBase<Void, Void, Result> {

    public static final int WHAT_EDIT_NICK_NAME = 1013;
    private Handler handler;
    private String nickName;

    public EditNickNameTask(Handler handler, String nickName) {
        this.handler = handler;
        this.nickName =nickName;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> maps = ApiRequest.buildCommonParams();
        maps.put("encryptId", UserManager.getEncryptId());

        try {
            // The nickname is URL-encoded as UTF-8 before it enters the map, so "a b" is sent as
            // "a+b" and non-ASCII text as percent escapes; a null nickName makes URLEncoder throw,
            // which this catch does not handle.
            maps.put("nick_name",URLEncoder.encode(nickName,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ApiRequest.requestRaw("User/editNickName", maps);

    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(WHAT_EDIT_NICK_NAME,result).sendToTarget();
    }
}
