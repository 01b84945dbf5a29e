/*
 * Carries the transaction batch number returned when a gas order is placed; null until set.
 */
package com.seltaza.igas.entity;

/**
 * 下单的返回
 */
public class BuyGasResult {
    /** 交易批次号 */
    private String transactionBatchNum;

    public BuyGasResult() {

    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }
}
