/*
 * Shows the camera preview on a SurfaceView and feeds each preview frame to the barcode decoder
 * and to the plugins. The constructor opens the camera through ScanCameraRegistry and registers
 * for surface events. surfaceCreated then starts the preview and installs one reusable callback
 * buffer. surfaceDestroyed or stopScanning tears everything down and sets barcodeManager to null.
 * onPreviewFrame passes the grey plane of each frame to decodeImage, which reports results or
 * failure to PluginManager and paces autofocus. The previewing flag, set on start and cleared on
 * stop, controls both frame handling and the re-queuing of the buffer.
 */
package com.honeywell.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.honeywell.ToastUtil;
import com.honeywell.log.Logger;
import com.honeywell.barcode.DecodeManager;
import com.honeywell.barcode.DecodeResult;
import com.honeywell.plugins.PluginManager;

import java.nio.ByteBuffer;

public class CameraPreviewLayer extends SurfaceView implements Camera.PictureCallback, SurfaceHolder.Callback {
    /**
     * Counts decodes since the last autofocus request; autoFocusCycle resets it to 0 after
     * getDecoderAttemptsPerAFCycle decodes.
     */
    private int autoFocusAttempts = 0;
    private ScanCameraRegistry barcodeManager = null;
    private DecodeManager decodeManager = null;
    private Context context = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Read by onPreviewFrame: while false, frames are only counted as skipped and the buffer is
     * not re-queued.
     */
    private Boolean previewing = false;
    /**
     * Counts frames ignored because previewing was false or data was null; good frames never reset
     * it, only the toast does.
     */
    private int frameSkipCount = 0;

    public CameraPreviewLayer(Context context) {
        super(context);
        this.context = context;
        initScanner();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // After a surfaceDestroyed, stopScanner has set barcodeManager to null, so a recreated
        // surface reopens the camera before beginPreview uses it.
        if (barcodeManager == null) {
            initScanner();
        }

        surfaceHolder = holder;
        beginPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.trace();

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Aligns the camera output with the display's current rotation each time the surface
        // geometry changes.
        barcodeManager.adjustCameraDisplayOrientation(manager.getDefaultDisplay().getRotation());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopScanner();
    }

    public void startScanning() {
        initScanner();
        beginPreview();
    }

    /**
     * Re-queues the buffer and installs the callback before restarting, because with
     * setPreviewCallbackWithBuffer frames are delivered only into queued buffers.
     */
    public void startScanningPreview() {
        if (barcodeManager != null) {
            barcodeManager.getCamera().addCallbackBuffer(barcodeManager.callbackBuffer);
            barcodeManager.getCamera().setPreviewCallbackWithBuffer(previewCallback);
            barcodeManager.startPreview();
        }
    }

    public void stopScanningPreview() {
        if (barcodeManager != null) {
            barcodeManager.stopPreview();
        }
    }

    public void stopScanning() {
        stopScanner();
    }

