/*
 * Records where a reader stopped in one book: the book and chapter ids, the position range within
 * the chapter, display fields and progress. Two records are equal when bookId, menuId, readTime
 * and percent all match, and hashCode hashes exactly those four, so sets and maps treat such
 * records as one entry.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 阅读历史记录实体类
 * 某本书历史阅读记录
 */
public class BookHistory {
    public int bookId;
    public int menuId;
    public int maxMenuId;
    public int bufBegin; // 书籍在该章节中开始位置
    public int bufEnd; // 书籍在该章节结束位置
    public String bookName; // 书籍名字
    public String ftypeName; // 书籍类型
    public String menuName; // 目录名
    public String authorName; // 书籍作者
    public String readTime; // 读取书籍时间
    public String readContent; // 书籍内容
    public String imageUrl; // 书籍网络封面图地址

    public String nativeFilePath; // 本地文件（包含绝对路径名）
    public String percent; // 历史书籍的阅读进度
    public int dependType; // 书籍来源类型
    public boolean isDelete; // 是否被删除

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a BookHistory, which
        // keeps equals symmetric.
        if (obj.getClass() != getClass()) {
            return false;
        }

        BookHistory objBookHistory = ((BookHistory) obj);
        // hashCode uses the same fields, so equal records land in the same bucket of a
        // HashSet or HashMap.
        return new EqualsBuilder().append(
                this.bookId, objBookHistory.bookId).append(
                this.menuId, objBookHistory.menuId).append(
                this.readTime, objBookHistory.readTime).append(
                this.percent, objBookHistory.percent)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Fields outside the four, such as bufEnd or isDelete, may differ between equal records;
        // two saves with the same chapter, time and percent but different bufEnd count as one.
        return new HashCodeBuilder().append(bookId).append(menuId)
                .append(readTime).append(percent).toHashCode();
    }
}
