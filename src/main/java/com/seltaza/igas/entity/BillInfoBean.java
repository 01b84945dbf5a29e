/*
 * Holds a mechanical meter account's bill reply: user and organization numbers, balance, two mode
 * flags and the list of unpaid bills. Every value is stored as given; the flags are strings whose
 * meaning the field comments give and the bean never checks.
 */
package com.seltaza.igas.entity;

import java.util.List;

/**
 * 机械表账单信息
 */
public class BillInfoBean {
    /** 用户号 */
    private String userNo;
    /** 用户类型 */
    private String userTypeNo;
    /** 用户类型描述 */
    private String userTypeDes;
    /** 机构号 */
    private String organizationNo;
    /** 账户余额 */
    private String accountBalance;
    /** 收费方式，1-可选择账单缴费 */
    private String billChargeMode;
    /** yes-可预存 */
    private String preRechargeFlag;
    /** 账单明细 */
    private List<BillFeeRecordBean> feeRecordList;

    public BillInfoBean() {

    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserTypeNo() {
        return userTypeNo;
    }

    public void setUserTypeNo(String userTypeNo) {
        this.userTypeNo = userTypeNo;
    }

    public String getUserTypeDes() {
        return userTypeDes;
    }

    public void setUserTypeDes(String userTypeDes) {
        this.userTypeDes = userTypeDes;
    }

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * Only "1" has a documented meaning here; other values come back unchanged.
     */
    public String getBillChargeMode() {
        return billChargeMode;
    }

    public void setBillChargeMode(String billChargeMode) {
        this.billChargeMode = billChargeMode;
    }

    public String getPreRechargeFlag() {
        return preRechargeFlag;
    }

    public void setPreRechargeFlag(String preRechargeFlag) {
        this.preRechargeFlag = preRechargeFlag;
    }

    /**
     * Returns the stored list itself, not a copy, so toggling a bill's selected flag through it
     * changes this bean's data; null until a list is set.
     */
    public List<BillFeeRecordBean> getFeeRecordList() {
        return feeRecordList;
    }

    /**
     * Keeps the reference passed in; later changes to that list show here.
     */
    public void setFeeRecordList(List<BillFeeRecordBean> feeRecordList) {
        this.feeRecordList = feeRecordList;
    }
}
