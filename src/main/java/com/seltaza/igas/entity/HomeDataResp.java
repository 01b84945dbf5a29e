/*
 * Groups the home-page reply: the menu entries, the carousel slides and the merchant notices, each
 * a list that is null until set and returned without copying.
 */
package com.seltaza.igas.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据
 */
public class HomeDataResp {
    /** 菜单 */
    private ArrayList<HomeMenuBean> menuConfigs;
    /** 轮播图 */
    private List<HomeCarouselBean> carouselConfigs;
    /** 公告 */
    private List<SysNoticeBean> mctNoticeInfos;

    public HomeDataResp() {

    }

    /**
     * Menus are typed as ArrayList, unlike the other two lists, so a caller must pass an ArrayList
     * to the setter.
     */
    public ArrayList<HomeMenuBean> getMenuConfigs() {
        return menuConfigs;
    }

    public void setMenuConfigs(ArrayList<HomeMenuBean> menuConfigs) {
        this.menuConfigs = menuConfigs;
    }

    public List<HomeCarouselBean> getCarouselConfigs() {
        return carouselConfigs;
    }

    public void setCarouselConfigs(List<HomeCarouselBean> carouselConfigs) {
        this.carouselConfigs = carouselConfigs;
    }

    public List<SysNoticeBean> getMctNoticeInfos() {
        return mctNoticeInfos;
    }

    public void setMctNoticeInfos(List<SysNoticeBean> mctNoticeInfos) {
        this.mctNoticeInfos = mctNoticeInfos;
    }
}
