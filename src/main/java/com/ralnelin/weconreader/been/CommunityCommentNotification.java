/*
 * Pairs a notification message and comment id string with the Comment it concerns.
 */
package com.ralnelin.weconreader.been;

/**
 * 社区消息通知
 */
public class CommunityCommentNotification {
    public String commentRid;
    public String message;
    public Comment comment;
}
