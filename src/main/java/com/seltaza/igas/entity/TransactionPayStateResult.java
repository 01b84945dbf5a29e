/*
 * Carries the combined state of one purchase: transaction and pay batch numbers, pay and
 * transaction statuses, order number, amount, ticket number and a message. Every value, including
 * the amount, is a String, so any arithmetic or status comparison must parse or compare text in
 * the caller. Accessors only store and return fields, with no default beyond null.
 */
package com.seltaza.igas.entity;

/**
 * 交易与支付状态
 */
public class TransactionPayStateResult {
    /** 交易批次号 */
    private String transactionBatchNum;
    /** 支付批次号 */
    private String payBatchNum;
    /** 支付状态 */
    private String payStatus;
    /** 交易状态 */
    private String transactionStatus;
    /** 订单号 */
    private String orderNo;
    /** 金额 */
    private String amount;
    /** 购气码 */
    private String ticketNum;
    /** 描述 */
    private String message;

    public TransactionPayStateResult() {

    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getPayBatchNum() {
        return payBatchNum;
    }

    public void setPayBatchNum(String payBatchNum) {
        this.payBatchNum = payBatchNum;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the amount exactly as set, as text; a null or non-numeric value passes through
     * unchanged.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
