/*
 * One feature topic with its cover image, title and recommended books. Because it is Serializable,
 * the BookInfo items in a non-empty list must be serializable too.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 专题
 */
public class Topic implements Serializable {
    //专题图片
    private String img;
    //专题介绍
    private String title;
    //专题推荐的书
    private List<BookInfo> bookList = new ArrayList<>();

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    /**
     * bookList starts as an empty list, and this returns the live list rather than a copy.
     */
    public List<BookInfo> getBookList() {
        return bookList;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
