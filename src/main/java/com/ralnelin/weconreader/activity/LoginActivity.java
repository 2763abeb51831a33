package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.qq.QQLoginInfo;
import com.ralnelin.weconreader.been.qq.QQUserInfo;
import com.ralnelin.weconreader.been.wechat.WeChatUserInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.listener.WeChatUserInfoCallback;
import com.ralnelin.weconreader.logic.OtherLoginTask;
import com.ralnelin.weconreader.logic.UserLoginTask;
import com.ralnelin.weconreader.logic.VisitorLoginTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Login screen: account and password, visitor login, QQ / Weibo / WeChat sign-in, and links to
 * registration and password recovery. A login returns RESULT_OK, or 1004 to the reader
 * ("frompage" = "read"), which then reloads the chapter.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, WeChatUserInfoCallback {
    private static final int REQUEST_REGISTER = 10010;

    /** 0 account (mobile), 1 password. */
    private EditText[] edViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edViews = new EditText[]{(EditText) findViewById(R.id.ed_LoginAccount), (EditText) findViewById(R.id.ed_LoginPassword)};
        TextView[] tvViews = {(TextView) findViewById(R.id.login_tvAccount), (TextView) findViewById(R.id.login_tvPwd)};
        AppUtils.styleLoginForm(this, new int[]{R.drawable.resigter_user, R.drawable.pwd}, edViews, tvViews,
                (Button) findViewById(R.id.bt_Login), null);
        ToolbarHelper.with(this, findViewById(R.id.commonToolbar)).setTitle("登录").build();
        // The last account that logged in with a password is offered again.
        edViews[0].setText(PreferenceHelper.getConfigString(this, "USER_CONFIG", "username"));
        for (int id : new int[]{R.id.bt_Login, R.id.tv_LoginRegister, R.id.tv_LoginFindPwd, R.id.tv_VisitorLogin,
                R.id.bt_LoginQQ, R.id.bt_LoginWeibo, R.id.bt_LoginWeChat}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Login:
                if (AppUtils.validateMobile(this, edViews[0]) && AppUtils.validatePassword(this, edViews[1])) {
                    showLoading();
                    new UserLoginTask(this, getHandler(), edViews[0].getText().toString(),
                            edViews[1].getText().toString(), "", false).execute();
                }
                break;
            case R.id.tv_VisitorLogin:
                showLoading();
                new VisitorLoginTask(getHandler(), this).execute();
                break;
            case R.id.tv_LoginRegister:
                AppUtils.startActivityForResultWithTransition(this, MobileRegisterActivity.class, REQUEST_REGISTER);
                break;
            case R.id.tv_LoginFindPwd:
                AppUtils.startActivityWithTransition(this, UserFindPwdActivity.class);
                break;
            case R.id.bt_LoginQQ:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.bt_LoginWeibo:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.bt_LoginWeChat:
                // WXEntryActivity receives WeChat's answer and hands the user info to onUserInfo.
                WXEntryActivity.setLoginListener(this);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(req)) {
                    showToast("微信登录不可用");
                }
                break;
        }
    }

    /** QQ and Weibo answer with their own user JSON fields, which the login beans are named after. */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            showLoading();
            if (platform == SHARE_MEDIA.QQ) {
                new OtherLoginTask(LoginActivity.this, getHandler(), gson.fromJson(json, QQLoginInfo.class),
                        gson.fromJson(json, QQUserInfo.class)).execute();
            } else {
                new OtherLoginTask(LoginActivity.this, getHandler(),
                        gson.fromJson(json, com.ralnelin.weconreader.been.weibo.User.class)).execute();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast(getString(R.string.openIdError) + (t == null || t.getMessage() == null ? "" : "\n" + t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("已取消登录");
        }
    };

    @Override
    public void onUserInfo(WeChatUserInfo wechatUserInfo) {
        showLoading();
        new OtherLoginTask(this, getHandler(), wechatUserInfo).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Registration saves the new user as the signed-in one.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            finishLogin();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case UserLoginTask.LOGIN_SUCCESS_WHAT:
            case VisitorLoginTask.MSG_VISITOR_LOGIN_OK:
                showToast(R.string.login_success);
                finishLogin();
                break;
            // The server's refusal (e.g. a wrong password) or the network failure, as text.
            case UserLoginTask.LOGIN_FAILED_WHAT:
            case VisitorLoginTask.MSG_VISITOR_LOGIN_ERROR:
            case OtherLoginTask.OTHER_LOGIN_WHAT:
                String text = msg.obj == null ? null : msg.obj.toString();
                showToast(TextUtils.isEmpty(text) ? getString(R.string.login_failed) : text);
                break;
        }
    }

    private void finishLogin() {
        setResult("read".equals(getIntent().getStringExtra("frompage")) ? 1004 : RESULT_OK);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }
}
