/*
 * Holds version-check data: an update flag, version string, package download address and release
 * notes. It is Serializable, so Java serialization can write and restore it.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionResp implements Serializable {
    /**
     * Explicit serial id keeps serialized data readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /** 0、1、2 表示有新版本（2 强制更新） */
    private String isupdate;
    /** 版本号 */
    private String version;
    /** 安装包下载地址 */
    private String downloadUrl;
    /** 更新说明 */
    private String description;

    public VersionResp() {

    }

    /**
     * Returns the update flag as raw text; callers compare it against "0", "1" or "2" themselves.
     */
    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
