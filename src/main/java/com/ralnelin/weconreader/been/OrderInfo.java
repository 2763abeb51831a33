package com.ralnelin.weconreader.been;

/**
 * 订阅信息
 */
public class OrderInfo {
    public String bookName;    //书名
    public int bookWordCount;  //当前章节的总字数
    /**
     * A flag held as an int, not a boolean.
     */
    public int isAllBook;      //是否订阅全本
    public int originalCost;   //原价
    public int wordCount;      //当前章节的字数
    public int allPrice;       //全本总价
    /**
     * The gold for the whole book, which sits beside needGold for one chapter so the two can be
     * compared with balance.
     */
    public int allNeedGold;    //全本订阅
    public int needGold;       //需要的金币
    public int balance;        //用户的余额
    public String menuStr;     //章节名称 章名标题
    public String prompt;      //提示
    public String loginType;   //登录的类型
}
