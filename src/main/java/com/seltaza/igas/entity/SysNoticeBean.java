/*
 * Holds one notice's six string fields (title, target address, icon address, description, type
 * code and creation time) and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two sequences must stay in step.
 */
package com.seltaza.igas.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户公告
 */
public class SysNoticeBean implements Parcelable {
    /** 标题 */
    private String title;
    /** 公告地址 */
    private String targetUrl;
    /** 图片 */
    private String iconUrl;
    /** 描述 */
    private String fdesc;
    /** 公告类型 */
    private String noticeTypeCode;
    /** 发布时间 */
    private String createTime;

    public SysNoticeBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later value into the wrong field.
     */
    protected SysNoticeBean(Parcel in) {
        title = in.readString();
        targetUrl = in.readString();
        iconUrl = in.readString();
        fdesc = in.readString();
        noticeTypeCode = in.readString();
        createTime = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFdesc() {
        return fdesc;
    }

    public void setFdesc(String fdesc) {
        this.fdesc = fdesc;
    }

    public String getNoticeTypeCode() {
        return noticeTypeCode;
    }

    public void setNoticeTypeCode(String noticeTypeCode) {
        this.noticeTypeCode = noticeTypeCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(targetUrl);
        dest.writeString(iconUrl);
        dest.writeString(fdesc);
        dest.writeString(noticeTypeCode);
        dest.writeString(createTime);
    }

    /**
     * Android uses this creator to rebuild instances; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Creator<SysNoticeBean> CREATOR = new Creator<SysNoticeBean>() {
        @Override
        public SysNoticeBean createFromParcel(Parcel in) {
            return new SysNoticeBean(in);
        }

        @Override
        public SysNoticeBean[] newArray(int size) {
            return new SysNoticeBean[size];
        }
    };
}
