/*
 * Holds the full details of one transaction. Beyond the fields of a history entry, it adds a
 * description, payment type, address, card and meter numbers, meter type, gas bought, a purchase
 * code, a write-card flag, and company, factory and IC card type codes. It has no behaviour beyond
 * accessors: each getter returns exactly what its setter stored, as strings that are null until
 * set. Nothing links the fields to one another, so related values can disagree if they are filled
 * separately.
 */
package com.seltaza.igas.entity;

/**
 * 交易详情
 */
public class OrderDetailResp {
    /** 交易批次号 */
    private String transactionBatchNum;
    /** 业务类型 */
    private String businessCode;
    /** 业务名 */
    private String businessName;
    /** 金额 */
    private String totalFee;
    /** 交易状态 */
    private String tranStatus;
    /** 交易状态描述 */
    private String tranStatusStr;
    /** 交易说明 */
    private String transtionDesc;
    /** 交易时间 */
    private String createTime;
    /** 支付方式 */
    private String payType;
    /** 户号 */
    private String userNo;
    /** 户名 */
    private String userName;
    /** 地址 */
    private String userAddress;
    /** 卡号 */
    private String cardNo;
    /** 表号 */
    private String meterNo;
    /** 表类型 */
    private String meterType;
    /** 购气量 */
    private String purchaseGas;
    /** 购气码 */
    private String buyCode;
    /** 1-需要写卡 */
    private String needWriteCard;
    /**
     * appMeterId is stored and returned as is; no method here reads it.
     */
    private String appMeterId;
    /** 公司编号 */
    private String companyCode;
    /** 厂家编号 */
    private String factoryCode;
    /** IC卡类型code */
    private String icType;

    public OrderDetailResp() {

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
     * totalFee and purchaseGas are strings, so parse them, for example with BigDecimal, before any
     * arithmetic. Compared as text, "9" sorts after "10".
     */
    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * tranStatus and tranStatusStr are set separately, and nothing here keeps the text in step
     * with the code.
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

    public String getTranstionDesc() {
        return transtionDesc;
    }

    public void setTranstionDesc(String transtionDesc) {
        this.transtionDesc = transtionDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * payType is free text here; nothing restricts it to a fixed set of values.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    /**
     * cardNo, icType, factoryCode and needWriteCard are all independent strings. None of them is
     * filled or cleared when another is set.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getPurchaseGas() {
        return purchaseGas;
    }

    public void setPurchaseGas(String purchaseGas) {
        this.purchaseGas = purchaseGas;
    }

    /**
     * buyCode is stored verbatim, with no length or format check.
     */
    public String getBuyCode() {
        return buyCode;
    }

    public void setBuyCode(String buyCode) {
        this.buyCode = buyCode;
    }

    /**
     * The flag is a string that is null until set. Test it literal-first, as
     * "1".equals(getNeedWriteCard()), instead of parsing it.
     */
    public String getNeedWriteCard() {
        return needWriteCard;
    }

    public void setNeedWriteCard(String needWriteCard) {
        this.needWriteCard = needWriteCard;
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

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    /**
     * icType is returned exactly as set; this class does no lookup of what the code means.
     */
    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }
}
