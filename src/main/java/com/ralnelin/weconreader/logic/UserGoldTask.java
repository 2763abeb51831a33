/*
 * Fetches the current user's gold balance from User/getUserGold and posts the raw Result to the
 * handler as MSG_USER_GOLD.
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
 * 获取用户金币
 */
public class UserGoldTask extends TaskBase<Void, Void, Result> {

    /**
     * Written in hex: 0x1001 is 4097, not 1001, so it does not equal the 1001 codes used by other
     * tasks.
     */
    public static final int MSG_USER_GOLD = 0x1001;
    private Context context;
    private Handler handler;

    public UserGoldTask(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", UserManager.getEncryptId());
        // Only the common parameters and the encryptId read at run time are sent.
        return ApiRequest.requestRaw("User/getUserGold", pt);
    }

    @Override
    protected void onPostExecute(Result res) {
        super.onPostExecute(res);
        handler.obtainMessage(MSG_USER_GOLD, res).sendToTarget();
    }
}
