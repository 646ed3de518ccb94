/*
 * Draws an open 270-degree arc whose start angle a repeating ValueAnimator sweeps from 0 to 360
 * once a second. Each animator update stores the angle and invalidates the view, and onDraw reads
 * that angle back. Only one animator is live at a time: startAnimation cancels any earlier one
 * first, and detaching from the window cancels it as well.
 */
package com.syvetra.microbusiness.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

/**
 * A loading ring: an arc that turns while startAnimation() runs, until endAnimation().
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Degrees from 0 to 360, written on each animator frame and read by onDraw; after endAnimation
     * it keeps its last value, so a later draw shows the arc where it stopped.
     */
    private float startAngle;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 3dp converted to pixels for this screen, e.g. 9px at a density of 3.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        paint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
    }

    public void startAnimation() {
        // Cancelling first keeps repeated calls from stacking two animators that would both write
        // startAngle and invalidate.
        endAnimation();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        // Infinite repeats with a linear interpolator give a steady spin with no easing at the
        // wrap from 360 back to 0.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void endAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes a second endAnimation call do nothing.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval's
        // edge, inside the view; with a 9px stroke on a 100px view the oval spans 9 to 91.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // useCenter false draws an open arc rather than a pie slice; the angle is measured
        // clockwise from the 3 o'clock position.
        canvas.drawArc(bounds, startAngle, 270, false, paint);
    }
}
