/*
 * Public fields of a Weibo user profile, named after the reply's keys, which toString prints field
 * by field through reflection.
 */
package com.ralnelin.weconreader.been.weibo;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微博用户信息
 */
public class User {
    public String idstr;
    public String screen_name;
    public String gender; // m 男，f 女
    public String avatar_hd;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
