package com.common.utils;

import android.util.Log;

/**
 * Debug log of the scan modules.
 */
public class FilePathUtils {

    public static void writeLogs(String text) {
        Log.d("FilePathUtils", text.trim());
    }
}
