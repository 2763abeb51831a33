/*
 * Pairs one TopicInfo with one Comment through plain getters and setters. Java serialization of an
 * instance also needs both field types to be serializable whenever they are set.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

public class TopicItem implements Serializable {

    private TopicInfo topicInfo;
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
