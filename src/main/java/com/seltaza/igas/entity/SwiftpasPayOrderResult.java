/*
 * Plain holder for the result of placing an order: a pay batch number, a token id and a pay-info
 * string, all left null until their setters run and returned unchanged by the getters.
 */
package com.seltaza.igas.entity;

/**
 * 威富通下单的返回
 */
public class SwiftpasPayOrderResult {
    /** 支付批次号 */
    private String payBatchNum;
    private String tokenId;
    /** 支付地址 */
    private String payInfo;

    public SwiftpasPayOrderResult() {

    }

    public String getPayBatchNum() {
        return payBatchNum;
    }

    public void setPayBatchNum(String payBatchNum) {
        this.payBatchNum = payBatchNum;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
