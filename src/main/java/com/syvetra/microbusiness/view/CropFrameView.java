/*
 * Holds one crop rectangle as fractions of the view's size and draws it scaled to the current
 * width and height, with dots at its bottom-right and top-right corners. Touch handling is a small
 * state machine. ACTION_DOWN picks a mode from where the finger lands, testing the corner dots
 * before the frame's body, and ACTION_MOVE applies the finger's movement converted to fractions.
 * ACTION_UP ends the gesture, removes the view from its parent when a remove tap also ends on its
 * dot, and notifies the listener. getCropFraction returns a copy, so callers cannot change the
 * frame through it.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One crop frame over an image, as big as the image: drag inside it to move it, drag its bottom
 * right corner to size it, tap the circle at its top right corner to remove it. The frame is kept
 * as fractions of the view, so it maps onto the bitmap at any scale.
 */
public class CropFrameView extends View {

    public interface OnCropChangedListener {
        void onCropChanged();
    }

    /**
     * Gesture mode, chosen on ACTION_DOWN and kept until ACTION_UP.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, REMOVE = 3;
    /**
     * Smallest width and height as a fraction, so resizing can never collapse or invert the frame.
     */
    private static final float MIN = 0.05f;

    /**
     * Fractions of the view; the clamps in onTouchEvent keep 0 <= left < right <= 1, and the same
     * for top and bottom.
     */
    private final RectF crop = new RectF(0.1f, 0.3f, 0.9f, 0.5f);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16dp in pixels: the half-size of each dot's square hit area, and twice the drawn dot radius.
     */
    private final float touchSlop;
    private OnCropChangedListener listener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public CropFrameView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 16 * density;
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * density);
        frame.setColor(Color.parseColor("#FF6A3C"));
        handle.setColor(Color.parseColor("#FF6A3C"));
    }

    public void setOnCropChangedListener(OnCropChangedListener listener) {
        this.listener = listener;
    }

    /** The frame as fractions (0..1) of the image's width and height. */
    public RectF getCropFraction() {
        return new RectF(crop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = crop.left * getWidth(), t = crop.top * getHeight(), r = crop.right * getWidth(), b = crop.bottom * getHeight();
        canvas.drawRect(l, t, r, b, frame);
        // Dots mark only the resize corner (bottom right) and the remove corner (top right).
        canvas.drawCircle(r, b, touchSlop / 2, handle);
        canvas.drawCircle(r, t, touchSlop / 2, handle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // At least 1 pixel, so the divisions below never divide by zero before layout.
        float w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The remove dot is tested before the resize dot; on a frame short enough for
                // their hit squares to overlap, remove wins.
                if (near(x, y, crop.right * w, crop.top * h)) {
                    mode = REMOVE;
                } else if (near(x, y, crop.right * w, crop.bottom * h)) {
                    mode = RESIZE;
                } else if (crop.contains(x / w, y / h)) {
                    mode = MOVE;
                } else {
                    // A touch outside the frame and its dots is left unconsumed, so other views
                    // can take it.
                    return false;
                }
                lastX = x;
                lastY = y;
                // Stops a scrolling parent from intercepting the rest of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement since the last event as a fraction: 30px on a 600px-wide view is 0.05.
                float dx = (x - lastX) / w, dy = (y - lastY) / h;
                if (mode == MOVE) {
                    // The offset is clamped so the whole frame stays within 0..1 and keeps its
                    // size; with left at 0.1, a dx of -0.3 becomes -0.1 and the frame stops at the
                    // edge.
                    dx = Math.max(-crop.left, Math.min(1 - crop.right, dx));
                    dy = Math.max(-crop.top, Math.min(1 - crop.bottom, dy));
                    crop.offset(dx, dy);
                } else if (mode == RESIZE) {
                    // right stays between left + MIN and 1; with left at 0.1, a drag that would
                    // take right to 0.12 leaves it at 0.15.
                    crop.right = Math.max(crop.left + MIN, Math.min(1, crop.right + dx));
                    crop.bottom = Math.max(crop.top + MIN, Math.min(1, crop.bottom + dy));
                }
                // The finger's new position is stored even when the step was clamped, so a drag
                // past an edge is not replayed when the finger turns back.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Removal needs the finger to lift while still on the top-right dot, so sliding
                // off that dot cancels it.
                if (mode == REMOVE && near(x, y, crop.right * w, crop.top * h) && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                mode = NONE;
                // The listener hears every ended gesture, including a removal and a drag that
                // moved nothing.
                if (listener != null) {
                    listener.onCropChanged();
                }
                return true;
            default:
                // Other actions are consumed only while a gesture is active.
                return mode != NONE;
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // A square hit test: each axis must be within touchSlop of the point.
        return Math.abs(x - px) <= touchSlop && Math.abs(y - py) <= touchSlop;
    }
}
