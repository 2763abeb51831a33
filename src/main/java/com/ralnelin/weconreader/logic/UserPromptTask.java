/*
 * Asks User/getPrompt for personal-center prompts newer than the stored MESSAGE_NOTICE time,
 * records an unread-feedback flag when the reply reports a new message, and posts the UserPrompt
 * to the handler under R.id.w_UserPrompt.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.UserPrompt;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 个人中心提示
 */
public class UserPromptTask extends TaskBase<Void, Void, UserPrompt> {

    private Handler handler;
    private Context context;

    public UserPromptTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected UserPrompt doInBackground(Void... params) {
        // Read from the USER_CONFIG preferences; when nothing is stored, the default 0 makes
        // last_time "0".
        String lastTime = "" + PreferenceHelper.getLong(context, "USER_CONFIG", "MESSAGE_NOTICE", 0L);

        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("encryptId", UserManager.getEncryptId());
        pt.put("last_time", lastTime);
        return ApiRequest.requestObjectFromNetwork("User/getPrompt", pt, UserPrompt.class);
    }

    @Override
    protected void onPostExecute(UserPrompt info) {
        super.onPostExecute(info);
        // Only a true flag is written, so this task can set the unread flag but never clears it.
        if (info != null && info.isMsgNew()) {
            PreferenceHelper.putBoolean(ReaderApplication.getInstance(), AppUtils.appendSuffix("USER_FEEDBACK_UNREAD_BOOL_"), info.isMsgNew());
        }
        // Sent even when info is null, so the handler must handle a failed fetch.
        handler.obtainMessage(R.id.w_UserPrompt, info).sendToTarget();
    }
}
