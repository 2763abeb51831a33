/*
 * Sends a new mobile number for the current user to User/editMobile. The raw Result goes to the
 * Handler with what MSG_EDIT_MOBILE.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.util.Map;

public class EditMobileTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, Result> {
    public final static int MSG_EDIT_MOBILE = 1016;

    private Handler handler;
    private String mobile;

    public EditMobileTask(Handler handler, String mobile) {
        this.handler = handler;
        this.mobile = mobile;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> parameters = ApiRequest.buildCommonParams();
        parameters.put("encryptId", UserManager.getEncryptId());
        // The number is sent as given; no format check happens here.
        parameters.put("mobile", mobile);
        return ApiRequest.requestRaw("User/editMobile", parameters);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_EDIT_MOBILE, result).sendToTarget();
    }
}
