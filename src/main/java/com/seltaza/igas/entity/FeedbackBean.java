/*
 * Holds one feedback entry: what the user sent (title, content, contact details, image addresses)
 * and the reply with its time, all as plain strings with no checks.
 */
package com.seltaza.igas.entity;

/**
 * 意见反馈
 */
public class FeedbackBean {
    private String id;
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 联系人 */
    private String contactName;
    /** 联系电话 */
    private String contactTel;
    /** 图片地址，逗号分隔 */
    private String urls;
    /** 提交时间 */
    private String createTime;
    /** 回复 */
    private String replyContent;
    /** 回复时间 */
    private String replyTime;

    public FeedbackBean() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    /**
     * All image addresses live in one string, e.g. "a.jpg,b.jpg" holds two; callers split on ","
     * themselves.
     */
    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    /**
     * Kept as the received text; no date parsing is done here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The reply fields are set separately from the submitted ones; nothing here ties replyContent
     * to replyTime.
     */
    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
