/*
 * One page of work orders: the total page count and a list of WorkOrderDetail entries that stays
 * null until setList is called.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 工单列表（分页）
 */
public class WorkOrderPojo {
    /** 总页数 */
    private int pages;
    private List<WorkOrderDetail> list;

    public WorkOrderPojo() {

    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<WorkOrderDetail> getList() {
        return list;
    }

    public void setList(List<WorkOrderDetail> list) {
        this.list = list;
    }
}
