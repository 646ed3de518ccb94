/*
 * Shows the camera preview owned by the barcode manager from ScanCameraRegistry on a SurfaceView.
 * surfaceCreated reads the supported preview and picture sizes and attaches this surface as the
 * preview display. The first surfaceChanged after that picks a preview size whose width is nearest
 * 800 and a picture size that matches it or has the nearest aspect ratio. It applies both along
 * with the scan settings and starts the preview when KBScanOrderView.previewEnabled is set.
 * requestPreviewFrame arms a one-shot callback and a handler, and onPreviewFrame sends one frame
 * to that handler and then clears it. surfaceDestroyed stops the preview.
 */
package com.common.nativepackage.modules.scan.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.nativepackage.modules.orderscan.KBScanOrderView;
import com.common.utils.FilePathUtils;

import java.util.List;

public class CameraPreview1
        extends SurfaceView
        implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "CameraPreviewSample";
    private static boolean debugEnabled = true;

    protected Context context;
    protected List<Camera.Size> previewSizes;
    protected List<Camera.Size> pictureSizes;
    protected Camera.Size previewSize;
    protected Camera.Size pictureSize;
    /**
     * Reset in surfaceCreated; only the first surfaceChanged after each creation, and only once
     * sizes are known, restarts the preview.
     */
    private int surfaceChangeCount = 0;
    private SurfaceHolder surfaceHolder;
    /**
     * When true, restartPreview keeps the current previewSize and pictureSize instead of choosing
     * new ones; it is set back to false once parameters have been applied.
     */
    protected boolean sizesPending = false;
    /**
     * Target for the next preview frame; cleared after one delivery, so each requestPreviewFrame
     * yields at most one message.
     */
    private Handler previewHandler;
    private int previewMessageWhat;

    public CameraPreview1(Context context) {
        super(context);
        this.context = context;

        surfaceHolder = getHolder();        // Install a SurfaceHolder.Callback so
        // we get notified when the
        // underlying surface is created and
        // destroyed.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);        // Set type of Surface and pixel format
        surfaceHolder.setFormat(PixelFormat.OPAQUE);
        FilePathUtils.writeLogs("CameraPreview1()\r\n");
    }
    
    /*
     * 注意：SurfaceView摄像头显示时序：
     * 		1、surfaceCreated()
     * 		2、surfaceChanged()
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        FilePathUtils.writeLogs("CameraPreview1() surfaceCreated()\r\n");
        surfaceChangeCount = 0;
        try {
            // If this throws, the size lists keep whatever they held before, and surfaceChanged
            // returns early while either list is null.
            Camera.Parameters cameraParameters = ScanCameraRegistry.getBarcodeManager().getCamera().getParameters();
            previewSizes = cameraParameters.getSupportedPreviewSizes();
            pictureSizes = cameraParameters.getSupportedPictureSizes();
        } catch (Exception e){
            e.printStackTrace();
        }


        try {
            // The display must be attached here, before restartPreview starts the preview from
            // surfaceChanged.
            ScanCameraRegistry.getBarcodeManager().getCamera().setPreviewDisplay(getHolder());
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        FilePathUtils.writeLogs("CameraPreview1() surfaceDestroyed()\r\n");
        try {
            stop();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A null size list leaves the counter at 0, so a later surfaceChanged can still try once
        // the sizes are available.
        if (surfaceChangeCount == 0) {
            if (previewSizes == null || pictureSizes==null)
                return;
            FilePathUtils.writeLogs("CameraPreview1() surfaceChanged()\r\n");
            surfaceChangeCount++;
        }else	{
            return;
        }
        restartPreview(width, height);
    }

    private void restartPreview(int width, int height) {
        try{
            // The preview is stopped before its size is changed, because Camera does not accept a
            // new preview size while previewing.
            ScanCameraRegistry.getBarcodeManager().stopPreview();
            if (!sizesPending) {
                // The surface width and height are only logged; the choice of size depends only on
                // the supported lists.
                Camera.Size  _previewSize =  findBestPreviewSize();
                Camera.Size _pictureSize = findMatchingPictureSize(_previewSize);

                if (debugEnabled) {
                    Log.v(TAG, "Desired Preview Size - w: " + width + ", h: "
                            + height);
                }
                previewSize = _previewSize;
                pictureSize = _pictureSize;
            }
        } catch(Exception e){
            Log.w(TAG, "Failed to start preview: " + e.getMessage());
        }

        try {
            boolean isPortrait = isPortrait();
            Camera.Parameters parameters = ScanCameraRegistry.getBarcodeManager().getCamera().getParameters();
            // configureParameters reads the previewSize and pictureSize fields; if either is null,
            // the exception lands in the catch below and triggers a retry.
            configureParameters(parameters, isPortrait);
            sizesPending = false;
            if (KBScanOrderView.previewEnabled) {
                ScanCameraRegistry.getBarcodeManager().startPreview();
                // The one-shot callback fires once on the next frame; without a handler set,
                // onPreviewFrame only logs.
                ScanCameraRegistry.getBarcodeManager().getCamera().setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to start preview: " + e.getMessage());
            // Drops the size that failed from the supported list and recurses with the sizes that
            // are left; the retry runs only while the list is not empty.
            previewSizes.remove(previewSize);
            previewSize = null;

            if (previewSizes.size() > 0) { // prevent infinite loop

                restartPreview(width, height);
            }else {
                Log.w(TAG, "Gave up starting preview");
            }
        }
    }
    

    // 选取宽度最接近 800 的预览尺寸
    protected Camera.Size findBestPreviewSize() {
        // Linear scan using strict less-than, so on ties the first listed size wins, and an empty
        // list gives null. Example: widths 640, 960 and 1280 give differences 160, 160 and 480, so
        // 640 is chosen.
        Camera.Size bestSize = null;
        double targetWidth = 800;
        double minDiff = Float.MAX_VALUE;
        for (Camera.Size size : previewSizes) {
            double width = size.width;
            if (Math.abs(targetWidth - width) < minDiff) {
                bestSize = size;
                minDiff = Math.abs(targetWidth - width);
            }
        }
        return bestSize;
    }

    /**
     * Returns an exact width and height match if one exists; otherwise it returns the size with
     * the nearest aspect ratio. Example: for preview 800x480 (1.667), the sizes 1600x1200 (1.333)
     * and 1920x1080 (1.778) differ by 0.333 and 0.111, so 1920x1080 is chosen.
     */
    protected Camera.Size findMatchingPictureSize(Camera.Size pvSize)
    {
        for (Camera.Size size : pictureSizes)
        {
            if (size.equals(pvSize))
            {
                return size;
            }
        }

        if (debugEnabled) {
            Log.v(TAG, "Same picture size not found.");
        }

        // if the preview size is not supported as a picture size
        float reqRatio = ((float) pvSize.width) / pvSize.height;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;

        for (Camera.Size size : pictureSizes)
        {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);

            if (deltaRatio < deltaRatioMin)
            {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }

    protected void configureParameters(Camera.Parameters parameters,  boolean isPortrait) {
        if (debugEnabled) {
            Log.v(TAG, "Preview Actual Size - w: " + previewSize.width + ", h: " + previewSize.height);
            Log.v(TAG, "Picture Actual Size - w: " + pictureSize.width + ", h: " + pictureSize.height);
        }

        // White balance and both sizes go in one setParameters call, and then the config manager
        // applies cameraSettings on top of them.
        parameters.setWhiteBalance("auto");
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        ScanCameraRegistry.getBarcodeManager().getCamera().setParameters(parameters);
        ScanCameraRegistry.getBarcodeManager().getConfigManager().setDesiredCameraParameters(ScanCameraRegistry.getBarcodeManager().getCamera(), ScanCameraRegistry.getBarcodeManager().cameraSettings);//设置扫描相关
        ScanCameraRegistry.getBarcodeManager().getCamera().getParameters();
    }

    /**
     * Stop camera preview.
     */
    public void stop() {
        stopPreview();
    }


    public boolean isPortrait() {
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Stop camera preview.
     */
    public void stopPreview() {
        try{
            ScanCameraRegistry.getBarcodeManager().stopPreview();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        if (frame == null || camera == null) {
            Log.w(TAG, "frame is null! skipping");
            return;
        }
        try {
            Camera theCamera = ScanCameraRegistry.getBarcodeManager().getCamera();
            // The width and height come from the camera's current parameters, not from the frame;
            // they go into arg1 and arg2, and the frame goes into obj.
            int previewWidth = theCamera.getParameters().getPreviewSize().width;
            int previewHeight = theCamera.getParameters().getPreviewSize().height;
            if (previewHandler != null) {
                // When previewFrameEnabled is false, the frame is dropped but the handler is kept;
                // because the callback is one-shot, no further frame arrives until another
                // callback is armed.
                if (KBScanOrderView.previewFrameEnabled) {
                    Message message = previewHandler.obtainMessage(previewMessageWhat,previewWidth,previewHeight, frame);
                    message.sendToTarget();
                    previewHandler = null;
                }
            } else {
                Log.d(TAG, "Got preview callback, but no handler for it");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void setPreviewHandler(Handler previewHandler, int previewMessageWhat) {
        this.previewHandler = previewHandler;
        this.previewMessageWhat = previewMessageWhat;
    }

    /**
     * Does nothing if the camera is null; otherwise it arms the callback and then stores the
     * handler and the message code that onPreviewFrame will use.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        try {
            Camera theCamera = ScanCameraRegistry.getBarcodeManager().getCamera();
            if (theCamera != null) {
                theCamera.setOneShotPreviewCallback(this);
                setPreviewHandler(handler, message);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
