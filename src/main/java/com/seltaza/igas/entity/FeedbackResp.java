/*
 * Holds one page of feedback entries with the total page count; pages is 0 and the list null on a
 * new object.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 意见反馈（分页）
 */
public class FeedbackResp {
    /** 总页数 */
    private int pages;
    private List<FeedbackBean> list;

    public FeedbackResp() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<FeedbackBean> getList() {
        return list;
    }

    public void setList(List<FeedbackBean> list) {
        this.list = list;
    }
}
