/*
 * Holds the card password parsed while binding a meter; it stays null until set.
 */
package com.seltaza.igas.iccard.Entity;

/**
 * 绑表时解析卡密码（/dll/parseCardPwd）的返回
 */
public class GetPwdBind {
    /** 卡密码 */
    private String password;

    public GetPwdBind() {

    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
