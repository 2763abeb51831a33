/*
 * Profile of the signed-in user as returned by login and registration. Most fields are public and
 * read directly, with a few getters.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 用户信息（登录、注册接口返回）
 */
public class User implements Serializable {
    public String uid; // 用户账号
    public String encryptId; // 加密后的用户id，请求时使用
    public String userName;
    public String password; // 本地保存，用于静默登录
    public String nickName;
    public String avatar;
    public String telephone;
    public String openid; // 第三方登录的openid
    public int gold; // 金币
    public int commonLevel; // 普通等级
    public int vipLevel; // 会员等级
    public int isVistor; // 1 游客，0 正式用户
    public int isAuthor; // 1 作者

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 1 marks a visitor and 0 a registered user.
     */
    public int getIsVistor() {
        return isVistor;
    }

    public boolean userIsAuthor() {
        // Any value other than 1, including the default 0, means the user is not an author.
        return isAuthor == 1;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
