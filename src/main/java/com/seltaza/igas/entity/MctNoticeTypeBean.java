/*
 * Names one notice type by display name and code. Both are plain strings with no checks, and each
 * stays null until its setter runs.
 */
package com.seltaza.igas.entity;

/**
 * 公告类型
 */
public class MctNoticeTypeBean {
    /** 类型名 */
    private String typeName;
    /** 类型code */
    private String noticeTypeCode;

    public MctNoticeTypeBean() {

    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getNoticeTypeCode() {
        return noticeTypeCode;
    }

    public void setNoticeTypeCode(String noticeTypeCode) {
        this.noticeTypeCode = noticeTypeCode;
    }
}
