/*
 * Sends debug and error logging through android.util.Log behind one compile-time switch, with a
 * default tag for the one-argument d.
 */
package com.seltaza.igas.utils;

import android.util.Log;

/**
 * 日志工具，可统一关闭
 */
public class LogUtil {
    private static final boolean LOG_ENABLE = true;
    private static final String TAG = "igas";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            // String.valueOf turns a null message into "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
