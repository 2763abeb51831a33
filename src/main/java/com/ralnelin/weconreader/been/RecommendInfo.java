package com.ralnelin.weconreader.been;

/**
 * 书籍的帮我推荐 数据
 */
public class RecommendInfo {
    //排行
    public String ranking;
    //用户得票数
    public int userTicket;
    //书籍总得票数
    public int bookTicket;
}
