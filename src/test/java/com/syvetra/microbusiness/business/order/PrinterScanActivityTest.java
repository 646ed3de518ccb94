/*
 * Runs PrinterScanActivity against a Robolectric camera. open() grants the camera permission,
 * builds the screen and fires the preview surface's callbacks. cameraShows() then feeds a
 * synthetic NV21 preview frame, blank or carrying a QR code, to the camera held by
 * ScanCameraRegistry's barcode manager. The tests wait for what the decoded text leads to: signing
 * with a courier, confirming a login code on the server, a toast for an unknown code, or closing
 * when the permission is refused. Each test stores its controller in a field so the @After method
 * can destroy the screen.
 */
package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.modules.orderscan.KBScanOrderView;
import com.common.nativepackage.modules.scan.camera.CameraPreview1;
import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.auth.SignWithCourierActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PrinterScanActivityTest extends AppTest {

    /** The courier branch, with its hand-on to the sign page recorded. */
    public static class CourierScan extends PrinterScanActivity {
        /**
         * Set only by the override below, so it stays null until a code is decoded on the courier
         * branch.
         */
        String phone;

        @Override
        protected void signWithCourier(String phone) {
            this.phone = phone;
            // Calling super keeps the real hand-on, so the started SignWithCourierActivity and the
            // finishing screen can be checked as well.
            super.signWithCourier(phone);
        }
    }

    /**
     * Set by open() or directly by a test; closeScreen() destroys whatever it holds, so every test
     * has to assign it.
     */
    private ActivityController<? extends PrinterScanActivity> controller;

    @After
    public void closeScreen() {
        // the screen's onDestroy releases the camera and ends the decode thread
        controller.destroy();
    }

    private <T extends PrinterScanActivity> T open(Class<T> screen, Intent intent) {
        // The permission is granted before setup so the screen can open the camera without asking;
        // refusedCameraClosesTheScreen skips this and sees the request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        controller = opened;
        T activity = opened.get();
        // the device creates the preview's surface
        CameraPreview1 preview = ((KBScanOrderView) activity.findViewById(R.id.scan_view)).getCameraPreview();
        // Robolectric's SurfaceView keeps a fake holder. Calling each registered surfaceCreated
        // and then emitting a 720x1280 change plays the device's part, after which the preview
        // runs, as the first test checks.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, 720, 1280);
        return activity;
    }

    /** A preview frame (NV21) from the camera, showing a QR code of text, or nothing for null. */
    private static void cameraShows(String text) throws Exception {
        Camera camera = ScanCameraRegistry.getBarcodeManager().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 stores a full-size luma plane followed by interleaved chroma at half that size,
        // hence width*height*3/2 bytes; a 640x480 preview, for example, needs 307200 + 153600 =
        // 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 255 is white and chroma 128 is neutral, so with no text the frame is a plain white
        // picture.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (text != null) {
            // The code takes three quarters of the shorter side and is centred; for 640x480 that
            // gives side 360, left 140 and top 60.
            int side = Math.min(size.width, size.height) * 3 / 4;
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (qr.get(x, y)) {
                        // Only the luma byte of each dark module is set to 0 (black), and pixel
                        // (x, y) lives at y*width + x in the row-major plane.
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        // Delivers the frame to the preview callback the scanner registered on the camera, as a
        // real camera would.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void courierCodeFromTheCameraGoesToSigning() throws Exception {
        loggedIn();
        CourierScan activity = open(CourierScan.class, new Intent());
        assertTrue(shadowOf(ScanCameraRegistry.getBarcodeManager().getCamera()).isPreviewing());
        cameraShows(null);
        // Waiting for the autofocus request ensures the blank frame was handled before the next
        // frame is fed.
        waitFor(() -> shadowOf(ScanCameraRegistry.getBarcodeManager().getCamera()).hasRequestedAutoFocus());
        assertNull(activity.phone);
        // a frame without a code asks for the next one, which holds the courier's code
        cameraShows("13900002222");
        waitFor(() -> activity.phone != null);
        assertEquals("13900002222", activity.phone);
        // After handing the phone on, the scan screen finishes itself.
        assertTrue(activity.isFinishing());
        Intent signing = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignWithCourierActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals("13900002222", signing.getStringExtra("phone"));
    }

    @Test
    public void homeScanConfirmsTheWebLogin() throws Exception {
        loggedIn();
        // isScanLogin true with isScanQR false selects the login-confirming branch.
        PrinterScanActivity activity = open(PrinterScanActivity.class, new Intent().putExtra("isScanQR", false).putExtra("isScanLogin", true));
        cameraShows("weblogin-5f3a9c");
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The first login code on the server should now be confirmed and bound to the mobile the
        // tests expect for the logged-in user.
        JSONObject code = server.list("login_codes").getJSONObject(0);
        assertEquals("confirmed", code.getString("status"));
        assertEquals("13800001111", code.getString("mobile"));
    }

    @Test
    public void unknownLoginCodeIsToldAndScanningGoesOn() throws Exception {
        loggedIn();
        PrinterScanActivity activity = open(PrinterScanActivity.class, new Intent().putExtra("isScanLogin", true));
        cameraShows("weblogin-000000");
        // An unknown code only brings a toast; the screen stays open and keeps scanning, so a
        // second frame can still be decoded.
        waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        cameraShows("weblogin-5f3a9c");
        waitFor(activity::isFinishing);
        // Both codes went through the same scanLogin path, so the server saw it exactly twice.
        assertEquals(2, server.calls.stream().filter("vhome/user/scanLogin"::equals).count());
    }

    @Test
    public void refusedCameraClosesTheScreen() {
        loggedIn();
        // No permission is granted here, so setup makes the screen request CAMERA and no camera
        // gets opened.
        controller = Robolectric.buildActivity(PrinterScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterScanActivity.class)).setup();
        PrinterScanActivity activity = controller.get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ScanCameraRegistry.getBarcodeManager().getCamera());
        // Request code 1001 comes back with -1, which is PackageManager.PERMISSION_DENIED; the
        // screen answers by showing a toast and finishing.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        waitFor(activity::isFinishing);
        assertEquals("相机未授予，将会导致某些功能无法正常使用,请到手机设置中打开。", ShadowToast.getTextOfLatestToast());
    }
}
