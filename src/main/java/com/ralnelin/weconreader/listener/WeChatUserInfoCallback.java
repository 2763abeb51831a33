/*
 * Callback receiving the WeChat user profile once it has been fetched.
 */
package com.ralnelin.weconreader.listener;

import com.ralnelin.weconreader.been.wechat.WeChatUserInfo;

public interface WeChatUserInfoCallback {
    void onUserInfo(WeChatUserInfo wechatUserInfo);
}
