/*
 * Bean for one work in the author area, holding the book's identity, cover, review and publish
 * states and its counters. Values go in through the setters and come back through the getters.
 * isMenuPass and isPublish turn the String status fields into booleans by comparing them with the
 * codes in AuthorConstant. toString prints every field by reflection.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 作家专区作品实体类
 */
public class AuthorWorks implements Serializable {
    private String bookId; // 书籍ID
    private String bookName; // 书籍名字
    private String webface; // 封面图url
    /**
     * menuCount, wordCount and draftMenuCount are Strings, unlike the int counters below, so
     * arithmetic on them needs parsing and must handle null.
     */
    private String menuCount; // 目录数
    private String menuCheck; // 目录审核 0:通过 1:不通过
    /**
     * The values listed match AuthorConstant.STATUS_UNCHECKED through STATUS_BLOCK.
     */
    private String checkStatus; // 审核状态 0:未审核 1:初审通过 2:初审不通过 3:重新审核 4:封锁
    private String detail; // 详情
    /**
     * collectCount, pv and commentCount are ints and stay 0 until set.
     */
    private int collectCount; // 收藏量
    private String wordCount; // 字数
    private int pv; // 浏览量
    private int commentCount; // 总评论数
    private String draftMenuCount; // 草稿数
    private String publishStatus; // 发布状态 0:未发布 1:发布
    private String deputyTitle; // 副标题

    @Override
    public String toString() {
        // Reflection picks up every declared field, so added fields appear without editing this
        // method.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * 目录是否通过审核
     *
     * @return true，通过；false，不通过
     */
    public boolean isMenuPass() {
        // Objects.equals makes a null menuCheck give false instead of throwing; for example "0"
        // gives true, while "1" or null gives false.
        return Objects.equals(menuCheck, AuthorConstant.MENU_PASS);
    }

    /**
     * 是否正在发布中
     *
     * @return true，正在发布；false，非发布中
     */
    public boolean isPublish() {
        // Only "1" counts as published; "0", null or any other string gives false, with no
        // exception on null.
        return Objects.equals(publishStatus, AuthorConstant.PUBLISH);
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getWebface() {
        return webface;
    }

    public void setWebface(String webface) {
        this.webface = webface;
    }

    public String getMenuCount() {
        return menuCount;
    }

    public void setMenuCount(String menuCount) {
        this.menuCount = menuCount;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getMenuCheck() {
        return menuCheck;
    }

    public void setMenuCheck(String menuCheck) {
        this.menuCheck = menuCheck;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getDraftMenuCount() {
        return draftMenuCount;
    }

    public void setDraftMenuCount(String draftMenuCount) {
        this.draftMenuCount = draftMenuCount;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getDeputyTitle() {
        return deputyTitle;
    }

    public void setDeputyTitle(String deputyTitle) {
        this.deputyTitle = deputyTitle;
    }
}
