/*
 * Maps two-digit binding-method codes to four named constants, each with a display name.
 */
package com.seltaza.igas.enums;

/**
 * 绑表方式（业务类型配置 MctProductConfigBean.type）
 */
public enum AccountType {
    MEC_METER("00", "机械表"),
    CODE_METER("01", "代码表"),
    IC_METER("02", "IC卡表"),
    IOT_METER("03", "物联网表");

    private String code;
    private String name;

    AccountType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear scan over values(); an unmatched or null code returns null, so callers must
     * null-check. For example, "02" gives IC_METER.
     */
    public static AccountType ofCode(String code) {
        for (AccountType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
