/*
 * Shows toasts from any thread. show resolves a context, falling back to the application instance.
 * It then either shows the toast directly on the main thread or posts it to the main looper.
 */
package com.seltaza.igas.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seltaza.igas.app.MyApplication;

/**
 * Toast 工具；context 为 null 时（如当前没有页面）改用 Application
 */
public class ToastUtil {

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration) {
        Context ctx = orApp(context);
        if (ctx != null) {
            // The text is resolved from the resource here, so the CharSequence overload does all
            // the thread handling.
            show(ctx, ctx.getText(resId), duration);
        }
    }

    public static void show(Context context, final CharSequence msg, final int duration) {
        final Context ctx = orApp(context);
        // When both the given context and the application instance are null, nothing is shown.
        if (ctx == null) {
            return;
        }
        // Toast needs a Looper thread, so calls from other threads are posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, duration).show();
                }
            });
        }
    }

    private static Context orApp(Context context) {
        return context != null ? context : MyApplication.getInstance();
    }
}
