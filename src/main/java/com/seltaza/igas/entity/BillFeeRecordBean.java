/*
 * Holds one unpaid bill of a mechanical meter: its id, billing period, gas volume and money
 * amounts, all kept as the strings received, plus a selected flag. Nothing here parses or adds the
 * amounts.
 */
package com.seltaza.igas.entity;

/**
 * 机械表欠费账单明细
 */
public class BillFeeRecordBean {
    /** 账单id */
    private String feeId;
    /** 账期 */
    private String feeMonth;
    /** 用气量 */
    private String gasVolume;
    /** 金额 */
    private String feeMoney;
    /** 违约金 */
    private String lateFee;
    /** 减免金额 */
    private String deductMoney;
    /** 应缴金额 */
    private String needPayMoney;
    /** 是否选中 */
    private boolean selected;

    /**
     * Leaves every string null and selected false.
     */
    public BillFeeRecordBean() {

    }

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getFeeMonth() {
        return feeMonth;
    }

    public void setFeeMonth(String feeMonth) {
        this.feeMonth = feeMonth;
    }

    public String getGasVolume() {
        return gasVolume;
    }

    public void setGasVolume(String gasVolume) {
        this.gasVolume = gasVolume;
    }

    public String getFeeMoney() {
        return feeMoney;
    }

    public void setFeeMoney(String feeMoney) {
        this.feeMoney = feeMoney;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public String getDeductMoney() {
        return deductMoney;
    }

    public void setDeductMoney(String deductMoney) {
        this.deductMoney = deductMoney;
    }

    /**
     * Returned as stored; the bean never works it out from feeMoney, lateFee and deductMoney, so a
     * caller that totals bills must parse these strings itself.
     */
    public String getNeedPayMoney() {
        return needPayMoney;
    }

    public void setNeedPayMoney(String needPayMoney) {
        this.needPayMoney = needPayMoney;
    }

    /**
     * False on a new bean, since a boolean field starts false in Java.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
