package com.syvetra.microbusiness.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toasts on the application context, so they can be shown from any screen. A call from another
 * thread (a React Native module, say) is handed to the main thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenter(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, true);
    }

    private static void showToast(final String msg, final int duration, final boolean center) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, duration, center);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(Utils.getApp(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
