package com.ralnelin.weconreader.been;

/*
粉丝
 */
public class Fans {
    //encryptID
    public String encryptId;
    //昵称
    public String nick_name;
    //描述
    public String fansLv;
    //图像地址
    public String avatar;
    /**
     * Held as an int, unlike the text level in fansLv.
     */
    public int numLv;
}