    private void initScanner() {
        Logger.trace();
        try {
            barcodeManager = ScanCameraRegistry.getBarcodeManager();
            decodeManager = DecodeManager.getInstance(context);
            SurfaceHolder holder = getHolder();
            // The camera is opened here, but it is attached to a surface only later, in
            // beginPreview, once surfaceCreated has stored the holder.
            barcodeManager.openDriver(holder, "0");
            holder.addCallback(this);
            // Older Android versions require push buffers for a camera preview surface.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void beginPreview() {
        Logger.trace();
        try {
            // Plugins start and the frame callback is installed only if the preview really
            // started; on failure, no frames are delivered.
            if (startPreviewOn(surfaceHolder).booleanValue()) {
                PluginManager.startPlugins();
                barcodeManager.getCamera().addCallbackBuffer(barcodeManager.callbackBuffer);
                barcodeManager.getCamera().setPreviewCallbackWithBuffer(previewCallback);
                barcodeManager.getCamera().addCallbackBuffer(barcodeManager.callbackBuffer);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void stopScanner() {
        Logger.trace();
        try {
            PluginManager.stopPlugins();
            if (barcodeManager != null) {
                // On one device model the explicit stopPreview is skipped. Clearing previewing
                // still makes any frames that arrive late get ignored.
                if (!android.os.Build.MODEL.equals("C771")) {
                    barcodeManager.getCamera().stopPreview();
                }
                previewing = false;
                // The camera is closed and the registry instance destroyed before the reference is
                // dropped, so the next initScanner gets a fresh manager.
                barcodeManager.closeDriver();
                barcodeManager.destroyInstance();
                barcodeManager = null;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onPictureTaken(byte[] data, Camera camera) {
        // Picture bytes are decoded by BitmapFactory into a Bitmap. The loop below assumes 4 bytes
        // per pixel in that Bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] pixels = byteBuffer.array();
        byte[] grey = new byte[bitmap.getWidth() * bitmap.getHeight()];
        // take one channel of every 4-byte pixel as the grey value
        int y = 2;
        // Pixel i reads byte 4*i+2, so grey[0]=pixels[2] and grey[1]=pixels[6].
        for (int i = 0; i < grey.length; i++) {
            grey[i] = pixels[y];
            y += 4;
        }

        decodeImage(grey, bitmap.getWidth(), bitmap.getHeight());
        // Taking a picture stops the camera preview, so it is restarted here so that the frame
        // callbacks resume.
        camera.startPreview();
    }

    private Boolean startPreviewOn(SurfaceHolder holder) {
        Logger.trace();
        try {
            // Set before the camera starts, so the first delivered frame already passes the check
            // in onPreviewFrame.
            previewing = true;
            barcodeManager.setDefaultSettings();

            barcodeManager.getCamera().setErrorCallback(errorCallback);
            barcodeManager.getCamera().setPreviewDisplay(holder);
            barcodeManager.getCamera().startPreview();
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            try {
                if (previewing && data != null) {
                    Camera.Size cameraSize = barcodeManager.getCamera().getParameters().getPreviewSize();
                    final int horizontalSize = cameraSize.width;
                    final int verticalSize = cameraSize.height;

                    // The buffer must exceed width*height bytes. At 640x480, any frame of 307200
                    // bytes or fewer is rejected with a toast and no decode.
                    if (data.length <= horizontalSize * verticalSize) {
                        String error = "Preview Size Is Not Valid!\r\n" + "The set preview size is " + horizontalSize + "x"
                                + verticalSize + "\r\nThe image returned is " + data.length + "bytes but should be at least "
                                + horizontalSize * verticalSize;

                        ToastUtil.showDefaultToast(context, error, 1);
                        return;
                    }
                    final byte[] greyBytes = new byte[horizontalSize * verticalSize];
                    // Only the first width*height bytes, one byte per pixel, go to the decoder,
                    // while plugins below receive the full buffer.
                    System.arraycopy(data, 0, greyBytes, 0, horizontalSize * verticalSize);
                    decodeImage(greyBytes, horizontalSize, verticalSize);
                    PluginManager.onImage(data, horizontalSize, verticalSize);
                } else {
                    // With the counter counting up to 31, every 32nd skipped frame raises a toast
                    // and restarts the count.
                    if (frameSkipCount > 30) {
                        ToastUtil.showDefaultToast(context, "极速扫相机数据不存在:" + (data == null), 1);
                        frameSkipCount = 0;
                    } else {
                        frameSkipCount++;
                    }
                }

                // The single buffer is handed back after each frame. Without this, no further
                // preview frames would arrive.
                if (previewing) {
                    barcodeManager.getCamera().addCallbackBuffer(barcodeManager.callbackBuffer);
                }
            } catch (Exception e) {
                Logger.e(e);
                ToastUtil.showDefaultToast(context, "相机数据异常:" + e.getMessage(), 1);
            }
        }
    };

    Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            Logger.e("ERROR: " + error);
            // Every error is logged, but only a dead camera service is shown to the user.
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                ToastUtil.showDefaultToast(context, "相机异常：" + error, 1);
            }
        }
    };

    /**
     * With 5 attempts per cycle: call 1 requests autofocus (count 1), calls 2–5 raise the count to
     * 5 and reset it to 0, and call 6 focuses again. The flag passed in does not change the
     * outcome.
     */
    private void autoFocusCycle(boolean success) {
        try {
            if (autoFocusAttempts == 0) {
                autoFocusAttempts++;
                barcodeManager.getCamera().autoFocus(null);
            } else {
                autoFocusAttempts++;
                if (autoFocusAttempts >= this.barcodeManager.getDecoderAttemptsPerAFCycle()) {
                    autoFocusAttempts = 0;
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Synchronized because preview frames and taken pictures can both decode, and they share
     * barcodeManager's last image.
     */
    private synchronized void decodeImage(byte[] image, int horizontalSize, int verticalSize) {
        try {
            barcodeManager.setLastImage(image, horizontalSize, verticalSize);

            DecodeResult[] results = this.decodeManager.decode(image, horizontalSize, verticalSize);
            if (results.length > 0) {
                PluginManager.onDecode(results);
                autoFocusCycle(true);
            } else {
                PluginManager.onDecodeFailed();
                autoFocusCycle(false);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
