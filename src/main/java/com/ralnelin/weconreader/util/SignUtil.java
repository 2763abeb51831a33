/*
 * Signs request text by returning AppUtils.md5 of it.
 */
package com.ralnelin.weconreader.util;

/**
 * 请求签名
 */
public class SignUtil {

    public String sign(String text) {
        return AppUtils.md5(text);
    }
}
