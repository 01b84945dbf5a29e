/*
 * Configures one online-shop entry with an image, a target address and a needauth flag.
 */
package com.seltaza.igas.entity;

/**
 * 在线商城配置
 */
public class OnLineShopBean {
    /** 图片 */
    private String imageUrl;
    /** 跳转地址 */
    private String targetUrl;
    /** 1-需要先授权地址 */
    private String needauth;

    public OnLineShopBean() {

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * The flag is a string that may be null. Test it with the literal first, as
     * "1".equals(getNeedauth()), rather than parsing it.
     */
    public String getNeedauth() {
        return needauth;
    }

    public void setNeedauth(String needauth) {
        this.needauth = needauth;
    }
}
