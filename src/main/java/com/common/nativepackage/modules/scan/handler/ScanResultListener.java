package com.common.nativepackage.modules.scan.handler;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Outcome of decoding a picture taken from the preview.
 */
public interface ScanResultListener {

    void handleResult(Result result, byte[] data, Bitmap bitmap);

    /** data is the frame that held no code. */
    void error(byte[] data, String message, int width, int height, Bitmap bitmap);
}
