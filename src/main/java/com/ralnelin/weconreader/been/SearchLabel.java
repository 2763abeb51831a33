/*
 * A popular search tag, made of a numeric id and its display text.
 */
package com.ralnelin.weconreader.been;

/**
 * 热门标签
 */
public class SearchLabel {
    public int labelId;
    public String label;
}
