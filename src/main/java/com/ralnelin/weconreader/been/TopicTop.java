/*
 * Holds the weekly poster's image address, which is read-only, and prints it by reflection.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 每周推荐海报
 */
public class TopicTop {
    private String img;

    public String getImg() {
        return img;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
