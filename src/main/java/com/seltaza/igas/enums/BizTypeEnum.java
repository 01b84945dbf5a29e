/*
 * Lists the four business types for buying gas or paying fees, each with a code equal to its
 * constant name and a display name.
 */
package com.seltaza.igas.enums;

/**
 * 购气/缴费业务类型
 */
public enum BizTypeEnum {
    SELTAZA_CODE("SELTAZA_CODE", "代码表充值"),
    ESLINKIC_IC("ESLINKIC_IC", "IC卡表购气"),
    ESLINKIC_MEC("ESLINKIC_MEC", "机械表缴费"),
    SELTAZA_IOT("SELTAZA_IOT", "物联网表充值");

    private String code;
    private String name;

    BizTypeEnum(String code, String name) {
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
     * Returns the constant whose code matches exactly, or null for unknown or null input.
     */
    public static BizTypeEnum ofCode(String code) {
        for (BizTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
