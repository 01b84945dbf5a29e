/*
 * Describes one payment channel by code, display name and icon address. All three are strings that
 * are null until set.
 */
package com.seltaza.igas.entity;

/**
 * 支付渠道
 */
public class PayTypeInfo {
    /** 渠道code，见 PayTypeEnum */
    private String channelCode;
    /** 渠道名 */
    private String channelName;
    /** 图标地址 */
    private String channelIcon;

    public PayTypeInfo() {

    }

    /**
     * channelCode is a free string, so matching it to channel values needs a string comparison.
     * Nothing here validates it.
     */
    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }
}
