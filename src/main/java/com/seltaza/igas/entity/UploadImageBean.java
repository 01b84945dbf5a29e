/*
 * Tracks one image slot in an upload list as a uri string plus an int state and an int source
 * flag; both ints start at 0 until set, and no value range is enforced here.
 */
package com.seltaza.igas.entity;

/**
 * 待上传/已上传的图片
 */
public class UploadImageBean {
    /** 本地路径、服务端地址，或 "add"（添加按钮） */
    private String uri;
    /** 1-本地/上传中 2-已上传 3-上传失败 */
    private int state;
    /** 1-拍照 2-相册 */
    private int sourceFlag;

    public UploadImageBean() {

    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }
}
