/*
 * Registers a new account. register() sends the user name, password, URL-encoded nickname, pid, a
 * signature and an optional code to User/register. On a successful response with content, it
 * parses a User and stores its encryptId and the user. The raw Result is kept in a field so
 * onPostExecute can tell a failed request from a success that yielded no user.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.StringUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 用户注册
 */
public class RegisterTask extends TaskBase<String, Void, User> {
    public static final int REGISTER_SUCCESS_WHAT = 22;
    public static final int REGISTER_FAILED_WHAT = 23;
    private Handler handler;
    private Context context;
    private String userName;
    private String password;
    private String nickName;
    private String code;
    /**
     * Set by register() on the background thread and read by onPostExecute. It stays null when the
     * request returned null or an exception was thrown before it.
     */
    private Result result;

    public RegisterTask(Context context, Handler handler, String userName, String password, String nickName) {
        this.handler = handler;
        this.context = context;
        this.userName = userName;
        this.password = password;
        this.nickName = nickName;
    }

    /**
     * Same as the five-argument constructor plus a code, which register() sends only when it is
     * non-empty.
     */
    public RegisterTask(Context context, Handler handler, String userName, String password, String nickName, String code) {
        this.handler = handler;
        this.context = context;
        this.userName = userName;
        this.password = password;
        this.nickName = nickName;
        this.code = code;
    }

    @Override
    protected User doInBackground(String... params) {
        User user = register();
        return user;
    }

    /**
     * A failure message (with no text when the request returned null) is posted when the request
     * failed; a success whose content could not be read posts nothing.
     */
    @Override
    protected void onPostExecute(User result) {
        super.onPostExecute(result);
        if (result != null) { // 注册请求返回成功
            handler.obtainMessage(REGISTER_SUCCESS_WHAT, result).sendToTarget();
        } else { // 注册请求返回失败
            if (this.result == null || !this.result.success) {
                handler.obtainMessage(REGISTER_FAILED_WHAT, this.result != null ? this.result.errorMsg : null).sendToTarget();
            }
        }
    }

    private User register() {
        User user = null;
        try {
            Map<String, Object> params = ApiRequest.buildCommonParams();// 封装请求参数
            params.put("user_name", this.userName);
            params.put("pass_word", password);
            params.put("nick_name", URLEncoder.encode(nickName, "utf-8"));
            params.put("pid", AppInfo.getInstance().getPid());
            // The signature is taken before code is added, so code is not among the signed
            // parameters.
            params.put("pass", ApiRequest.generateSignFromParams(params));
            if(!TextUtils.isEmpty(code)){
                params.put("code", code);
            }

            result = ApiRequest.requestRaw("User/register", params); // 获取结果
            if (result == null) { // 请求失败
                return user;
            }
            if (result.success && !StringUtils.isEmpty(result.content)) { // 返回成功并且内容非空
                user = gson.fromJson(result.content, User.class);
                // 保存encryptId
                PreferenceHelper.putString(context, "USER_CONFIG", "encryptId", user.encryptId);
                // 保存用户信息
                UserManager.saveUser(context, user);
            }
        } catch (Exception e) {
            // Any exception is swallowed here, for example a null nickName given to URLEncoder.
            // user stays null, and if the exception came before the request, result stays null
            // too, so a failure message with null text is posted.
            e.printStackTrace();
        }
        return user;
    }

}
