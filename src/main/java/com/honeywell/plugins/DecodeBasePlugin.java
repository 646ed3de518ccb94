/*
 * Provides an abstract base for plugin overlays that draws a centered aimer and a hint line near
 * the bottom of the view. It also holds the switches for sound, flash, aimer and hint. The sizes
 * of the aimer and text come from the view width and are recomputed on each size change and each
 * draw. onDraw calls invalidate, so drawing repeats continuously. When enabled, onFrame samples
 * the bottom rows of each camera frame and switches the hint colour between white and black for
 * contrast. A fling near the right edge sets swipeForward.
 */
package com.honeywell.plugins;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.honeywell.log.Logger;
import com.honeywell.barcode.DecodeResult;
import com.honeywell.barcode.ScannerHelper;

public abstract class DecodeBasePlugin extends SwiftPlugin implements GestureDetector.OnGestureListener {
    /**
     * Center of the view, set in updateLayout. onDraw uses it to place the aimer and the hint, and
     * onFling uses it as half the view width.
     */
    private int centerX;
    private int centerY;
    private ScannerHelper scanner;
    private int aimerSize;
    private Context context = null;

    private Paint smallTextPaint;
    private Paint textPaint;
    private Paint shadowPaint;
    private Paint aimerPaint;
    private Paint aimerOutlinePaint;

    protected boolean aimerEnabled;
    protected boolean soundEnabled;
    protected boolean flashEnabled;

    protected boolean autoContrastText;
    protected boolean settingsBarEnabled;
    protected boolean swipeForward;
    protected String hintText;
    protected boolean aimerHidden;
    protected boolean hintHidden;

    public DecodeBasePlugin(Context context) {
        super(context);
        try {
            this.context = context;
            aimerPaint = new Paint();
            aimerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // These defaults are assigned in the constructor, so subclasses can override them
            // through the setters before the first draw.
            aimerPaint.setColor(Color.argb(255, 238, 49, 36));
            aimerPaint.setStrokeWidth(2);

            aimerOutlinePaint = new Paint();
            aimerOutlinePaint.setStyle(Paint.Style.STROKE);
            aimerOutlinePaint.setColor(Color.argb(185, 40, 40, 40));
            aimerOutlinePaint.setStrokeWidth(6);

            smallTextPaint = new Paint();
            smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            smallTextPaint.setColor(Color.WHITE);
            smallTextPaint.setStrokeWidth(1);
            smallTextPaint.setTextSize(45);
            smallTextPaint.setShadowLayer(2, 2, 2, Color.BLACK);

            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setStrokeWidth(2);
            textPaint.setTextSize(35);
            textPaint.setShadowLayer(2, 2, 2, Color.BLACK);

            shadowPaint = new Paint();
            shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            shadowPaint.setColor(Color.GRAY);
            shadowPaint.setAlpha(75);
            shadowPaint.setShadowLayer(6, -6, 0, Color.BLACK);

            // flashEnabled only takes effect in initPlugin, so enableFlash must be called before
            // the plugin is initialised.
            aimerEnabled = true;
            soundEnabled = true;
            flashEnabled = false;

            autoContrastText = false;
            settingsBarEnabled = false;
            swipeForward = false;
            hintText = "Place barcode completely inside viewfinder";
            aimerHidden = false;
            hintHidden = false;
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    // public function
    public void setAimerColor(int color) {
        aimerPaint.setColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setText(String text) {
        hintText = text;
    }

    public void enableAutoContrastText(boolean enable) {
        autoContrastText = enable;
    }

    public void enableAimer(boolean enable) {
        aimerEnabled = enable;
    }

    public void enableSound(boolean enable) {
        soundEnabled = enable;
    }

    public void enableFlash(boolean enable) {
        flashEnabled = enable;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void enableSettingsBar(boolean enable) {
        settingsBarEnabled = enable;
    }

    public void setAccentColor(int color) {
    }

    protected void setAimerHidden(boolean hidden) {
        aimerHidden = hidden;
    }

    protected void setHintHidden(boolean hidden) {
        hintHidden = hidden;
    }

    // initialising functions
    @Override
    protected void initPlugin() {
        try {
            // The ScannerHelper is fetched here, not in the constructor, so the flash toggle runs
            // only once the plugin is being initialised.
            super.initPlugin();
            scanner = ScannerHelper.getInstance(context);
            if (flashEnabled) {
                scanner.toggleFlash(true);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
    // drawing functions

    @Override
    protected void onFrame(byte[] frame, int width, int height) {
        try {
            super.onFrame(frame, width, height);
            // enable dynamic text colouring to the view finder text if the background is considered  to be light coloured
            if (autoContrastText) {
                // The current size of textPaint, set by updateLayout as min(width/25, 43), picks
                // how many bottom rows are sampled. With a view 1080 wide, the size is 43, so a
                // 640x480 frame starts at 640*437 = 279680 and sums 27520 bytes.
                int sum = 0;
                // Starts at the row that lies textSize rows above the bottom and ends with the
                // luminance plane. Example: at 640x480 with text size 35, this is offset
                // 640*445 = 284800.
                int start = (int) (width * (height - textPaint.getTextSize()));
                for (int y = start; y < width * height; y++) {
                    // Java bytes are signed, so each is read as 0..255.
                    sum += frame[y] & 0xFF;
                }
                // White is chosen only on a dark background: a mean brightness of those rows
                // below 128.
                if ((sum / (width * height - start)) < 128.0f) {
                    textPaint.setColor(Color.WHITE);
                } else {
                    textPaint.setColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onDecoded(DecodeResult[] results) {
        super.onDecoded(results);
    }

    /**
     * Plays the beep only while sound is enabled, so callers do not need to check it themselves.
     */
    protected void playBeep() {
        if (isSoundEnabled()) {
            PluginUtils.beep(context);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Layout is recomputed on every draw, not only in onSizeChanged, because the
            // orientation affects aimerSize.
            updateLayout(getWidth(), getHeight());

            if (aimerEnabled && aimerHidden == false) {
                PluginUtils.drawAimer(canvas, centerX, centerY, aimerSize, aimerPaint);
            }

            if (hintText.length() > 0 && hintHidden == false) {
                int width = (int) textPaint.measureText(hintText);
                // The hint is centered on centerX, with its baseline one text height above the
                // bottom edge.
                canvas.drawText(hintText, centerX - (width / 2), getHeight() - textPaint.getTextSize(),
                        textPaint);
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        // Requests another draw straight away, so the aimer and hint keep redrawing, along with
        // any colour change made by onFrame.
        invalidate();
    }

    private void updateLayout(int width, int height) {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Example: in portrait at 1080 wide, aimerSize is 72, the text size is min(43, 43)
                // = 43, the small text size is 25, and centerX is 540. In landscape at 1920 wide,
                // aimerSize is 101 and the text size is still capped at 43.
                aimerSize = width / 15;
            } else {
                aimerSize = width / 19;
            }
            textPaint.setTextSize(Math.min(width / 25, 43));
            smallTextPaint.setTextSize(width / 42);
            centerX = width / 2;
            centerY = height / 2;
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float rawX1 = e1.getRawX();
            float rawX2 = e2.getRawX();
            // With a view 1080 wide the edge threshold is 980. A rightward swipe ending past it
            // clears swipeForward, and a leftward swipe starting past it sets it. Returning false
            // leaves the gesture unconsumed.
            if (rawX1 < rawX2 && rawX2 >= centerX * 2 - 100) {
                swipeForward = false;
            } else if (rawX1 > rawX2 && rawX1 >= centerX * 2 - 100) {
                swipeForward = true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
