/*
 * Runs ZXing decoding on its own looper thread, so preview frames are decoded off the caller's
 * thread. Callers start the thread, take its handler from getHandler, which blocks until run has
 * built it, and post frame messages to that handler. Each frame is decoded and answered to the
 * RecogResultReceiver's current handler, with the reply id chosen by the request id. A phone_quit
 * message stops the looper and ends the thread.
 */
package com.common.nativepackage.modules.scan.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.nativepackage.R;
import com.common.nativepackage.modules.scan.recog.RecogResultReceiver;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames with ZXing on its own looper. A frame comes as (what, width, height,
 * bytes); the answer goes to the receiver's handler (ScanHandler1):
 * take_pictrue gives take_pic_succeeded (obj the Result, "data" the frame) or take_pic_failed;
 * preview_continue gives phone_recog_succeeded or preview_continue_finish;
 * phone_recog_start and quick_recog_start give phone_recog_succeeded or phone_recog_failed.
 * phone_quit ends the thread.
 */
public class DecodeThread extends Thread {

    private final RecogResultReceiver recogReceiver;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Lets getHandler block until run has built the handler; without it, a caller could get null
     * before the looper starts.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(RecogResultReceiver recogReceiver, ScanResultListener resultListener, String encoding) {
        this.recogReceiver = recogReceiver;
        // The hints carry only the character set; with a null encoding the map stays empty and
        // ZXing uses its defaults.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (encoding != null) {
            hints.put(DecodeHintType.CHARACTER_SET, encoding);
        }
        reader.setHints(hints);
    }

    /** Waits until the thread's looper runs. */
    public Handler getHandler() {
        try {
            // If the wait is interrupted it ends early, and handler may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare has to come first, because a Handler made without a looper argument binds to the
        // current thread's looper.
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.phone_quit) {
                    Looper.myLooper().quit();
                } else {
                    decode(message.what, (byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(int what, byte[] frame, int width, int height) {
        Result result = null;
        try {
            // The whole frame is the crop area, and its first width*height bytes are read as
            // luminance; a 640x480 frame gives 307200 such bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // decodeWithState keeps reader state across calls, so the reader is reset after every
            // attempt, whether or not it found a code.
            reader.reset();
        }
        // The receiver's handler is read anew for each frame; while it is null, the answer is
        // dropped.
        Handler target = recogReceiver.getHandler();
        if (target == null) {
            return;
        }
        Message answer;
        if (what == R.id.take_pictrue) {
            // The frame goes back under "data" whether or not a code was found.
            answer = Message.obtain(target, result != null ? R.id.take_pic_succeeded : R.id.take_pic_failed, result);
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", frame);
            answer.setData(bundle);
        } else if (what == R.id.preview_continue) {
            answer = Message.obtain(target, result != null ? R.id.phone_recog_succeeded : R.id.preview_continue_finish, result);
        } else {
            // phone_recog_start, quick_recog_start and any other request id end up here.
            answer = Message.obtain(target, result != null ? R.id.phone_recog_succeeded : R.id.phone_recog_failed, result);
        }
        answer.sendToTarget();
    }
}
