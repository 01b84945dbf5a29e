/*
 * Holds one home-page carousel slide: image, status, target address, an authorization flag and a
 * sort rank.
 */
package com.seltaza.igas.entity;

/**
 * 首页轮播图
 */
public class HomeCarouselBean {
    /** 图片地址 */
    private String carouselIcon;
    /** 0-未启用 */
    private String cstatus;
    /** 跳转地址 */
    private String targetUrl;
    /** 1-需要先授权地址 */
    private String needauth;
    /** 排序 */
    private Integer rank;

    public HomeCarouselBean() {

    }

    public String getCarouselIcon() {
        return carouselIcon;
    }

    public void setCarouselIcon(String carouselIcon) {
        this.carouselIcon = carouselIcon;
    }

    /**
     * Only "0" is documented (not in use); other values are returned unchanged.
     */
    public String getCstatus() {
        return cstatus;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getNeedauth() {
        return needauth;
    }

    public void setNeedauth(String needauth) {
        this.needauth = needauth;
    }

    /**
     * rank is an Integer and may be null; unboxing a null rank to int, such as in a sort
     * comparison, throws NullPointerException.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
