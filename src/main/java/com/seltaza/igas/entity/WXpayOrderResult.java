/*
 * Holds the parameters returned when an order is placed for this payment channel: a pay batch
 * number plus app id, partner id, prepay id, package value, nonce string, timestamp and signature.
 * All are Strings with plain accessors and no validation.
 */
package com.seltaza.igas.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付下单的返回（PayReq 参数）
 */
public class WXpayOrderResult {
    /** 支付批次号 */
    private String payBatchNum;
    private String appid;
    private String partnerid;
    private String prepayid;
    /** 对应 package */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public WXpayOrderResult() {

    }

    public String getPayBatchNum() {
        return payBatchNum;
    }

    public void setPayBatchNum(String payBatchNum) {
        this.payBatchNum = payBatchNum;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * fastjson maps this property to the JSON key "package", a Java reserved word that cannot be a
     * field name. The getter and the setter both carry the annotation, so serialization and
     * parsing use the same key.
     */
    @JSONField(name = "package")
    public String getPackageValue() {
        return packageValue;
    }

    @JSONField(name = "package")
    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
