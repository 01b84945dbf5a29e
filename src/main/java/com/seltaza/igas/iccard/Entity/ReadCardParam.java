/*
 * Bundles the inputs for a card read: user number, org code, app meter id, factory code, merchant
 * code, whether a meter is bound, and the CardConfigBean to use.
 */
package com.seltaza.igas.iccard.Entity;

public class ReadCardParam {
    private String userNo;
    private String orgCode;
    private String appMeterId;
    /**
     * The spelling factoryCdoe is carried into the accessor names, so callers must use
     * getFactoryCdoe and setFactoryCdoe.
     */
    private String factoryCdoe;
    private String merchantCode;
    /** 是否绑定表 */
    private boolean isBindMeter;
    private CardConfigBean cardConfigBean;

    public ReadCardParam() {

    }

    /**
     * Sets only the five strings; isBindMeter stays false and cardConfigBean stays null until
     * their setters are called.
     */
    public ReadCardParam(String userNo, String orgCode, String appMeterId, String factoryCdoe, String merchantCode) {
        this.userNo = userNo;
        this.orgCode = orgCode;
        this.appMeterId = appMeterId;
        this.factoryCdoe = factoryCdoe;
        this.merchantCode = merchantCode;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getFactoryCdoe() {
        return factoryCdoe;
    }

    public void setFactoryCdoe(String factoryCdoe) {
        this.factoryCdoe = factoryCdoe;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public boolean isBindMeter() {
        return isBindMeter;
    }

    public void setBindMeter(boolean bindMeter) {
        isBindMeter = bindMeter;
    }

    public CardConfigBean getCardConfigBean() {
        return cardConfigBean;
    }

    /**
     * Stores the reference it is given, so later changes to that CardConfigBean are also seen
     * through this object.
     */
    public void setCardConfigBean(CardConfigBean cardConfigBean) {
        this.cardConfigBean = cardConfigBean;
    }
}
