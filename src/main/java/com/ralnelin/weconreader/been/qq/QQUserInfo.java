/*
 * Holds a QQ user's nickname, gender and 100x100 avatar URL. The fields are read-only, so they can
 * be filled only by reflection, and toString prints them.
 */
package com.ralnelin.weconreader.been.qq;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * QQ 用户信息
 */
public class QQUserInfo {
    private String nickname;
    private String gender;
    private String figureurl_qq_2; // 100x100 头像

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
