/*
 * Holds one parsed server reply: a response code, a message and a payload of type T. Callers check
 * isSucc before reading the payload, because on failure only the message is expected to be useful.
 */
package com.seltaza.igas.http.base;

import com.seltaza.igas.app.Constants;

/**
 * 接口返回结果 {"responseCode":"","message":"","result":T}
 *
 * @param <T> 返回数据的model
 * @param <A> 错误信息的model，可以自定义
 */
public class Result<T, A> {

    private String responseCode;
    private String message;
    public T result;

    public Result() {
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * 返回码为 Constants.SUCCESS_CODE 时请求成功
     */
    public boolean isSucc() {
        // Calling equals on the constant rather than on responseCode means a reply with no code
        // counts as a failure instead of throwing.
        return Constants.SUCCESS_CODE.equals(responseCode);
    }

    @Override
    public String toString() {
        return "Result{" +
                "responseCode='" + responseCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
