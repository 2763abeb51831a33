/*
 * Holds the openid from a QQ login reply. It has no setter, so the field can be filled only by
 * reflection.
 */
package com.ralnelin.weconreader.been.qq;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * QQ 登录返回信息
 */
public class QQLoginInfo {
    private String openid;

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
