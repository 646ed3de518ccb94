package com.common.nativepackage.modules.orderscan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.nativepackage.modules.scan.camera.CameraPreview1;

/**
 * The scan view: the camera preview filling it. The two switches gate the preview of every
 * CameraPreview1: whether it starts, and whether its frames go to the decoder.
 */
public class KBScanOrderView extends FrameLayout {

    public static boolean previewEnabled = true;
    public static boolean previewFrameEnabled = true;

    private final CameraPreview1 cameraPreview;

    public KBScanOrderView(Context context) {
        this(context, null);
    }

    public KBScanOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraPreview = new CameraPreview1(context);
        addView(cameraPreview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CameraPreview1 getCameraPreview() {
        return cameraPreview;
    }
}
