/*
 * Maps payment channel codes "01" to "04" to four payment method constants with display names.
 */
package com.seltaza.igas.enums;

/**
 * 支付方式（PayTypeInfo.channelCode）
 */
public enum PayTypeEnum {
    WXPAY("01", "微信支付"),
    ALIPAY("02", "支付宝支付"),
    SWIFTPASS("03", "威富通支付"),
    EPAY("04", "E支付");

    private String code;
    private String name;

    PayTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String code() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 未知支付渠道 code 返回 null
     */
    public static PayTypeEnum getPayType(String channelCode) {
        // Linear search by code: "03" returns SWIFTPASS, while an unknown or null channel code
        // returns null.
        for (PayTypeEnum type : values()) {
            if (type.code.equals(channelCode)) {
                return type;
            }
        }
        return null;
    }
}
