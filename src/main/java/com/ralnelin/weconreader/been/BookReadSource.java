/*
 * Three entry points; each constant's ordinal follows declaration order, 0 to 2.
 */
package com.ralnelin.weconreader.been;

/**
 *  书籍阅读入口，主要用来区分数据统计类别
 */
public enum BookReadSource {
    NORMAL, DETAIL, READ
}
