/*
 * Represents one transaction-history entry: batch number, business code and name, amount, status
 * code and text, time, and account number and name. Every field is a string kept exactly as set.
 * Amounts, times and status codes therefore arrive unparsed, and any formatting or comparison is
 * up to the caller.
 */
package com.seltaza.igas.entity;

/**
 * 交易记录
 */
public class OrderBean {
    /** 交易批次号 */
    private String transactionBatchNum;
    /** 业务类型，见 BizTypeEnum */
    private String businessCode;
    /** 业务名 */
    private String businessName;
    /** 金额 */
    private String totalFee;
    /** 交易状态 */
    private String tranStatus;
    /** 交易状态描述 */
    private String tranStatusStr;
    /** 交易时间 */
    private String createTime;
    /** 户号 */
    private String userNo;
    /** 户名 */
    private String userName;

    public OrderBean() {

    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * totalFee is text, so convert it, for example with BigDecimal, before summing or comparing
     * amounts. Compared as text, "9" sorts after "10".
     */
    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * tranStatus holds the code and tranStatusStr holds its display text. The two are set
     * separately, and nothing here checks that they agree.
     */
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
