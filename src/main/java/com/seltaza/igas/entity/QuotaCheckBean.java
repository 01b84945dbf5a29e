/*
 * Holds one gas quota verification request and its outcome: verification number, title, content,
 * photo addresses, contact phone, status code and text, submission time and result. All fields are
 * strings kept as set. photos packs several addresses into one string, so check it for null before
 * splitting it on commas, since calling split on null throws.
 */
package com.seltaza.igas.entity;

/**
 * 气量核定
 */
public class QuotaCheckBean {
    /** 核定单号 */
    private String verifyCode;
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 图片地址，逗号分隔 */
    private String photos;
    /** 联系电话 */
    private String mobile;
    /**
     * appMeterId is stored and returned as set; nothing in this class uses it.
     */
    private String appMeterId;
    /** 状态 */
    private String status;
    /** 状态描述 */
    private String statusStr;
    /** 提交时间 */
    private String createTime;
    /** 核定结果 */
    private String result;

    public QuotaCheckBean() {

    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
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

    /**
     * Returns the comma-joined string as stored. For example, two addresses come back as "a,b" and
     * become two entries after split(",").
     */
    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    /**
     * status and statusStr are set separately, and nothing here keeps the text in step with the
     * code.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
