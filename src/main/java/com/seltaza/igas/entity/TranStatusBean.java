/*
 * Pairs a transaction status code with its display name; the two strings are set independently, so
 * nothing here keeps them consistent.
 */
package com.seltaza.igas.entity;

/**
 * 交易状态
 */
public class TranStatusBean {
    /** 状态code */
    private String tranStatus;
    /** 状态名 */
    private String tranStatusStr;

    public TranStatusBean() {

    }

    public String getTranStatus() {
        return tranStatus;
    }

    public void setTranStatus(String tranStatus) {
        this.tranStatus = tranStatus;
    }

    public String getTranStatusStr() {
        return tranStatusStr;
    }

    public void setTranStatusStr(String tranStatusStr) {
        this.tranStatusStr = tranStatusStr;
    }
}
