/*
 * Holds one page of user messages and the total page count. pages defaults to 0 while the list
 * defaults to null, so check the list before iterating.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 用户消息列表（分页）
 */
public class QueryUserMsgInfoResp {
    /** 总页数 */
    private int pages;
    private List<UserMsgInfoBean> list;

    public QueryUserMsgInfoResp() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<UserMsgInfoBean> getList() {
        return list;
    }

    public void setList(List<UserMsgInfoBean> list) {
        this.list = list;
    }
}
