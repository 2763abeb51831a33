/*
 * Receives the result of a WeChat login authorization and turns its one-time code into user info
 * through two chained HTTP requests. onResp starts a WeixinRequestTask for the access token. Its
 * reply arrives as a Message on handler, which ActivityHandler forwards to dispatchMessage, and
 * handleResult then either starts the userinfo request with the token and openid or parses the
 * user info and hands it to the static loginListener. Failures show a toast and finish the
 * activity. A loading dialog is shown before each request and hidden when each reply arrives.
 */
package com.ralnelin.weconreader.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.wechat.WeChatAccessToken;
import com.ralnelin.weconreader.been.wechat.WeChatUserInfo;
import com.ralnelin.weconreader.listener.WeChatUserInfoCallback;
import com.ralnelin.weconreader.logic.WeixinRequestTask;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微信登录回调类
 */
public class WXEntryActivity extends WXCallbackActivity {
    /**
     * Static and shared by all instances, so it must be set before login starts; when null, user
     * info is still parsed but goes nowhere.
     */
    private static WeChatUserInfoCallback loginListener;
    protected CommonDialog             loadingDialog;
    /**
     * Passed to every WeixinRequestTask, so request replies come back through ActivityHandler to
     * dispatchMessage.
     */
    protected Handler                  handler = new ActivityHandler(this);

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.log("baseResp:%s", ToStringBuilder.reflectionToString(baseResp));
        // Only type 1 is handled here, and its ERR_OK branch casts to SendAuth.Resp; every other
        // type goes to the superclass and the activity then closes.
        switch (baseResp.getType()) {
            case 1:
                switch (baseResp.errCode) {
                    // Denied, cancelled and any unlisted error code each log, toast and close
                    // without sending a request.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Logger.log("用户拒绝授权：" + baseResp.errCode);
                        showToast("用户拒绝授权");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Logger.log("用户取消：" + baseResp.errCode);
                        showToast("用户取消授权");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        showLoading();
                        // The activity stays open here until the request chain ends in
                        // handleResult or dispatchMessage.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("appid", "YOUR_WECHAT_APP_ID");
                        params.put("secret", "YOUR_WECHAT_APP_SECRET");
                        params.put("code", code);
                        params.put("grant_type", "authorization_code");
                        // The path string is also the key that handleResult switches on when this
                        // reply comes back.
                        new WeixinRequestTask(getHandler(), "sns/oauth2/access_token", params)
                                .execute(new Void[]{});
                        break;
                    default:
                        Logger.log("授权失败：" + baseResp.errCode);
                        showToast(R.string.wx_LoginResultEx);
                        finish();
                        break;
                }
                break;
            default://其他微信Api
                super.onResp(baseResp);
                finish();
                break;
        }
    }

    public void dispatchMessage(Message msg) {
        // Hidden for every reply; handleResult shows it again if it starts the next request.
        hideLoading();
        switch (msg.what) {
            // The bundle carries the response body and the request path, and the path chooses the
            // parsing step.
            case 32143:
                Bundle bundle = msg.getData();
                handleResult(bundle.getString("K_REQ_RESULT_STR"), bundle.getString("K_REQ_URL_STR"));
                break;
            // Treated as an empty reply: toast and close.
            case 32144:
                showToast(R.string.wx_LoginResultEmpty);
                finish();
                break;
        }
    }

    /**
     * 处理返回结果
     */
    private void handleResult(String result, String urlType) {
        // Collects every failure path so the single block at the end reports and closes once.
        boolean ex = false;
        // Built before parsing so the failure toast can show the raw reply text.
        String resultInfo = String.format("urlType:%s | result:%s", urlType, result);
        Logger.log("urlType:%s", urlType);
        Gson gson = new Gson();
        switch (urlType) {
            case "sns/oauth2/access_token": //access_token
                try {
                    WeChatAccessToken resultBean = gson.fromJson(result, WeChatAccessToken.class);
                    // Gson returns null for an empty body, and a body without access_token leaves
                    // that field null; both count as failure.
                    if (resultBean == null || resultBean.getAccess_token() == null) {
                        ex = true;
                        // This break leaves the switch from inside the try, skipping the userinfo
                        // request.
                        break;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("access_token", resultBean.getAccess_token());
                    params.put("openid", resultBean.getOpenid());
                    showLoading();
                    // Second step: the same handler receives this reply, now with urlType
                    // "sns/userinfo".
                    new WeixinRequestTask(getHandler(), "sns/userinfo", params).execute(new Void[]{});
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ex = true;
                }
                break;
            case "sns/userinfo": //userinfo
                try {
                    WeChatUserInfo weChatUserInfo = gson.fromJson(result, WeChatUserInfo.class);
                    // The activity finishes even with no listener set.
                    if (loginListener != null) {
                        loginListener.onUserInfo(weChatUserInfo);
                    }
                    finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ex = true;
                }
                break;
            default:
                Logger.log("switch default result:%s", result);
                Logger.log("switch default urlType:%s", urlType);
                ex = true;
                break;
        }
        if (ex) {
            showToast(R.string.wx_LoginResultEx);
            showToast(resultInfo);
            finish();
        }
    }

    /**
     * 必要时调用
     */
    public static void setLoginListener(WeChatUserInfoCallback listener) {
        // Stored statically, so it outlives any single activity instance until replaced.
        WXEntryActivity.loginListener = listener;
    }

    private static class ActivityHandler extends Handler {
        /**
         * Held weakly so a pending reply does not keep a destroyed activity alive; replies that
         * arrive after it is collected are dropped.
         */
        private final WeakReference<WXEntryActivity> activityRef;

        ActivityHandler(WXEntryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().dispatchMessage(msg);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showLoading(R.string.load_ing);
    }

    public void showLoading(@StringRes int resId) {
        showLoadingDialog(getString(resId));
    }

    /**
     * Runs on the UI thread so callers on other threads can use it. The dialog is built once, so
     * only the first title is ever used.
     */
    public void showLoadingDialog(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new CommonDialog(WXEntryActivity.this, R.style.readerDialog,
                            1, title);
                }
                // Not shown while finishing, and not shown twice.
                if (!loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also skipped while finishing, so a dialog left open then is not dismissed here.
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
