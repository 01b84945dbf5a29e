/*
 * Enumerates ten home menu entries, each with a code identical to its constant name and a display
 * name, and resolves a menu code string back to its constant.
 */
package com.seltaza.igas.enums;

/**
 * 菜单类型（HomeMenuBean.menuCode）
 */
public enum MenuTypeEnum {
    E_UPDATE_METER("E_UPDATE_METER", "自助抄表"),
    E_ARREARS_PAY("E_ARREARS_PAY", "欠费缴纳"),
    E_IC_CHARGE("E_IC_CHARGE", "IC卡购气"),
    E_CHARGE_RECORDS5("E_CHARGE_RECORDS5", "缴费记录"),
    E_CHARGE_RECORDS7("E_CHARGE_RECORDS7", "购气记录"),
    E_CODE_CHARGE("E_CODE_CHARGE", "代码表充值"),
    E_IOT_RECHARGE("E_IOT_RECHARGE", "物联网表充值"),
    E_SERVICE_DECLARE("E_SERVICE_DECLARE", "业务申报"),
    E_INVOICE_ONLINE("E_INVOICE_ONLINE", "电子发票"),
    E_QUOTA_CHECK("E_QUOTA_CHECK", "气量核定");

    private String code;
    private String name;

    MenuTypeEnum(String code, String name) {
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
     * 未知菜单 code 返回 null
     */
    public static MenuTypeEnum ofCode(String menuCode) {
        // Exact, case-sensitive match on the code: "E_IC_CHARGE" yields E_IC_CHARGE, while
        // "e_ic_charge" yields null. A null argument also yields null.
        for (MenuTypeEnum type : values()) {
            if (type.code.equals(menuCode)) {
                return type;
            }
        }
        return null;
    }
}
