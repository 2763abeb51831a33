/*
 * Holds the content to share: title, text, link and image URL. Each is a mutable string with no
 * checks, so any may be null until set.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 分享内容
 */
public class SocializeShare {
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Prints all four fields by reflection, which is handy when logging a share before it is
        // sent.
        return ToStringBuilder.reflectionToString(this);
    }
}
