/*
 * Turns the map returned by an Alipay authorization into fields. The constructor copies
 * resultStatus, result and memo, then splits result on "&" and takes the values of alipay_open_id,
 * auth_code and result_code, stripping braces when asked; the getters only read what it stored.
 */
package com.seltaza.igas.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果
 * rawResult 为 AuthTask.authV2 返回的 map（resultStatus、result、memo），
 * result 形如 success=true&result_code=200&auth_code=xxx&alipay_open_id=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets 是否去掉值两端的 {}
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null rather than throwing.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // With no result text the three parsed codes stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: "success=true&result_code=200&auth_code=A1" gives three parts; "success=true"
        // matches no prefix and is skipped, resultCode becomes "200" and authCode "A1".
        String[] resultValue = result.split("&");
        for (String value : resultValue) {
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    /**
     * Drops at most one leading "{" and one trailing "}": "{A1}" becomes "A1", "A1}" becomes "A1";
     * null or empty input is returned as is.
     */
    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("{")) {
                str = str.substring(1);
            }
            if (str.endsWith("}")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Cuts off the header by its length, so data must be at least as long as the header, or
     * substring throws.
     */
    private String getValue(String header, String data) {
        return data.substring(header.length());
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
