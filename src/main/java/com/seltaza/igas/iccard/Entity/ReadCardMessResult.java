/*
 * Holds what was read from a card as plain Strings: card and user numbers, order amount, count and
 * total, maximum purchase gas, card type code and text, user type text, card info and account
 * balance. It is Serializable, so the whole result can be stored or passed around as one object.
 */
package com.seltaza.igas.iccard.Entity;

import java.io.Serializable;

public class ReadCardMessResult implements Serializable {
    /**
     * Changing this value makes Java serialization reject instances that were serialized with the
     * old value, throwing InvalidClassException when they are read.
     */
    private static final long serialVersionUID = 3L;
    private String cardNo;
    private String userNo;
    /**
     * Amounts, counts, totals and the balance are Strings, so arithmetic or comparisons need
     * parsing first, and a null or non-numeric value must be handled at that point.
     */
    private String orderAmount;
    private String orderCnt;
    private String orderTotal;
    private String maxPurchaseGas;
    private String cardLx;
    private String readCardId;
    private String cardInfo;
    /**
     * cardLxStr is a separate field from cardLx; setting one does not update the other, so both
     * must be set together to stay consistent.
     */
    private String cardLxStr ;
    private String userTypeStr;
    private String accountBalance;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(String orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getMaxPurchaseGas() {
        return maxPurchaseGas;
    }

    public void setMaxPurchaseGas(String maxPurchaseGas) {
        this.maxPurchaseGas = maxPurchaseGas;
    }

    public String getCardLx() {
        return cardLx;
    }

    public void setCardLx(String cardLx) {
        this.cardLx = cardLx;
    }

    public String getReadCardId() {
        return readCardId;
    }

    public void setReadCardId(String readCardId) {
        this.readCardId = readCardId;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardLxStr() {
        return cardLxStr;
    }

    public void setCardLxStr(String cardLxStr) {
        this.cardLxStr = cardLxStr;
    }

    public String getUserTypeStr() {
        return userTypeStr;
    }

    public void setUserTypeStr(String userTypeStr) {
        this.userTypeStr = userTypeStr;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
}
