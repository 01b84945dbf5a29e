/*
 * Carries the account number and user id returned by a login. Both are strings that stay null
 * until their setters are called.
 */
package com.seltaza.igas.entity;

/**
 * 登录（验证码登录、账号登录、绑定手机号）的返回
 */
public class LoginResp {
    /** 账号 */
    private String accountNo;
    /** 用户id */
    private String userId;

    public LoginResp() {

    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
