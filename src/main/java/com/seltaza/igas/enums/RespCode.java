/*
 * Three locally defined failure results, each pairing a user-facing message with a negative result
 * code from "-1" to "-3".
 */
package com.seltaza.igas.enums;

/**
 * 本地生成的请求结果码（网络异常、请求失败等）
 * key：提示信息，value：返回码
 */
public enum RespCode {
    DefaultError("请求失败，请稍后重试", "-1"),
    NetUnAvailable("网络不可用，请检查网络", "-2"),
    NetWeak("网络不给力，请稍后重试", "-3");

    private String key;
    private String value;

    RespCode(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
