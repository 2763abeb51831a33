/*
 * Updates the current user's sex value through User/editSex and posts MSG_EDIT_SEX with the
 * Result; when the server reports success, the int that was sent is also put in the message data
 * under "sex".
 */
package com.ralnelin.weconreader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 修改性别
 */
public class EditSexTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_EDIT_SEX = 10216;
    private Handler handler;
    /**
     * Sent as an int with no range check in this class.
     */
    private int sex;

    public EditSexTask(Handler handler, int sex) {
        this.handler = handler;
        this.sex = sex;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildDefaultParams();
        pt.put("encryptId", UserManager.getEncryptId());
        pt.put("sex", sex);
        return ApiRequest.requestSuccessResult("User/editSex", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        Message msg = handler.obtainMessage(MSG_EDIT_SEX, result);
        // Reads result.success directly, so a null Result is not expected; a failed Result goes
        // out without a Bundle.
        if (result.success) {
            Bundle data = new Bundle();
            data.putInt("sex", sex);
            msg.setData(data);
        }
        msg.sendToTarget();
    }
}
