/*
 * Holds the inputs for a card write as Strings: transaction batch number, app meter id, company
 * code, card number, order count and order amount.
 */
package com.seltaza.igas.iccard.Entity;

public class WriteCardParam {

    /** 交易批次号 */
    private String transactionBatchNum;
    private String appMeterId;
    /** 公司编号 */
    private String companyCode;
    /** 卡号 */
    private String cardNo;
    /**
     * The class does no parsing or checking, so a caller that needs these as numbers must parse
     * them and handle null.
     */
    private String orderCnt;
    private String orderAmount;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(String orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public WriteCardParam() {

    }

    /**
     * Sets only the batch number, meter id and company code; cardNo, orderCnt and orderAmount stay
     * null until their setters run.
     */
    public WriteCardParam(String transactionBatchNum, String appMeterId, String companyCode) {
        this.transactionBatchNum = transactionBatchNum;
        this.appMeterId = appMeterId;
        this.companyCode = companyCode;
    }


    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
