/*
 * Holds one work order's full record: id, type name, status code and its display text, contact
 * name and phone, address, content, photo addresses, creation time, handling result and handling
 * time. It has twelve String fields with plain getters and setters, so status, times and photo
 * list arrive as text exactly as set. It is also the element type of WorkOrderPojo's paged list.
 */
package com.seltaza.igas.entity;

/**
 * 工单详情
 */
public class WorkOrderDetail {
    /** 工单号 */
    private String workOrderId;
    /** 工单类型 */
    private String typeName;
    /** 0-处理中 1-已完成 */
    private String orderStatus;
    /** 状态描述 */
    private String orderStatusStr;
    /** 联系人 */
    private String userName;
    /** 联系电话 */
    private String phone;
    /** 地址 */
    private String address;
    /** 内容 */
    private String content;
    /** 图片地址，逗号分隔 */
    private String photos;
    /** 创建时间 */
    private String createTime;
    /** 处理结果 */
    private String handleResult;
    /** 处理时间 */
    private String handleTime;

    /**
     * Leaves all twelve fields null until setters fill them.
     */
    public WorkOrderDetail() {

    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the status code as text; values other than 0 and 1, including null, are passed
     * through for the caller to handle.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns every photo address as one comma-separated string; callers must split it on commas,
     * and null is returned unchanged when never set.
     */
    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }
}
