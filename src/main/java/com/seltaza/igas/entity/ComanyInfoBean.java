/*
 * Holds a merchant's base settings: company text and images, help and download addresses, two
 * display flags and three comma-separated quick-amount lists. It implements Serializable, so it
 * can be put into a Bundle or Intent as one object; no field is checked or split here.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * 商户基础配置
 */
public class ComanyInfoBean implements Serializable {
    /**
     * A fixed version id lets serialized copies be read back after compatible changes; changing it
     * makes older serialized forms unreadable as this class.
     */
    private static final long serialVersionUID = 1L;
    /** 公司名称 */
    private String companyName;
    /** logo */
    private String companyLogo;
    /** 公司简介 */
    private String companyDesc;
    /** 使用帮助地址 */
    private String usageHelpUrl;
    /** app下载二维码 */
    private String downloadQrcode;
    /** 二维码描述 */
    private String qrcodeDesc;
    /** 0-显示账户余额 */
    private String supportAccountBalance;
    /** 0-显示用气分析 */
    private String supportGasAnalyze;
    /** 机械表预存快捷金额，逗号分隔，如 50,100,200 */
    private String yucunAmtList;
    /** 物联网表快捷金额，逗号分隔 */
    private String iotAmtList;
    /** 代码表快捷金额，逗号分隔 */
    private String codeAmtList;

    public ComanyInfoBean() {

    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }

    public String getUsageHelpUrl() {
        return usageHelpUrl;
    }

    public void setUsageHelpUrl(String usageHelpUrl) {
        this.usageHelpUrl = usageHelpUrl;
    }

    public String getDownloadQrcode() {
        return downloadQrcode;
    }

    public void setDownloadQrcode(String downloadQrcode) {
        this.downloadQrcode = downloadQrcode;
    }

    public String getQrcodeDesc() {
        return qrcodeDesc;
    }

    public void setQrcodeDesc(String qrcodeDesc) {
        this.qrcodeDesc = qrcodeDesc;
    }

    /**
     * Per the field comment "0" means the balance is shown; the string is returned unchecked, so
     * callers compare it themselves.
     */
    public String getSupportAccountBalance() {
        return supportAccountBalance;
    }

    public void setSupportAccountBalance(String supportAccountBalance) {
        this.supportAccountBalance = supportAccountBalance;
    }

    public String getSupportGasAnalyze() {
        return supportGasAnalyze;
    }

    public void setSupportGasAnalyze(String supportGasAnalyze) {
        this.supportGasAnalyze = supportGasAnalyze;
    }

    /**
     * Returned as one string such as "50,100,200"; splitting on "," gives three amounts, and the
     * bean does no parsing or trimming.
     */
    public String getYucunAmtList() {
        return yucunAmtList;
    }

    public void setYucunAmtList(String yucunAmtList) {
        this.yucunAmtList = yucunAmtList;
    }

    /**
     * Same comma-separated form as the mechanical meter list.
     */
    public String getIotAmtList() {
        return iotAmtList;
    }

    public void setIotAmtList(String iotAmtList) {
        this.iotAmtList = iotAmtList;
    }

    /**
     * Same comma-separated form, kept apart per meter type.
     */
    public String getCodeAmtList() {
        return codeAmtList;
    }

    public void setCodeAmtList(String codeAmtList) {
        this.codeAmtList = codeAmtList;
    }
}
