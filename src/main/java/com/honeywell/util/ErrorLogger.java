package com.honeywell.util;

import android.util.Log;

import com.honeywell.log.Logger;

/**
 * Log of the decoder wrapper: the SDK's one log (Logger).
 */
public class ErrorLogger {

    /** Logs the calling method. */
    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            Log.v("HSM", stack[3].getClassName() + "." + stack[3].getMethodName());
        }
    }

    public static void e(Exception e) {
        Logger.e(e);
    }
}
