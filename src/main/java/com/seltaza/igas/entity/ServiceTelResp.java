/*
 * Holds one page of customer-service phone entries with the total page count. pages reads 0 when
 * unset, and the list stays null until set.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 客服电话（分页）
 */
public class ServiceTelResp {
    /** 总页数 */
    private int pages;
    private List<ServiceTelBean> list;

    public ServiceTelResp() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ServiceTelBean> getList() {
        return list;
    }

    public void setList(List<ServiceTelBean> list) {
        this.list = list;
    }
}
