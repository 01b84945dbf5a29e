/*
 * Describes an order whose card write is still outstanding: transaction batch number, meter id,
 * gas quantity, fee, card number, company and factory codes, household number, IC card type code,
 * user name and creation time. All eleven fields are Strings with plain getters and setters, so
 * numeric values such as the gas quantity and fee arrive as text and must be parsed by whoever
 * uses them.
 */
package com.seltaza.igas.entity;

/**
 * 已支付未写卡的订单
 */
public class UnWriteInfo {
    /** 交易批次号 */
    private String transactionBatchNum;
    /**
     * Meter identifier, kept as an opaque string and passed through unchanged.
     */
    private String appMeterId;
    /** 购气量 */
    private String purchaseGas;
    /** 金额 */
    private String totalFee;
    /** 卡号 */
    private String cardNo;
    /** 公司编号 */
    private String companyCode;
    /** 厂家编号 */
    private String factoryCode;
    /** 户号 */
    private String archivesCode;
    /** IC卡类型code */
    private String icType;
    /** 户名 */
    private String userName;
    /** 交易时间 */
    private String createTime;

    /**
     * Leaves every field null; the object is filled through setters.
     */
    public UnWriteInfo() {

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

    public String getPurchaseGas() {
        return purchaseGas;
    }

    public void setPurchaseGas(String purchaseGas) {
        this.purchaseGas = purchaseGas;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public String getArchivesCode() {
        return archivesCode;
    }

    public void setArchivesCode(String archivesCode) {
        this.archivesCode = archivesCode;
    }

    /**
     * Returns the IC card type as a raw code string rather than an ICCardTypeEnum, so callers
     * convert it themselves.
     */
    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
