/*
 * Holds one payment record: billing period, payment time, amount, gas volume, payment method and
 * serial number. All fields are strings stored exactly as set, with no parsing.
 */
package com.seltaza.igas.entity;

/**
 * 缴费记录
 */
public class PayRecordInfo {
    /** 账期 */
    private String feeDate;
    /** 缴费时间 */
    private String payTime;
    /** 缴费金额 */
    private String payMoney;
    /** 气量 */
    private String gasVolume;
    /** 缴费方式 */
    private String payWay;
    /** 流水号 */
    private String orderNo;

    public PayRecordInfo() {

    }

    public String getFeeDate() {
        return feeDate;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * payMoney and gasVolume are text, so convert them before summing records. Adding them as
     * strings concatenates, so "5" + "3" gives "53".
     */
    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getGasVolume() {
        return gasVolume;
    }

    public void setGasVolume(String gasVolume) {
        this.gasVolume = gasVolume;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * orderNo is kept verbatim, and no uniqueness is checked here.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
