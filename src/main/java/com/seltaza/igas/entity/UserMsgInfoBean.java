/*
 * Holds one user message: an id, title, content, a precomputed time-since text and a read flag,
 * all Strings with plain accessors.
 */
package com.seltaza.igas.entity;

/**
 * 用户消息
 */
public class UserMsgInfoBean {
    /**
     * Message identifier, stored as a string and never generated or checked here.
     */
    private String id;
    /** 标题 */
    private String msgTitle;
    /** 内容 */
    private String msgContent;
    /** 距今时间 */
    private String timeBetween;
    /** 1-已读 */
    private String readFlag;

    public UserMsgInfoBean() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTimeBetween() {
        return timeBetween;
    }

    public void setTimeBetween(String timeBetween) {
        this.timeBetween = timeBetween;
    }

    /**
     * Returns the read flag as text; any value other than "1", including null, is left for the
     * caller to handle.
     */
    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
