/*
 * Collects the parameters for placing a bill-payment order for a mechanical meter: account and
 * organization identifiers, the selected bills, the amounts involved and two boolean choices. All
 * amounts and counts are strings stored as given, with no cross-checks between them. The caller
 * must keep related values consistent, such as feeIdCount matching the number of comma-separated
 * ids in feeIds. The class implements Serializable, so whole instances can go through Java
 * serialization.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * 机械表缴费下单参数
 */
public class OrderBillParams implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable after compatible edits to this
     * class. Change it only when an edit breaks the serialized form.
     */
    private static final long serialVersionUID = 1L;
    /** 用户号 */
    private String userNo;
    /** 用户类型 */
    private String userTypeNo;
    /** 机构号 */
    private String organizationNo;
    /** 账户余额 */
    private String accountBalance;
    /** 支付金额 */
    private String payMoney;
    /** 账单数 */
    private String feeIdCount;
    /** 账单id，逗号分隔 */
    private String feeIds;
    /** 公司编号 */
    private String companyCode;
    /**
     * appMeterId is kept as set; nothing in this class reads or checks it.
     */
    private String appMeterId;
    /** 业务类型 */
    private String businessCode;
    /** 用户id */
    private String userId;
    /** 子机构号 */
    private String subOrgCode;
    /** 余额抵扣标志 */
    private String deductionFlag;
    /** 账单总额 */
    private String feeTotal;
    /** 违约金总额 */
    private String lateFeeTotal;
    /** 余额支付 */
    private String accountPay;
    /** 应付金额 */
    private String shouldPay;
    /** 是否预存 */
    private boolean pre;
    /** 是否余额抵扣 */
    private boolean deduce;

    public OrderBillParams() {

    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserTypeNo() {
        return userTypeNo;
    }

    public void setUserTypeNo(String userTypeNo) {
        this.userTypeNo = userTypeNo;
    }

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * feeIdCount is a string, not an int, and it is not derived from feeIds. For example, with
     * feeIds "a,b,c" the count must be set to "3" separately.
     */
    public String getFeeIdCount() {
        return feeIdCount;
    }

    public void setFeeIdCount(String feeIdCount) {
        this.feeIdCount = feeIdCount;
    }

    public String getFeeIds() {
        return feeIds;
    }

    public void setFeeIds(String feeIds) {
        this.feeIds = feeIds;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubOrgCode() {
        return subOrgCode;
    }

    public void setSubOrgCode(String subOrgCode) {
        this.subOrgCode = subOrgCode;
    }

    /**
     * deductionFlag is a string, and deduce is a separate boolean. This class does not link the
     * two, so update both if either changes.
     */
    public String getDeductionFlag() {
        return deductionFlag;
    }

    public void setDeductionFlag(String deductionFlag) {
        this.deductionFlag = deductionFlag;
    }

    public String getFeeTotal() {
        return feeTotal;
    }

    public void setFeeTotal(String feeTotal) {
        this.feeTotal = feeTotal;
    }

    /**
     * feeTotal, lateFeeTotal, accountPay and shouldPay are stored independently, and none is
     * computed from the others here. After changing one, the caller must set the rest itself.
     */
    public String getLateFeeTotal() {
        return lateFeeTotal;
    }

    public void setLateFeeTotal(String lateFeeTotal) {
        this.lateFeeTotal = lateFeeTotal;
    }

    public String getAccountPay() {
        return accountPay;
    }

    public void setAccountPay(String accountPay) {
        this.accountPay = accountPay;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    /**
     * pre and deduce are primitives, so they default to false and can never be null, unlike the
     * string fields.
     */
    public boolean isPre() {
        return pre;
    }

    public void setPre(boolean pre) {
        this.pre = pre;
    }

    public boolean isDeduce() {
        return deduce;
    }

    public void setDeduce(boolean deduce) {
        this.deduce = deduce;
    }
}
