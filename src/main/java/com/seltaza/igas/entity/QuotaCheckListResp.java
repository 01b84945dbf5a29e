/*
 * Holds one page of quota verification records and the total page count. pages reads 0 when unset,
 * and the list stays null until set.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 气量核定（分页）
 */
public class QuotaCheckListResp {
    /** 总页数 */
    private int pages;
    private List<QuotaCheckBean> list;

    public QuotaCheckListResp() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<QuotaCheckBean> getList() {
        return list;
    }

    public void setList(List<QuotaCheckBean> list) {
        this.list = list;
    }
}
