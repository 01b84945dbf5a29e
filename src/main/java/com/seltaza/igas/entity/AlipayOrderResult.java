/*
 * Carries the reply to an Alipay order request: a payment batch number and the order string, both
 * plain strings set through setters and null on a new object.
 */
package com.seltaza.igas.entity;

/**
 * 支付宝下单的返回
 */
public class AlipayOrderResult {
    /** 支付批次号 */
    private String payBatchNum;
    /** 支付宝订单信息 */
    private String orderStr;

    public AlipayOrderResult() {

    }

    public String getPayBatchNum() {
        return payBatchNum;
    }

    public void setPayBatchNum(String payBatchNum) {
        this.payBatchNum = payBatchNum;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}
