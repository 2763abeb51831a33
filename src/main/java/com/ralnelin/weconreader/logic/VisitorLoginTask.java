/*
 * Logs in as a visitor with a device id: the constructor resolves the id once, the background step
 * sends it with the pid and a signature to User/visitorLogin, then parses and saves the returned
 * User, and the post-execute step reports MSG_VISITOR_LOGIN_OK with the User or
 * MSG_VISITOR_LOGIN_ERROR with a text.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.common.ApiException;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.CompatUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.util.Map;

/**
 * 游客登录
 */
public class VisitorLoginTask extends TaskBase<String, Void, User> {

    public static final int MSG_VISITOR_LOGIN_OK = 10001;
    public static final int MSG_VISITOR_LOGIN_ERROR = 10002;
    private Context context;
    /**
     * Holds the reply of User/visitorLogin; it stays null when the request throws.
     */
    private Result response;
    private Handler handler;
    private final String deviceId;

    public VisitorLoginTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
        deviceId = CompatUtils.getUuid(context);
        Logger.log("deviceId:%s", deviceId);
    }

    @Override
    protected User doInBackground(String... uuid) {
        User user = null;
        Map<String, Object> pt = ApiRequest.buildCommonParams();
        pt.put("UUID", deviceId);
        pt.put("pid", AppInfo.getInstance().getPid());
        // The signature is built from pt after UUID and pid are in it, so any parameter added
        // after this line is not part of its input.
        pt.put("pass", ApiRequest.generateSignFromParams(pt));
        try {
            // ApiException is caught and printed, leaving response null so the method returns
            // null.
            response = ApiClient.request("User/visitorLogin", pt, false, true);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        // The user is saved only when the call succeeded with non-empty content; encryptId goes
        // into the USER_CONFIG preferences before UserManager.saveUser stores the whole user.
        if (response != null && response.success) {
            if (!StringUtils.isEmpty(response.content)) {
                Logger.log("testuser", response.content);
                user = gson.fromJson(response.content, User.class);
                PreferenceHelper.putString(context, "USER_CONFIG", "encryptId", user.encryptId);
                UserManager.saveUser(context, user);
            }
        }
        return user;
    }

    @Override
    protected void onPostExecute(User user) {
        super.onPostExecute(user);
        if (user != null) {
            handler.obtainMessage(MSG_VISITOR_LOGIN_OK, user).sendToTarget();
        } else {
            // Every null user, whether from a failed request or from empty content, is reported
            // with the network_not_connected string.
            handler.obtainMessage(MSG_VISITOR_LOGIN_ERROR, context.getResources().getString(R.string.network_not_connected)).sendToTarget();
        }
    }
}
