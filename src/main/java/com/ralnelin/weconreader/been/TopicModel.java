/*
 * Feature-page data: the weekly top poster plus the list of past topics.
 */
package com.ralnelin.weconreader.been;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 专题页数据：每周推荐 + 往期专题
 */
public class TopicModel {
    private TopicTop top;
    private List<Topic> list = new ArrayList<>();

    public TopicTop getTop() {
        return top;
    }

    /**
     * list starts empty, and this returns the field itself, so callers share and can change it.
     */
    public List<Topic> getList() {
        return list;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
