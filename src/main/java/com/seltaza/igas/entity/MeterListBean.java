/*
 * Holds a networked meter account's meter number and balance. The balance is a string, so callers
 * must parse it before doing any arithmetic.
 */
package com.seltaza.igas.entity;

/**
 * 物联网表账户
 */
public class MeterListBean {
    /** 表号 */
    private String meterNo;
    /** 账户余额 */
    private String acctBalance;

    public MeterListBean() {

    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getAcctBalance() {
        return acctBalance;
    }

    public void setAcctBalance(String acctBalance) {
        this.acctBalance = acctBalance;
    }
}
