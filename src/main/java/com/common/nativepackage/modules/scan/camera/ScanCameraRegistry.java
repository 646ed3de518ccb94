package com.common.nativepackage.modules.scan.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera the scan views share (the "barcode manager"): opens and closes it, starts and
 * stops its preview, hands single preview frames to a handler and keeps the autofocus state.
 */
public class ScanCameraRegistry {

    private static ScanCameraRegistry instance;

    /** A preview frame's worth of NV21 bytes, for setPreviewCallbackWithBuffer. */
    public byte[] callbackBuffer;
    public CameraSettings cameraSettings = new CameraSettings();

    private final ConfigManager configManager = new ConfigManager();
    private Camera camera;
    private int cameraId;
    private volatile boolean focusing;
    private byte[] lastImage;
    private int lastImageWidth;
    private int lastImageHeight;

    /** What the scanner wants of the camera. */
    public static class CameraSettings {
        public String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        public int decoderAttemptsPerAFCycle = 5;
    }

    /** Applies CameraSettings to a camera. */
    public static class ConfigManager {

        public void setDesiredCameraParameters(Camera camera, CameraSettings settings) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(settings.focusMode)) {
                parameters.setFocusMode(settings.focusMode);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
        }
    }

    /** The shared instance, made on first use and again after destroyInstance. */
    public static synchronized ScanCameraRegistry getBarcodeManager() {
        if (instance == null) {
            instance = new ScanCameraRegistry();
        }
        return instance;
    }

    /** Closes the camera and drops the shared instance. */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.closeDriver();
            instance = null;
        }
    }

    /** Opens the camera once (cameraId "0" is the back camera) and shows the preview on holder, if given. */
    public synchronized void openDriver(SurfaceHolder holder, String cameraId) throws IOException {
        if (camera == null) {
            this.cameraId = Integer.parseInt(cameraId);
            camera = Camera.open(this.cameraId);
            setDefaultSettings();
        }
        if (holder != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        focusing = false;
    }

    /** Null while the driver is closed. */
    public Camera getCamera() {
        return camera;
    }

    public Camera.Size getCurrentPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    /** Back to the default settings, with a callback buffer for the current preview size. */
    public void setDefaultSettings() {
        cameraSettings = new CameraSettings();
        configManager.setDesiredCameraParameters(camera, cameraSettings);
        Camera.Size size = getCurrentPreviewSize();
        callbackBuffer = new byte[size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
    }

    public int getDecoderAttemptsPerAFCycle() {
        return cameraSettings.decoderAttemptsPerAFCycle;
    }

    /** rotation is the display's Surface.ROTATION_* value. */
    public void adjustCameraDisplayOrientation(int rotation) {
        if (camera == null) {
            return;
        }
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** The last frame given to the decoder. */
    public void setLastImage(byte[] image, int width, int height) {
        lastImage = image;
        lastImageWidth = width;
        lastImageHeight = height;
    }

    /** The next preview frame goes to handler as message what: arg1 width, arg2 height, obj the bytes. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
    }

    public boolean isFocusing() {
        return focusing;
    }

    public void resetFocusing() {
        focusing = false;
    }

    /** Starts an autofocus; focusing stays true until the camera reports it done. */
    public void focus() {
        if (camera == null) {
            return;
        }
        focusing = true;
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    focusing = false;
                }
            });
        } catch (RuntimeException e) {
            focusing = false;
        }
    }
}
