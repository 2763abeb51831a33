/*
 * Request parameter names for book ranking and channel queries, followed by groups of int values
 * for the keys that take fixed codes, such as BOOK_STATUS_* for book_status and ORDER_* for order.
 */
package com.ralnelin.weconreader.been;

/**
 * 接口参数常量
 */
public class BookRankConstants {
    public static final String PARAM_BOOK_STATUS = "book_status"; // 1：连载、2：完结
    public static final String PARAM_PN = "pn"; // 页数
    public static final String PARAM_PS = "ps"; // 页面数量
    public static final String PARAM_TYPE_ID = "type_id"; // 排行版 / 频道id
    public static final String PARAM_VIP_STATUS = "vip_status"; // 0：免费、1：收费
    public static final String PARAM_ORDER = "order"; // 排序方式
    public static final String PARAM_ATTR = "attr"; // 归属频道
    public static final String PARAM_GT_WORD_COUNT = "gt_word_count"; // 最小字数限制

    /**
     * 1 and 2 match the codes noted on PARAM_BOOK_STATUS; VIP_STATUS_* likewise match the 0 and 1
     * noted on PARAM_VIP_STATUS.
     */
    public static final int BOOK_STATUS_CONTIUNE = 1; // 连载
    public static final int BOOK_STATUS_END = 2; // 完结

    public static final int VIP_STATUS_FREE = 0; // 免费
    public static final int VIP_STATUS_CHARGE = 1; // 收费

    /**
     * Sort codes run 1 to 10 with no gaps, and no two share a value.
     */
    public static final int ORDER_UPDATE_TIME = 1; // 更新时间
    public static final int ORDER_TOTAL_PV = 2; // 总页面数
    public static final int ORDER_TOTAL_FAVORITE = 3; // 总收藏数
    public static final int ORDER_TOTAL_RECOMMEND = 4; // 总推荐数
    public static final int ORDER_WORD_COUNT = 5; // 总字数
    public static final int ORDER_DAY_PV = 6; // 每日页面数
    public static final int ORDER_DAY_RECOMMEND = 7; // 每日推荐数
    public static final int ORDER_DAY_BEST_SELLER = 8; // 每日热销
    public static final int ORDER_DAY_FAVORITE = 9; // 每日收藏数
    public static final int ORDER_NEW_BOOK = 10; // 新书榜

    /**
     * ATTR_FULL 0 covers all; 1 and 2 use the same male and female numbering as BookCategory.MALE
     * and FEMALE.
     */
    public static final int ATTR_FULL = 0; // 全部：0
    public static final int ATTR_BOY = 1; // 男性：1
    public static final int ATTR_GIRL = 2; // 女性：2
    public static final int ATTR_CBZP = 3;
    public static final int ATTR_GTYQ = 4;
}
