package com.honeywell.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.honeywell.log.Logger;

/**
 * Sound and drawing shared by the plugins.
 */
public class PluginUtils {

    private static ToneGenerator toneGenerator;

    /** A short beep on the notification stream. */
    public static synchronized void beep(Context context) {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Logger.e(e);
        }
    }

    /** A cross of two lines, size long, centred on (cx, cy). */
    public static void drawAimer(Canvas canvas, int cx, int cy, int size, Paint paint) {
        int half = size / 2;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx, cy - half, cx, cy + half, paint);
    }
}
