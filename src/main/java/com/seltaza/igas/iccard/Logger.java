/*
 * Thin wrapper over android.util.Log: each method passes its tag and message straight through,
 * gated by one constant switch.
 */
package com.seltaza.igas.iccard;

import android.util.Log;

public class Logger {
    /**
     * Setting this to false silences all five methods at once; callers still build their message
     * strings before the check.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.i(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.v(TAG, msg);
        }
    }


    public static void d(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (LOG_ENABLE) {
            Log.e(TAG, msg);
        }
    }

}
