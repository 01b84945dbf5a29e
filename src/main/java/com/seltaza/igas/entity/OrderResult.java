/*
 * Holds the result of a fee calculation for a gas purchase: gas amount, balance, totals, balance
 * deduction, amount to pay, calculation order id and organization number. It also holds two lists,
 * one of price tiers and one of fee details. Values are strings and list references kept exactly
 * as set, so nothing here checks that the amounts add up or that the lists are non-null. Because
 * the class is Serializable, every element in both lists must also be Serializable for an instance
 * to serialize.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 算费（代码表、IC卡表购气）的返回
 */
public class OrderResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 购气量 */
    private String purchaseGas;
    /** 账户余额 */
    private String accountBalance;
    /** 总金额 */
    private String totalCost;
    /** 余额抵扣 */
    private String accountExpenditure;
    /** 应付金额，0 表示余额支付 */
    private String feeTotal;
    /** 算费单号 */
    private String orderId;
    /** 机构号 */
    private String organizationNo;
    /** 阶梯价格 */
    private List<LadderPrice> priceRecordList;
    /** 费用明细 */
    private List<FeeDetail> seltazaFeeRecordList;

    public OrderResult() {

    }

    public String getPurchaseGas() {
        return purchaseGas;
    }

    public void setPurchaseGas(String purchaseGas) {
        this.purchaseGas = purchaseGas;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getAccountExpenditure() {
        return accountExpenditure;
    }

    public void setAccountExpenditure(String accountExpenditure) {
        this.accountExpenditure = accountExpenditure;
    }

    /**
     * feeTotal is a string, so test for the zero case numerically, for example with BigDecimal
     * compareTo. As text, "0", "0.0" and "0.00" all differ.
     */
    public String getFeeTotal() {
        return feeTotal;
    }

    public void setFeeTotal(String feeTotal) {
        this.feeTotal = feeTotal;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    /**
     * Returns the stored list itself, or null if none was set. Changes made to the returned list
     * show up in this object.
     */
    public List<LadderPrice> getPriceRecordList() {
        return priceRecordList;
    }

    public void setPriceRecordList(List<LadderPrice> priceRecordList) {
        this.priceRecordList = priceRecordList;
    }

    public List<FeeDetail> getSeltazaFeeRecordList() {
        return seltazaFeeRecordList;
    }

    public void setSeltazaFeeRecordList(List<FeeDetail> seltazaFeeRecordList) {
        this.seltazaFeeRecordList = seltazaFeeRecordList;
    }
}
