/*
 * Maps seven meter type codes, "1" to "7", to constants whose second value is a display label.
 */
package com.seltaza.igas.enums;

/**
 * 表计类型（MeterInfoEntity.gasmeterType）
 */
public enum MeterTypeEnum {
    /**
     * Labels repeat across constants; codes "1" and "5", for example, carry the same label, so the
     * label alone cannot identify a constant. Resolve by code instead.
     */
    SELTAZA_MECMETER("1", "机械表"),
    SELTAZA_ICMETER("2", "IC卡表"),
    SELTAZA_IOTMETER("3", "物联网表"),
    CODEMETER("4", "代码表"),
    MECMETER("5", "机械表"),
    ICMETER("6", "IC卡表"),
    IOTMETER("7", "物联网表");

    private String code;
    private String acctType;

    MeterTypeEnum(String code, String acctType) {
        this.code = code;
        this.acctType = acctType;
    }

    public String code() {
        return code;
    }

    public String getAcctType() {
        return acctType;
    }

    /**
     * 未知表计类型返回 null
     */
    public static MeterTypeEnum ofCode(String gasmeterType) {
        for (MeterTypeEnum type : values()) {
            if (type.code.equals(gasmeterType)) {
                return type;
            }
        }
        return null;
    }
}
