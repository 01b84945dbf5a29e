/*
 * Holds one page of merchant notices along with the total page count. pages is an int, so it reads
 * 0 when never set, while the list stays null.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 商户公告（分页）
 */
public class QueryMctNoticeResp {
    /** 总页数 */
    private int pages;
    private List<SysNoticeBean> list;

    public QueryMctNoticeResp() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<SysNoticeBean> getList() {
        return list;
    }

    public void setList(List<SysNoticeBean> list) {
        this.list = list;
    }
}
