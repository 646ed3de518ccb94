package com.honeywell.log;

import android.util.Log;

/**
 * Log of the camera and plugin parts of the scanner SDK.
 */
public class Logger {

    private static final String TAG = "HSM";

    /** Logs the calling method. */
    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            Log.v(TAG, stack[3].getClassName() + "." + stack[3].getMethodName());
        }
    }

    public static void e(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
