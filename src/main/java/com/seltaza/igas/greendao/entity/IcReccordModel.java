/*
 * Plain data holder for one IC card write step record: a nullable local id, batch number, card
 * type, step, status, message and user id, all set after a no-argument constructor.
 */
package com.seltaza.igas.greendao.entity;

/**
 * 上传失败的写卡步骤记录（本地保存于 SQLite，待重新上传）
 */
public class IcReccordModel {
    /** 本地id */
    private Long id;
    /** 交易批次号 */
    private String transactionBatchNum;
    /** 卡类型 */
    private String cardType;
    /** 步骤 */
    private String step;
    /** 1-成功 0-失败 */
    private String status;
    /** 描述 */
    private String message;
    /** 用户id */
    private String userId;

    /**
     * Every field starts as null until a setter assigns it.
     */
    public IcReccordModel() {

    }

    /**
     * id is a boxed Long, so null is a legal value, and a freshly constructed record holds null
     * here.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
