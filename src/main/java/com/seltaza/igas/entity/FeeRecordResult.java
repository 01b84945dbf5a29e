/*
 * Wraps the list of payment records returned for the payment history; the list is null until set
 * and is handed out without copying.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 缴费记录列表
 */
public class FeeRecordResult {
    private List<PayRecordInfo> feeRecordList;

    public FeeRecordResult() {

    }

    public List<PayRecordInfo> getFeeRecordList() {
        return feeRecordList;
    }

    public void setFeeRecordList(List<PayRecordInfo> feeRecordList) {
        this.feeRecordList = feeRecordList;
    }
}
