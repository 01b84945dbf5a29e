/*
 * Holds one third-party login option as a type code string and an icon address, stored and
 * returned with no validation of either value.
 */
package com.seltaza.igas.entity;

/**
 * 第三方登录配置
 */
public class ThirdLoginResp {
    /** 01-微信 02-支付宝 */
    private String thirdPartyLogin;
    /** 图标地址 */
    private String icon;

    public ThirdLoginResp() {

    }

    public String getThirdPartyLogin() {
        return thirdPartyLogin;
    }

    public void setThirdPartyLogin(String thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
