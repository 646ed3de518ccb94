package com.common.nativepackage.modules.scan.recog;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * The screen that scans: the decode thread answers through its handler, and recognised data comes
 * back here.
 */
public interface RecogResultReceiver {

    /** The ScanHandler1 that takes the decode thread's answers; null while none is running. */
    Handler getHandler();

    void returnRecogedData(Object result, Bitmap bitmap);
}
