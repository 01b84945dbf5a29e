/*
 * Bundles the inputs for the card-writing page: meter id, business type, purchase quantity, card
 * number, company and factory codes, card type, transaction batch number, household number and a
 * gas-meter flag. It is Serializable, and because Java serializes BizTypeEnum values by constant
 * name, renaming a constant breaks restoring older instances.
 */
package com.seltaza.igas.entity;

import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;

import java.io.Serializable;

/**
 * 写卡页面参数
 */
public class WriteCardPageParams implements Serializable {
    /**
     * Fixed serial id for Java serialization of this parameter object.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Meter identifier, an opaque string passed through unchanged.
     */
    private String appMeterId;
    /** 业务类型 */
    private BizTypeEnum biztype;
    /** 购气量 */
    private String buyAmount;
    /** 卡号 */
    private String cardNo;
    /** 公司编号 */
    private String companyCode;
    /** IC卡类型 */
    private ICCardTypeEnum icCardType;
    /** 厂家编号 */
    private String factoryCode;
    /** 交易批次号 */
    private String transactionBatchNum;
    /** 户号 */
    private String archivesCode;
    /** 是否气量表 */
    private boolean gasMeter;

    public WriteCardPageParams() {

    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public BizTypeEnum getBiztype() {
        return biztype;
    }

    public void setBiztype(BizTypeEnum biztype) {
        this.biztype = biztype;
    }

    /**
     * Purchase quantity is kept as text and is not validated or parsed here.
     */
    public String getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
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

    /**
     * May be null if never set; callers should check before switching on it.
     */
    public ICCardTypeEnum getIcCardType() {
        return icCardType;
    }

    public void setIcCardType(ICCardTypeEnum icCardType) {
        this.icCardType = icCardType;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getArchivesCode() {
        return archivesCode;
    }

    public void setArchivesCode(String archivesCode) {
        this.archivesCode = archivesCode;
    }

    /**
     * Defaults to false until setGasMeter(true) is called.
     */
    public boolean isGasMeter() {
        return gasMeter;
    }

    public void setGasMeter(boolean gasMeter) {
        this.gasMeter = gasMeter;
    }
}
