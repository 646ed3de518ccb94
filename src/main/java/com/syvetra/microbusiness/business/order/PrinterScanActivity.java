/*
 * Opens the camera once the CAMERA permission is granted, feeds preview frames to ScanHandler1 and
 * routes each decoded text by the isScanLogin extra. Results arrive through returnRecogedData or
 * handleResult, and both go to onScanned. A frame without a code comes in through error, which
 * restarts the preview so the next frame is tried. scanHandler exists only after startScan
 * succeeds, so each use checks it for null, and onDestroy quits it and releases the camera
 * registry.
 */
package com.syvetra.microbusiness.business.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.modules.orderscan.KBScanOrderView;
import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.common.nativepackage.modules.scan.handler.ScanHandler1;
import com.common.nativepackage.modules.scan.handler.ScanResultListener;
import com.common.nativepackage.modules.scan.recog.RecogResultReceiver;
import com.google.zxing.Result;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.auth.SignWithCourierActivity;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.PermissionManager2;

/**
 * The scan screen: decodes the camera's preview frames until a code is read. With "isScanLogin"
 * the code logs the user in on the web page that shows it; otherwise it is a courier's code (the
 * courier's phone), to sign with that courier.
 */
public class PrinterScanActivity extends RxRetrofitBaseActivity implements RecogResultReceiver, ScanResultListener {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1001;

    private KBScanOrderView scanView;
    private ScanHandler1 scanHandler;
    private boolean isScanLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the screen is already finishing after super.onCreate, nothing is set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_printer_scan);
        isScanLogin = getIntent().getBooleanExtra("isScanLogin", false);
        ((TextView) findViewById(R.id.tv_title_desc)).setText(isScanLogin ? "扫码登录" : "扫一扫");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        scanView = findViewById(R.id.scan_view);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            // Scanning then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // Only the first result is checked because CAMERA is the only permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            PermissionManager2.getInstance().handlerResout(this, permissions, grantResults, requestCode);
            // After PermissionManager2 handles the denial, the screen closes, since there is
            // nothing to scan without the camera.
            finish();
        }
    }

    private void startScan() {
        try {
            // The camera driver opens first; if that throws, the screen shows a toast and closes
            // without creating a handler.
            ScanCameraRegistry.getBarcodeManager().openDriver(null, "0");
        } catch (Exception e) {
            showToast("无法打开相机");
            finish();
            return;
        }
        // Built only once the driver is open; this activity serves as both the result listener and
        // the recognition receiver.
        scanHandler = new ScanHandler1(this, this, scanView.getCameraPreview(), null);
        scanHandler.restartPreviewAndPic();
    }

    @Override
    protected void onDestroy() {
        if (scanHandler != null) {
            // The handler is stopped before the camera registry is destroyed.
            scanHandler.quitSynchronously();
            scanHandler = null;
        }
        ScanCameraRegistry.destroyInstance();
        super.onDestroy();
    }

    @Override
    public Handler getHandler() {
        // Null before startScan succeeds and after onDestroy.
        return scanHandler;
    }

    @Override
    public void returnRecogedData(Object result, Bitmap bitmap) {
        // Only a zxing Result is read; any other result object is dropped.
        if (result instanceof Result) {
            onScanned(((Result) result).getText());
        }
    }

    @Override
    public void handleResult(Result result, byte[] data, Bitmap bitmap) {
        onScanned(result.getText());
    }

    /** No code in that frame: decode the next one. */
    @Override
    public void error(byte[] data, String message, int width, int height, Bitmap bitmap) {
        if (scanHandler != null) {
            scanHandler.restartPreviewAndPic();
        }
    }

    private void onScanned(String text) {
        if (isScanLogin) {
            scanLogin(text);
        } else {
            signWithCourier(text);
        }
    }

    /** A code the server does not know is told and the scan goes on. */
    private void scanLogin(String code) {
        showProgressDialog("登录中...");
        // On success the toast is shown and the screen closes.
        compositeSubscription.add(new OrderApi().scanLogin(code).subscribe(newSubscriber((JSONObject data) -> {
            showToast("登录成功");
            finish();
        }, e -> {
            showToast(e.getMessage());
            // The preview restarts after a failed login, so another code can be scanned without
            // leaving the screen.
            if (scanHandler != null) {
                scanHandler.restartPreviewAndPic();
            }
        })));
    }

    /**
     * A courier's code holds the courier's phone: the signing goes on in SignWithCourierActivity,
     * started with it as "phone".
     */
    protected void signWithCourier(String phone) {
        // The scanned text is passed on as it is, and this screen closes.
        startActivity(new Intent(context, SignWithCourierActivity.class).putExtra("phone", phone));
        finish();
    }
}
