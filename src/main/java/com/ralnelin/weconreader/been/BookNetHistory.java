/*
 * Holds one reading record to upload to the server: book id, menu id and name, and read time in
 * milliseconds, kept as a string.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 上传到服务器的阅读记录
 */
public class BookNetHistory {
    public String book_id;
    public String menu_id;
    public String menu_name;
    public String read_time; // 阅读时间（毫秒）

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
