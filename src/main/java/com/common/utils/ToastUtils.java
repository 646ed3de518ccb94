package com.common.utils;

/**
 * The same toast as the app's own ToastUtils.
 */
public class ToastUtils {

    public static void showCenter(String msg) {
        com.syvetra.microbusiness.utils.ToastUtils.showCenter(msg);
    }
}
