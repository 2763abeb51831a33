/*
 * Flat data holder for one book, combining catalogue details, author info, pricing and discount,
 * reading progress and rating counts, with public fields read and written directly and toString
 * printing them all by reflection. The static constants give the monthly-subscription flag values
 * and the discount type codes.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 书籍实体类
 */
public class BookInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized identity stable when fields are added, so
     * objects serialized before such a change can still be read.
     */
    private static final long serialVersionUID = 8666561754786625537L;
    public static final int NOT_PAY_MONTHLY = 0; // 非包月
    public static final int PAY_MONTHLY = 1; // 包月

    // 优惠方式(1折扣、2free、3限时、4已完结)
    public static final int DISCOUNT_TYPE_NORMAL = 0; // 普通状态
    /**
     * The codes run 0 to 4; an int field left unset is 0, which equals DISCOUNT_TYPE_NORMAL.
     */
    public static final int DISCOUNT_TYPE_DISCOUNT = 1; // 折扣书籍
    public static final int DISCOUNT_TYPE_FREE = 2; // 限免书籍
    public static final int DISCOUNT_TYPE_LIMITED_PRICE = 3; // 限时优惠
    public static final int DISCOUNT_TYPE_END = 4; // 已完结

    public String ftypeName; // 阅读类型
    public String content;
    public String title;
    public String nativeFilePath; // 本地文件路径
    public int uniqueVisitor; // 独立访客数
    public int slammingCount; // 砸票数
    public String attribution; // 归属：illusion(玄幻) modernCity(都市) cultivation(修真) suspense(悬疑) love(言情) gameSci(网游) fic(科幻)
    /**
     * startTime and endTime are longs, while the other times here, such as addTime and readTime,
     * are Strings.
     */
    public long startTime;
    public long endTime;
    public int revealCount;
    public String detail; // 介绍
    public String bookName;
    public String webface;
    /**
     * Several counts are Strings (hitCount, wordsum, collectionCount, updateMenuCount) and may be
     * null, while others are ints defaulting to 0; mixing them needs parsing.
     */
    public String hitCount;
    public int menuCount;
    public String maxMenuTime;
    public String collectTime;
    public String addTime;
    public String authorAvatar;
    public String authorInfo; // 作者在本书的人传（URL 编码）
    public String tjc;
    public String xsmfTime; // 限时免费时间
    public String history;
    public String currentMenu;
    public int currentMenuId;
    public double readPercent;
    public String recommend;
    public String tags;
    public String recommendId;
    public float score; // 评分
    public int commend; // 推荐数
    public int bookId;
    public int order;
    public int maxMenuId;
    public int freeMaxMenuId;
    public int status; // 书籍进度
    public int money; // 费用
    public String newMenu;
    public int type;
    public int ticket; // 推荐票数
    public int discountType;
    public String readTime; // 阅读时间
    public String wordsum;
    public String historyMenuId;
    public String historyMenuName;
    public String historyReadTime;
    public String unReadInfo; // 未读章节数字符串
    public String author;
    public boolean isDelete; // 服务端删除该书籍
    public int isImg; // 是否有封面(0有封面1无封面)
    public String menuRule; // 未登陆下跳转的目录规则
    public int ruleId; // 规则Id
    public int isAutoOrder; // 强制是否自动购买
    public String customUrl; // 跳转的URL
    public int dependType; // 阅读类型判断
    public boolean isNewMenuHasOrder; // 是否是购买的章节
    public int isNewMenuVip; // 新章节是否是VIP的
    public int isNewUpdate; // 是否有最新更新 1是 0否
    public boolean isDeleteUpdate; // 是否删除最新更新的章节
    public int isSetScore; // 是否设置分数
    /**
     * score_1_user to score_5_user and scoreUserCount are independent fields; nothing here keeps
     * their sum consistent.
     */
    public int score_1_user;
    public int score_2_user;
    public int score_3_user;
    public int score_4_user;
    public int score_5_user;
    public int scoreUserCount; // 评分总人数
    public String publishName; // 签约、发布状态名
    public String updateTime;
    public String img;
    public int pageView;
    public int payMonthly; // 包月标识
    public String updateMenuCount; // 更新的章节数

    public int commentCount;
    public String collectionCount;
    public int vipMenuCount;
    public int orderCount;
    public int orderMenuCount;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
