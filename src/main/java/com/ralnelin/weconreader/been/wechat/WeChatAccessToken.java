/*
 * Read-only holder of the access token and openid from a WeChat OAuth token reply, with field
 * names matching the reply's keys; toString lists all fields by reflection.
 */
package com.ralnelin.weconreader.been.wechat;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微信 sns/oauth2/access_token 返回
 */
public class WeChatAccessToken {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
