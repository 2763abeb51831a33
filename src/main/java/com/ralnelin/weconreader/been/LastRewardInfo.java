package com.ralnelin.weconreader.been;

/**
 * 书籍的帮我打赏 数据
 */
public class LastRewardInfo {
    //打赏的用户
    public String nickName;
    //打赏给我
    public String content;
}
