/*
 * Holds a batch chapter purchase quote: the cost as a String, two message texts and the chapter
 * count, printed via reflection.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 批量订阅实体类
 */
public class BatchOrder {
    public String needGold; // 订阅费用
    public String msg; // 提示语
    public String msg2; // 第二条提示语

    public int batchNum; // 订阅章节数

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
