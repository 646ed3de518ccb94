package com.honeywell.barcode;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the decoder's native library (libjniload), which can't be had here. It loads and
 * creates a decoder but refuses every licence activation, and an unlicensed decoder reads no
 * barcode. The natives not listed answer 0 / null.
 */
@Implements(DecodeManager.class)
public class ShadowDecodeManager {

    @Implementation
    protected int LoadDecoder(Context context) {
        return 1;
    }

    @Implementation
    protected int CreateDecoder(int width, int height) {
        return 1;
    }

    @Implementation
    protected int DecodeImage(byte[] image, int width, int height) {
        return 0;
    }

    @Implementation
    protected int RemoteActivation(Context context, byte[] data, byte[] deviceInfo) {
        return 0;
    }

    @Implementation
    protected int LocalFileActivation(Context context, byte[] data, byte[] buffer) {
        return 0;
    }

    @Implementation
    protected int LocalServerActivation(Context context, byte[] path, byte[] localServerUrl, byte[] license, byte[] deviceInfo) {
        return 0;
    }

    @Implementation
    protected int ConsumeLicenseResponse(Context context, byte[] fileName, byte[] buffer) {
        return 0;
    }

    @Implementation
    protected String GetLastLMErrorString() {
        return "licence not activated";
    }
}
