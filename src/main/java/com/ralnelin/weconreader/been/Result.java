/*
 * Generic reply from an API call: a code, a success flag, an error message and the content string.
 * UpdateApp.get reads only success and content.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

//回调信息
public class Result implements Serializable {
    public int code;
    public boolean success;     //是否成功
    public String errorMsg;
    public String content;      //返回内容

    @Override
    public String toString() {
        return  ToStringBuilder.reflectionToString(this);
    }
}
