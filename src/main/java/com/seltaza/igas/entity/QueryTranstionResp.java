/*
 * Pairs a transaction list with a summary string. To get the summary's lines, split it on the bar,
 * escaped as "\\|" because String.split takes a regular expression.
 */
package com.seltaza.igas.entity;

/**
 * 交易记录查询的返回
 */
public class QueryTranstionResp {
    /** 交易记录 */
    private TranstionResp tradeList;
    /** 统计信息，| 分隔多行 */
    private String totalInfoStr;

    public QueryTranstionResp() {

    }

    public TranstionResp getTradeList() {
        return tradeList;
    }

    public void setTradeList(TranstionResp tradeList) {
        this.tradeList = tradeList;
    }

    public String getTotalInfoStr() {
        return totalInfoStr;
    }

    public void setTotalInfoStr(String totalInfoStr) {
        this.totalInfoStr = totalInfoStr;
    }
}
