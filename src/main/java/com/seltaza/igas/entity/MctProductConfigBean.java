/*
 * Describes one configured business option, covering both a way of binding a meter and an order
 * business type. It holds a type code, a display name, an input placeholder, cue words, a rank,
 * and a business code and name. All fields are plain values with direct accessors and no
 * validation.
 */
package com.seltaza.igas.entity;

/**
 * 业务类型配置（绑表方式、订单业务类型）
 */
public class MctProductConfigBean {
    /** 绑表方式，见 AccountType */
    private String type;
    /** 名称 */
    private String acctName;
    /** 输入提示 */
    private String placeholder;
    /** 提示语 */
    private String cueWords;
    /** 排序 */
    private Integer rank;
    /** 业务code */
    private String businessCode;
    /** 业务名 */
    private String businessName;

    public MctProductConfigBean() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getCueWords() {
        return cueWords;
    }

    public void setCueWords(String cueWords) {
        this.cueWords = cueWords;
    }

    /**
     * Returns the boxed rank as stored. It is null until set, so check it before unboxing or
     * sorting on it.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * The business code and name are set independently, and nothing here keeps them consistent
     * with each other.
     */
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
}
