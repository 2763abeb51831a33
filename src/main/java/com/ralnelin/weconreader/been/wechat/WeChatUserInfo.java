/*
 * Read-only holder of the profile fields from a WeChat userinfo reply, with fields named after the
 * reply's keys. sex is an int code, so a field that is never set reads as 0; toString lists all
 * fields by reflection.
 */
package com.ralnelin.weconreader.been.wechat;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微信 sns/userinfo 返回
 */
public class WeChatUserInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private int sex; // 1 男，2 女，0 未知
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
