/*
 * Holds one home-page menu entry: its section type, status, name, code, two icons, target address,
 * an authorization flag and a sort rank. Codes and flags are strings whose documented values sit
 * in the field comments; the bean checks none of them.
 */
package com.seltaza.igas.entity;

/**
 * 首页菜单
 */
public class HomeMenuBean {
    /** 00-服务菜单 01-便民服务 02-推荐 */
    private String ctype;
    /** 0-未启用 */
    private String cstatus;
    /** 菜单名 */
    private String menuName;
    /** 菜单code，见 MenuTypeEnum */
    private String menuCode;
    /** 图标 */
    private String menuIcon;
    /** 未启用图标 */
    private String menuDisableIcon;
    /** 跳转地址（路由或 http 地址） */
    private String targetUrl;
    /** 1-需要先授权地址 */
    private String needauth;
    /** 排序 */
    private Integer rank;

    public HomeMenuBean() {

    }

    /**
     * Values "00", "01" and "02" pick the menu section; the string is returned unchanged.
     */
    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCstatus() {
        return cstatus;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuDisableIcon() {
        return menuDisableIcon;
    }

    public void setMenuDisableIcon(String menuDisableIcon) {
        this.menuDisableIcon = menuDisableIcon;
    }

    /**
     * The same field holds either a route path or an http address, so a caller must tell them
     * apart before opening it.
     */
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
     * May be null; unboxing it to int for sorting throws NullPointerException.
     */
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
