/*
 * Switches the torch on the camera held by ScanCameraRegistry's shared instance. ScannerHelper is
 * a lazily made singleton with no state of its own, so each call looks up the camera afresh.
 */
package com.honeywell.barcode;

import android.content.Context;
import android.hardware.Camera;

import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.honeywell.log.Logger;

import java.util.List;

/**
 * The scanner's torch, on the camera the barcode manager holds.
 */
public class ScannerHelper {

    private static ScannerHelper instance;

    private ScannerHelper() {
    }

    public static synchronized ScannerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScannerHelper();
        }
        return instance;
    }

    /** Does nothing while no camera is open or the camera has no torch. */
    public void toggleFlash(boolean on) {
        // After closeDriver or destroyInstance this is null, so the toggle just returns.
        Camera camera = ScanCameraRegistry.getBarcodeManager().getCamera();
        if (camera == null) {
            return;
        }
        // Any exception from the camera parameter calls is logged through Logger.e rather than
        // passed to the caller.
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A mode the camera does not list is skipped, leaving the flash as it was.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
