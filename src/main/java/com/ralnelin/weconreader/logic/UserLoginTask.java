/*
 * Logs a user in with a user name, password and known encryptId. login() may first post a success
 * with the locally cached user, then calls User/login through ApiClient. On a successful response
 * with content, it parses both a User and a UserExtra and stores the encryptId, user name and
 * user. The raw Result is kept in a field so onPostExecute can tell a parsed user, a parse
 * failure, a server error and no response apart.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.UserExtra;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.common.ApiException;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.CompatUtils;
import com.ralnelin.weconreader.util.StringUtils;

import java.util.Map;

/**
 * 用户登录
 */
public class UserLoginTask extends TaskBase<String, Void, User> {
    /** 登录成功 what */
    public static final int LOGIN_SUCCESS_WHAT = R.id.w_UserLoginSuccess;
    /** 登录失败 what */
    public static final int LOGIN_FAILED_WHAT = R.id.w_UserLoginFailed;
    /** 登录成功额外信息 what */
    public static final int LOGIN_SUCCESS_EXTRA_WHAT = R.id.w_UserLoginSuccessExtra;

    private Context context;
    private Handler handler;
    private String userName;
    private String password;
    private String encryptId;
    /**
     * When true, the early success from the local cache is not posted; the network request and
     * saving its result still happen.
     */
    private boolean skipSave;
    private Result result;
    /**
     * Starts as an empty UserExtra and is replaced only when the content parses; it is what
     * LOGIN_SUCCESS_EXTRA_WHAT carries.
     */
    private UserExtra extra = new UserExtra();

    public UserLoginTask(Context context, Handler handler, String userName, String password, String encryptId, boolean isSkipSave) {
        this.context = context;
        this.handler = handler;
        this.userName = userName;
        this.password = password;
        this.skipSave = isSkipSave;
        this.encryptId = encryptId;
    }

    @Override
    protected User doInBackground(String... params) {
        User user = login();
        return user;
    }

    @Override
    protected void onPostExecute(User result) {
        super.onPostExecute(result);
        // Order of checks: no response posts network_request_failed, and a server failure posts
        // its errorMsg. Success without a parsed user posts parse_data_failed, and only a parsed
        // user posts the user followed by the extra.
        if (this.result != null) { // 有返回
            if (this.result.success) {
                if (result != null) {
                    handler.obtainMessage(LOGIN_SUCCESS_WHAT, result).sendToTarget();
                    handler.obtainMessage(LOGIN_SUCCESS_EXTRA_WHAT, extra).sendToTarget();
                } else {
                    handler.obtainMessage(LOGIN_FAILED_WHAT, context.getResources().getString(R.string.parse_data_failed)).sendToTarget();
                }
            } else { // 有返回,但请求失败
                handler.obtainMessage(LOGIN_FAILED_WHAT, this.result.errorMsg).sendToTarget();
            }
        } else { // 请求无返回
            handler.obtainMessage(LOGIN_FAILED_WHAT, context.getResources().getString(R.string.network_request_failed)).sendToTarget();
        }
    }

    private User login() {
        User user = null;
        Map<String, Object> params = ApiRequest.buildCommonParams();// 封装请求参数
        params.put("user_name", userName);
        params.put("pass_word", password);
        params.put("encryptId", encryptId);
        params.put("UUID", CompatUtils.getUuid(context));
        params.put("pid", AppInfo.getInstance().getPid());
        params.put("pass", ApiRequest.generateSignFromParams(params));

        User localUser = UserManager.getUser(context, encryptId); // 从本地缓存中获取用户信息
        // With a cached user and skipSave false, the Handler hears of a success before the request
        // is made. It can then receive a second LOGIN_SUCCESS_WHAT, or a LOGIN_FAILED_WHAT, once
        // the response arrives.
        if (!skipSave && localUser != null) {
            // 先以本地缓存的用户通知登录成功
            PreferenceHelper.putString(context, "USER_CONFIG", "encryptId", localUser.encryptId);
            handler.obtainMessage(UserLoginTask.LOGIN_SUCCESS_WHAT, localUser).sendToTarget();
        }

        try {
            // An ApiException leaves result null, which onPostExecute reports as a failed network
            // request.
            result = ApiClient.request("User/login", params, false, true); // 请求验证
        } catch (ApiException e) {
            e.printStackTrace();
        }

        if (this.result != null && this.result.success) { // 请求有返回并且没有错误
            if (!StringUtils.isEmpty(this.result.content)) { // 返回内容非空
                user = gson.fromJson(this.result.content, User.class);
                extra = gson.fromJson(this.result.content, UserExtra.class);
                // 保存encryptId
                PreferenceHelper.putString(context, "USER_CONFIG", "encryptId", user.encryptId);
                // The user name is remembered only for a user with no openid whose getIsVistor()
                // returns 0.
                if (TextUtils.isEmpty(user.openid) && user.getIsVistor() == 0) {
                    PreferenceHelper.putString(context, "USER_CONFIG", "username", user.userName);
                }
                UserManager.saveUser(context, user);

            }
        }

        return user;
    }
}
