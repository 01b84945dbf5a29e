/*
 * Thin helpers to finish an Activity and to run a Runnable on the main thread after a delay.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 界面工具
 */
public class UIUtils {

    /**
     * 关闭页面
     */
    public static void finishPage(Activity activity) {
        activity.finish();
    }

    /**
     * 在主线程延时执行
     */
    public static void delay(Runnable runnable, long delayMillis) {
        // The runnable always runs on the main thread, whatever thread calls delay.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
