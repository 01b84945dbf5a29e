// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the real SDK opens Alipay's pages and
// network at once). Alipay is a billing service outside this machine: each payV2 call answers
// unpaid, as if the user left the cashier (resultStatus "6001"), unless a test has set the next
// answer with setNextResult (for example resultStatus "9000" for a paid order).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer of the next payV2 call (keys resultStatus, result, memo), used once.
     */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    /** Pays the signed order string; the map holds resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            return result;
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "用户取消");
        return unpaid;
    }
}
