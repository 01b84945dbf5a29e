/*
 * Holds one price tier: a gas quantity interval and its price. Both are plain strings, so any
 * range format or numeric parsing is left to the code that reads them.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * 阶梯价格
 */
public class LadderPrice implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 气量区间 */
    private String quantityInterval;
    /** 价格 */
    private String price;

    public LadderPrice() {

    }

    public String getQuantityInterval() {
        return quantityInterval;
    }

    public void setQuantityInterval(String quantityInterval) {
        this.quantityInterval = quantityInterval;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
