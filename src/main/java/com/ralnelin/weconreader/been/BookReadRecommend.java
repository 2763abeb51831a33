package com.ralnelin.weconreader.been;

/**
 * 记录推荐的官方推荐语，通过recommendId判断是否显示
 */
public class BookReadRecommend {
    /**
     * A recommendation is shown or not depending on recommendId, not on content.
     */
    public String content; // 推荐语
    public int bookId; // 所属书籍
    public String recommendId; // 唯一编号
}
