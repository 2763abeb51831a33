/*
 * Carries a user's profile from a third-party login: openid, nickname, sex, avatar image and union
 * id. Each field is a plain string with a getter and setter and no checks, so any of them may be
 * null until set.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 第三方登录（QQ、微信、微博）的用户信息
 */
public class OtherUserInfo {
    private String openid;
    private String nick_name;
    private String sex;
    private String face_img;
    private String union_id;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    @Override
    public String toString() {
        // Prints every field by reflection, so new fields appear without changing this method,
        // which makes the output useful in logs.
        return ToStringBuilder.reflectionToString(this);
    }
}
