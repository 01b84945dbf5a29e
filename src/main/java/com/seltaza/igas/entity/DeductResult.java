/*
 * Carries the payment batch number returned when a balance deduction is made; null until set.
 */
package com.seltaza.igas.entity;

/**
 * 余额抵扣的返回
 */
public class DeductResult {
    /** 支付批次号 */
    private String payBatchNum;

    public DeductResult() {

    }

    public String getPayBatchNum() {
        return payBatchNum;
    }

    public void setPayBatchNum(String payBatchNum) {
        this.payBatchNum = payBatchNum;
    }
}
