/*
 * Signs a user in through a QQ, Weibo or WeChat account. Each constructor copies that platform's
 * open id, nickname, sex and avatar into one OtherUserInfo, along with a union id only WeChat
 * supplies, and records registerType 1, 2 or 3. doInBackground rejects a missing open id;
 * otherwise it sends these fields with a signature to User/qqLogin and parses a User.
 * onPostExecute stores the user and posts UserLoginTask.LOGIN_SUCCESS_WHAT, or posts an error
 * string under OTHER_LOGIN_WHAT.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.OtherUserInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.qq.QQLoginInfo;
import com.ralnelin.weconreader.been.qq.QQUserInfo;
import com.ralnelin.weconreader.been.wechat.WeChatUserInfo;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.CompatUtils;

import java.util.Map;

/**
 * 第三方登录 QQ 微博 微信
 */
public class OtherLoginTask extends TaskBase<String, Void, User> {
    public static final int OTHER_LOGIN_WHAT = 1003;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_WECHAT = 3;
    @interface RegisterType {
    }

    private Context context;
    private Handler handler;
    private OtherUserInfo otherUserInfo = new OtherUserInfo();
    /**
     * Error text posted on failure. It stays network_request_failed unless the open id check
     * replaces it with openIdError.
     */
    private int errorResId = R.string.network_request_failed;
    @RegisterType
    private int registerType;

    public OtherLoginTask(Context context, Handler handler, QQLoginInfo qqLoginInfo, QQUserInfo qqUserInfo) {
        this.context = context;
        this.handler = handler;
        otherUserInfo.setOpenid(qqLoginInfo.getOpenid());
        otherUserInfo.setNick_name(qqUserInfo.getNickname());
        otherUserInfo.setSex(qqUserInfo.getGender());
        otherUserInfo.setFace_img(qqUserInfo.getFigureurl_qq_2());
        // QQ and Weibo supply no union id, so an empty string is sent as union_id.
        otherUserInfo.setUnion_id("");
        registerType = TYPE_QQ;
    }

    public OtherLoginTask(Context context, Handler handler, WeChatUserInfo userInfo) {
        this.context = context;
        this.handler = handler;
        otherUserInfo.setOpenid(userInfo.getOpenid());
        otherUserInfo.setUnion_id(userInfo.getUnionid());
        otherUserInfo.setNick_name(userInfo.getNickname());
        // Unlike the other two constructors, sex is converted with + "" before it is stored.
        otherUserInfo.setSex(userInfo.getSex() + "");
        otherUserInfo.setFace_img(userInfo.getHeadimgurl());
        registerType = TYPE_WECHAT;
    }

    public OtherLoginTask(Context context, Handler handler, com.ralnelin.weconreader.been.weibo.User userInfo) {
        this.context = context;
        this.handler = handler;
        otherUserInfo.setOpenid(userInfo.idstr);
        otherUserInfo.setNick_name(userInfo.screen_name);
        otherUserInfo.setSex(userInfo.gender);
        otherUserInfo.setFace_img(userInfo.avatar_hd);
        otherUserInfo.setUnion_id("");
        registerType = TYPE_WEIBO;
    }

    @Override
    protected User doInBackground(String... params) {
        User user = null;
        String openId = otherUserInfo.getOpenid();
        // Both an empty id and the literal text null are refused. No request is made, and
        // onPostExecute posts the openIdError text.
        if (TextUtils.isEmpty(openId) || openId.equals("null")) {
            errorResId = R.string.openIdError;
            return user;
        }

        Map<String, Object> map = ApiRequest.buildDefaultParams();
        map.put("openid", openId);
        map.put("nick_name", otherUserInfo.getNick_name());
        map.put("sex", otherUserInfo.getSex());
        map.put("face_img", otherUserInfo.getFace_img());
        map.put("register_type", registerType);
        map.put("union_id", otherUserInfo.getUnion_id());
        map.put("UUID", CompatUtils.getUuid(context));
        map.put("pid", AppInfo.getInstance().getPid());
        // The signature is computed from the map as filled so far, so it must stay after every
        // other put for them to be included.
        map.put("pass", ApiRequest.generateSignFromParams(map));
        Result result = ApiRequest.requestSuccessResult("User/qqLogin", map);
        if (result != null) {
            // Only a non-null Result is parsed. A null one leaves user null, and the default
            // network error text is posted.
            user = gson.fromJson(result.content, User.class);
        }
        return user;
    }

    @Override
    protected void onPostExecute(User result) {
        super.onPostExecute(result);
        if (result != null) {
            // The encryptId is stored under USER_CONFIG before the user is saved, as the login and
            // register tasks do. The success what is shared with password login, so one Handler
            // branch can serve both.
            PreferenceHelper.putString(context, "USER_CONFIG", "encryptId", result.encryptId);
            UserManager.saveUser(context, result);
            handler.obtainMessage(UserLoginTask.LOGIN_SUCCESS_WHAT, result).sendToTarget();
        } else {
            handler.obtainMessage(OTHER_LOGIN_WHAT, context.getResources().getString(errorResId)).sendToTarget();
        }
    }
}
