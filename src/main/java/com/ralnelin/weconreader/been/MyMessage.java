package com.ralnelin.weconreader.been;

import java.io.Serializable;

/*
 我的消息
 */
public class MyMessage implements Serializable {
    //id
    public int id;
    //内容
    public String content;
    //回复内容
    public String re_content;
    //编辑时间
    public String editTime;
}
