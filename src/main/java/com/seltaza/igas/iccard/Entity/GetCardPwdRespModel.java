/*
 * Holds the card password the server returns; pwd stays null until it is set.
 */
package com.seltaza.igas.iccard.Entity;

/**
 * 获取卡密码（/esmeter/getCardPwd）的返回
 */
public class GetCardPwdRespModel {
    /** 卡密码 */
    private String pwd;

    public GetCardPwdRespModel() {

    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
