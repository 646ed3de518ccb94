package com.honeywell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts of the scanner SDK. Camera callbacks may come on another thread, so the toast is shown on
 * the main thread.
 */
public class ToastUtil {

    public static void showDefaultToast(final Context context, final String message, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDefaultToast(context, message, duration);
                }
            });
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
