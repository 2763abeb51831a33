/*
 * Updates the current user's birthday through User/editBirthday and reports back with
 * MSG_EDIT_BIRTHDAY; on success the message also carries, under "birthday", the string that was
 * sent, so the receiver has the new value without another request.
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
 * 修改生日
 */
public class EditBirthdayTask extends TaskBase<Void, Void, Result> {

    public static final int MSG_EDIT_BIRTHDAY = 10217;
    private Handler handler;
    private String birthday;

    public EditBirthdayTask(Handler handler, String birthday) {
        this.handler = handler;
        this.birthday = birthday;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> pt = ApiRequest.buildDefaultParams();
        pt.put("encryptId", UserManager.getEncryptId());
        pt.put("birthday", birthday);
        return ApiRequest.requestSuccessResult("User/editBirthday", pt);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        Message msg = handler.obtainMessage(MSG_EDIT_BIRTHDAY, result);
        // result.success is read directly, so this step expects a non-null Result; on failure the
        // message is sent with no data Bundle.
        if (result.success) {
            Bundle data = new Bundle();
            data.putString("birthday", birthday);
            msg.setData(data);
        }
        msg.sendToTarget();
    }
}
