/*
 * Coordinates camera preview frames with a background DecodeThread through Android Handler
 * messages, and hands recognition or picture results to the receiver and listener. Each restart
 * method first clears queued result messages, sets the volatile state, and asks the camera preview
 * to deliver one frame to the decode thread's handler under a request code. Results come back here
 * as messages. A failed recognition requests another frame at once, so scanning loops until a
 * success, a restart or quitSynchronously. After every message, autofocus is triggered if the
 * shared barcode manager reports it is not focusing.
 */
package com.common.nativepackage.modules.scan.handler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.nativepackage.R;
import com.common.nativepackage.modules.scan.recog.RecogResultReceiver;
import com.common.nativepackage.modules.scan.camera.CameraPreview1;
import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.google.zxing.Result;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public class ScanHandler1 extends Handler {

    private static final String TAG = ScanHandler1.class.getSimpleName();

    protected DecodeThread decodeThread;
    protected RecogResultReceiver recogReceiver;
    protected CameraPreview1 cameraPreview;
    /**
     * Volatile so that a state set on one thread is seen by others. Of the restart methods, only
     * restartPreviewAndDecode reads it, and it does nothing when the state is DONE.
     */
    protected volatile State state;
    protected ScanResultListener resultListener;
    protected String encoding;


    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public ScanHandler1(RecogResultReceiver recogReceiver, ScanResultListener resultListener,
                        CameraPreview1 cameraPreview, String encoding) {
        this.recogReceiver = recogReceiver;
        this.resultListener = resultListener;
        this.cameraPreview = cameraPreview;
        this.encoding = encoding;
        // The decode thread is started before the state is set. Starting in SUCCESS means no frame
        // is requested until one of the restart methods is called.
        startDecodeThread();

        state = State.SUCCESS;
    }

    protected void startDecodeThread() {
        decodeThread = new DecodeThread(recogReceiver, resultListener, encoding);
        decodeThread.start();
    }

    /**
     * Start of the current 3000 ms refocus window, in epoch milliseconds. It begins at 0, so the
     * first preview_continue_finish falls outside the window.
     */
    protected long lastFocusTime;

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.phone_restart_preview) {
            Log.d(TAG, "Got restart preview message");
            state = State.PREVIEW;
            cameraPreview.requestPreviewFrame(decodeThread.getHandler(), R.id.phone_recog_start);
        } else {
            if (message.what == R.id.phone_recog_succeeded) {
                Log.d(TAG, "Got decode succeeded message");
                state = State.SUCCESS;
                Bundle bundle = message.getData();

                Bitmap barcode = null;

                if (bundle != null) {
                    // The bitmap is optional and stays null when the message carries no bundle or
                    // no entry under this key.
                    barcode = bundle.getParcelable("phonenumber_bitmap");
                }

                recogReceiver.returnRecogedData(message.obj, barcode);

            } else if (message.what == R.id.phone_recog_failed) {
                state = State.PREVIEW;
                // A failed recognition asks for another frame with the same request code, which
                // keeps the decode loop running.
                cameraPreview.requestPreviewFrame(decodeThread.getHandler(), R.id.phone_recog_start);
            } else if (message.what == R.id.take_pic_succeeded) {
                state = State.SUCCESS;
                byte[] data = message.getData().getByteArray("data");
                if (resultListener != null) {
                    // message.obj must be a zxing Result or null, or the cast throws
                    // ClassCastException.
                    resultListener.handleResult((Result) message.obj, data, null);
                }
            } else if (message.what == R.id.take_pic_failed) {
                byte[] data = message.getData().getByteArray("data");
                if (resultListener != null) {
                    resultListener.error(data, null, 0, 0, null);
                }
            } else if (message.what == R.id.preview_continue_finish) {
                long currentTimeMillis = System.currentTimeMillis();
                long diff = currentTimeMillis - lastFocusTime;
                ScanCameraRegistry.getBarcodeManager().setFocusing(diff < 3000);
                // Example: with lastFocusTime 10000 and now 11500, diff is 1500, focusing is
                // marked and the window is kept. At now 13500, diff is 3500, focusing is cleared
                // and the window restarts at 13500.
                lastFocusTime = diff < 3000 ? lastFocusTime : System.currentTimeMillis();
                cameraPreview.requestPreviewFrame(decodeThread.getHandler(), R.id.preview_continue);
            }
        }
        // This runs for every message, not only the continuous-preview one, so any handled message
        // can start an autofocus.
        if (!ScanCameraRegistry.getBarcodeManager().isFocusing()) {
            ScanCameraRegistry.getBarcodeManager().focus();
        }

    }

    public void quitSynchronously() {
        // DONE is set first so that a concurrent restartPreviewAndDecode stops requesting frames.
        // The decode thread is then told to quit and joined before queued results are purged.
        state = State.DONE;

        Message quit = Message.obtain(decodeThread.getHandler(), R.id.phone_quit);
        quit.sendToTarget();
        try {
            // An interrupt is swallowed, so this may return before the decode thread has ended.
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.phone_recog_succeeded);
        removeMessages(R.id.phone_recog_failed);
    }

    synchronized public void restartPreviewAndDecode() {

        // Clearing first keeps a stale result from an earlier frame from being handled after the
        // restart.
        removeAllMessages();
        if (state != State.DONE) {
            state = State.PREVIEW;
            cameraPreview.requestPreviewFrame(decodeThread.getHandler(), R.id.phone_recog_start);
        }
    }

    synchronized public void restartPreviewAndPic() {
        removeAllMessages();

        // Unlike restartPreviewAndDecode, this ignores DONE and always moves back to PREVIEW.
        state = State.PREVIEW;
        if (ScanCameraRegistry.getBarcodeManager() != null) {
            cameraPreview.requestPreviewFrame(decodeThread.getHandler(), R.id.take_pictrue);
        }
    }

    synchronized public void continuePreview() {
        removeAllMessages();
        state = State.PREVIEW;

        if (ScanCameraRegistry.getBarcodeManager() != null) {
            cameraPreview.requestPreviewFrame(decodeThread.getHandler(), R.id.preview_continue);
        }
    }

    synchronized public void restartPreviewQuickWaybill() {
        removeAllMessages();
        state = State.PREVIEW;
        // Requests the frame through the barcode manager rather than cameraPreview, with no null
        // check on the manager.
        ScanCameraRegistry.getBarcodeManager()
                .requestPreviewFrame(decodeThread.getHandler(), R.id.quick_recog_start);
    }

    public void removeAllMessages() {
        removeMessages(R.id.phone_recog_succeeded);
        removeMessages(R.id.phone_recog_failed);
        removeMessages(R.id.take_pic_failed);
        removeMessages(R.id.take_pic_succeeded);
        removeMessages(R.id.preview_continue);
        removeMessages(R.id.preview_continue_finish);
        // Needs a non-null barcode manager; otherwise this throws before the caller's frame
        // request.
        ScanCameraRegistry.getBarcodeManager().resetFocusing();
    }

    public void setState(int state) {
        // 1 maps to PREVIEW and any other value, 0 included, maps to DONE. SUCCESS cannot be set
        // this way.
        if (1 == state) {
            this.state = State.PREVIEW;
        } else {
            this.state = State.DONE;
        }
    }
}
