/*
 * Asks BookCollect/bookUpdateAlert which shelf books changed since lastTime for the supplied
 * encryptId, and posts the Result to the handler as MSG_BOOK_UPDATE_ALERT.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.Logger;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 获取书架上更新的书
 */
public class BookUpdateAlertTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_BOOK_UPDATE_ALERT = 1010;
    private Handler handler;
    private String encryptId;
    /**
     * Kept as a string but parsed as a long for logging, so it must hold a decimal number.
     */
    private String lastTime;

    public BookUpdateAlertTask(Handler handler, String encryptId, String lastTime) {
        this.handler = handler;
        this.encryptId = encryptId;
        this.lastTime = lastTime;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildDefaultParams();
        pt.put("last_time", lastTime);
        pt.put("encryptId", encryptId);
        // Long.parseLong runs before the request, so a null or non-numeric lastTime throws
        // NumberFormatException here and the request is never sent.
        Logger.log("lastTime:" + lastTime + "|date:" + DateUtil.formatDate(DateUtil.toDate(Long.parseLong(lastTime))));
        return ApiRequest.requestSuccessResult("BookCollect/bookUpdateAlert", pt);
    }

    @Override
    protected void onPostExecute(Result res) {
        super.onPostExecute(res);
        handler.obtainMessage(MSG_BOOK_UPDATE_ALERT, res).sendToTarget();
    }
}
