/*
 * Holds card-service constants and builds endpoint paths and codes from the mutable static
 * cardIml, which names the card implementation in use. Changing cardIml changes every path and
 * code returned afterwards.
 */
package com.seltaza.igas.utils.CardOptions.Network;

public class AppConfig {
    /**
     * Shared global state with no synchronisation; each getter reads it at call time.
     */
    public static String cardIml = "WeiXingCard";

    public static String getReadCard(){
        // Each path is a fixed action prefix plus the implementation name, so the default gives
        // "ReadCard/WeiXingCard".
        return "ReadCard/"+cardIml;
    }

    public static String getWriteCard(){
        return "WriteCard/"+cardIml;
    }

    public static String getGetPwd(){
        return "CardPwdGet/"+cardIml;
    }

    //获取企业代码和公司代码
    public static String getCompanyCode(){
        String companyCode = "1";
        // Exact, case-sensitive match: these three implementations get "004901", and every other
        // name keeps "1".
        if (cardIml.equals("QCCard4442")||cardIml.equals("QCMNCard102")|| cardIml.equals("QCMNCardBigTable102")){
            companyCode = "004901";
        }
        return companyCode;
    }

    public static final String IP = "http://dll-test.cardserver.example/cardserver-web/";

    public static final String RESPONSECODE = "responseCode";
    public static final String MESSAGE = "message";
    public static final String SUCCESS = "100000";
    public static final String NAME = "admin";
    public static final String PWD = "PASSWORD_PLACEHOLDER";
    public static final String NET_ERR = "网络连接失败，请检查您的网络";

    public static String getAreaCode(){
        // Only two implementation names have an area code. All others, including the default, get
        // an empty string.
        String areaCode = "";
        switch (cardIml) {
            case "bhtzCardSanYa":
                areaCode = "267002";
                break;
            case "bhtzCard":
                areaCode = "022006";
                break;
        }
        return areaCode;
    }
}
