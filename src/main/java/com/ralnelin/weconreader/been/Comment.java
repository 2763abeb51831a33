/*
 * Holds one comment with its author, target book and chapter, vote counts and latest-reply
 * summary; fields tagged @Id and @Column are marked for the app's annotation-based storage, with
 * commentId as the id. Replies go in commentChild, which starts empty and, as an ArrayList of
 * Serializable comments, is written along with the parent when a Comment is serialized.
 */
package com.ralnelin.weconreader.been;

import com.ralnelin.weconreader.db.annotation.Id;
import com.ralnelin.weconreader.db.annotation.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
    @Id
    public int commentId;
    @Column
    public boolean isVip;
    @Column
    public String userId;
    @Column
    public int type; //(0:用户评论 1:编辑推荐  2:作者说 )
    @Column
    public String content;
    @Column
    public String userName;
    @Column
    public String avatar;
    @Column
    public String menuId;
    @Column
    public String bookId;
    @Column
    public String commentTime;
    @Column
    public String replyToUser;
    @Column
    public String about;
    @Column
    public int boutique;
    @Column
    public int setTop;
    @Column
    public int channel;
    @Column
    public int commonLevel;
    @Column
    public int floor;
    @Column
    public int supportCount;//点赞
    @Column
    public int opposeCount;
    @Column
    public String lastReply; // 最后一条回复的内容
    @Column
    public String lastReplyTime; // 最后一条回复的时间
    @Column
    public String lastReplyUserName; // 最后一条回复的用户名
    @Column
    public String commentTitle; // 评论标题(作家说)
    @Column
    public int replyCount;
    @Column
    public String label;
    /**
     * local data
     */
    public List<Comment> commentChild = new ArrayList<>();
    /**
     * isSupport and isOppose start false and change only through the fields or setSupport and
     * setOppose.
     */
    public boolean isSupport;
    public boolean isOppose;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    @Column
    private static final long serialVersionUID = 7166559830831782486L;
    public int vipLevel;
    public int score;
    public String topicName;

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Accessor names follow the bean pattern, so setSupport writes the field isSupport.
     */
    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isOppose() {
        return isOppose;
    }

    public void setOppose(boolean oppose) {
        isOppose = oppose;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
