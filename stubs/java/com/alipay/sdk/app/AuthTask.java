// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (the real SDK opens Alipay's pages and
// network at once). Alipay sign-in is a service outside this machine: each authV2 call answers as if
// the user left Alipay without signing in (resultStatus "6001"), unless a test has set the next
// answer with setNextResult (for example resultStatus "9000" with an auth_code in "result").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /**
     * For tests only: the answer of the next authV2 call (keys resultStatus, result, memo), used once.
     */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    /** Signs in with the signed auth info; the map holds resultStatus, result and memo. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            return result;
        }
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("result", "");
        cancelled.put("memo", "用户取消");
        return cancelled;
    }
}
