/*
 * Holds one line of a fee breakdown: item name, unit price, quantity and cost, all strings as
 * received, and Serializable so it can travel in a Bundle.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * 费用明细
 */
public class FeeDetail implements Serializable {
    /**
     * Fixed so serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    /** 费用项 */
    private String feeItem;
    /** 单价 */
    private String feePrice;
    /** 数量 */
    private String feeQuantity;
    /** 金额 */
    private String feeCost;

    public FeeDetail() {

    }

    public String getFeeItem() {
        return feeItem;
    }

    public void setFeeItem(String feeItem) {
        this.feeItem = feeItem;
    }

    public String getFeePrice() {
        return feePrice;
    }

    public void setFeePrice(String feePrice) {
        this.feePrice = feePrice;
    }

    public String getFeeQuantity() {
        return feeQuantity;
    }

    public void setFeeQuantity(String feeQuantity) {
        this.feeQuantity = feeQuantity;
    }

    /**
     * Returned as stored; the bean does not compute cost from price times quantity.
     */
    public String getFeeCost() {
        return feeCost;
    }

    public void setFeeCost(String feeCost) {
        this.feeCost = feeCost;
    }
}
