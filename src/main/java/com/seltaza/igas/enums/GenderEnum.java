/*
 * Maps gender codes "0", "1" and "2" to three constants with display text.
 */
package com.seltaza.igas.enums;

/**
 * 性别
 */
public enum GenderEnum {
    UNKNOWN("0", "保密"),
    MALE("1", "男"),
    FEMALE("2", "女");

    private String code;
    private String msg;

    GenderEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 未知或为空的 code 返回 UNKNOWN（保密）
     */
    public static GenderEnum ofCode(String code) {
        // Compares with code.equals(input), so a null argument matches nothing and falls through
        // to UNKNOWN instead of throwing; "1" gives MALE.
        for (GenderEnum gender : values()) {
            if (gender.code.equals(code)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
