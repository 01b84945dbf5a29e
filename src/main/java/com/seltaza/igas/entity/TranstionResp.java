/*
 * One page of transaction records: the total page count plus a list of OrderBean entries that
 * stays null until setList runs.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 交易记录（分页）
 */
public class TranstionResp {
    /** 总页数 */
    private int pages;
    private List<OrderBean> list;

    public TranstionResp() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<OrderBean> getList() {
        return list;
    }

    public void setList(List<OrderBean> list) {
        this.list = list;
    }
}
