package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One chapter-list entry for a book, with VIP and purchase flags stored as ints.
 */
public class BookMenu {
    public int isVip; // 目录是否是vip
    public int menuId; // 目录ID
    public String commentCount;
    public String addTime; // 目录添加时间
    public String contentLittle;
    public String menuName; // 目录名
    public int bookId; // 书籍ID
    public boolean isCache; // 该目录是否已经缓存
    public int hasOrder; // 是否购买
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Only the value 1 counts as true in both checks; 0, 2 or any other value reads as false.
     */
    public boolean isVip() {
        return this.isVip == 1;
    }

    public boolean hasOrder() {
        return this.hasOrder == 1;
    }
}
