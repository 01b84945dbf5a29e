/*
 * Carries a merchant's IC card configuration on top of what Result supplies: merchant, factory,
 * card code, area and type, charging method, the read, write and password URLs, the three zone
 * settings and two zone keys. Every field is a String that its setter stores as given, with no
 * checks, and an unset field reads as null.
 */
package com.seltaza.igas.iccard.Entity;

import com.seltaza.igas.http.base.Result;

/**
 * Because Result is the superclass, an instance of this class can be passed wherever a Result is
 * expected.
 */
public class GetIcConfig extends Result{

    /** 统账号 */
    private String merchantCode;
    /** 出厂编号 */
    private String factoryCode;
    /** IC卡编码 */
    private String icCode;
    /** 区域编号 */
    private String areaCode;
    /** IC卡类型 */
    private String icType;
    /** 计费方式 */
    private String projectType;
    /** 商户名称 */
    private String merchantName;

    /** 读卡 */
    private String dllReadUrl;
    /** 写卡 */
    private String dllWriteUrl;
    /** 获取密码 */
    private String dllGetPwdUrl;

    /**
     * These zone names are spelled differently from CardConfigBean's (pwdGetZone against
     * cardgetpwdzone, cardReadZone against cardreadzone), so moving values between the two classes
     * means pairing each getter with the right setter by hand rather than by name.
     */
    private String pwdGetZone;
    private String cardReadZone;
    private String cardWriteZone;
    /**
     * zeroZoneReadPwd, merchantCode, projectType and merchantName have no counterpart in
     * CardConfigBean, while sevenZonePwd appears in both under the same name.
     */
    private String zeroZoneReadPwd;
    /** 七区密钥 */
    private String sevenZonePwd;

    public String getSevenZonePwd() {
        return sevenZonePwd;
    }

    public void setSevenZonePwd(String sevenZonePwd) {
        this.sevenZonePwd = sevenZonePwd;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getIcCode() {
        return icCode;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getDllReadUrl() {
        return dllReadUrl;
    }

    public void setDllReadUrl(String dllReadUrl) {
        this.dllReadUrl = dllReadUrl;
    }

    public String getDllWriteUrl() {
        return dllWriteUrl;
    }

    public void setDllWriteUrl(String dllWriteUrl) {
        this.dllWriteUrl = dllWriteUrl;
    }

    public String getDllGetPwdUrl() {
        return dllGetPwdUrl;
    }

    public void setDllGetPwdUrl(String dllGetPwdUrl) {
        this.dllGetPwdUrl = dllGetPwdUrl;
    }

    public String getPwdGetZone() {
        return pwdGetZone;
    }

    public void setPwdGetZone(String pwdGetZone) {
        this.pwdGetZone = pwdGetZone;
    }

    public String getCardReadZone() {
        return cardReadZone;
    }

    public void setCardReadZone(String cardReadZone) {
        this.cardReadZone = cardReadZone;
    }

    public String getCardWriteZone() {
        return cardWriteZone;
    }

    public void setCardWriteZone(String cardWriteZone) {
        this.cardWriteZone = cardWriteZone;
    }

    public String getZeroZoneReadPwd() {
        return zeroZoneReadPwd;
    }

    public void setZeroZoneReadPwd(String zeroZoneReadPwd) {
        this.zeroZoneReadPwd = zeroZoneReadPwd;
    }
}
