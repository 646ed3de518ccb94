/*
 * Draws one line of text in the gray_1 colour at 16sp, centred when it fits the view's width and
 * otherwise scrolled leftwards in an endless loop. Each onDraw measures the text and, when it
 * overflows, draws it shifted by scrollOffset and calls start(). That method's ValueAnimator moves
 * scrollOffset from 0 to the text width and redraws on every frame. setText and detaching cancel
 * the animator, and the next overflowing draw creates a fresh one.
 */
package com.syvetra.microbusiness.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

/**
 * 跑马灯
 */

public class PaperHorseView extends View {

    public PaperHorseView(Context context) {
        this(context, null);
    }

    public PaperHorseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperHorseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(ContextCompat.getColor(context, R.color.gray_1));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    private String text = "";

    public void setText(String text) {
        this.text = text;
        // The next draw starts a scroll over the new text's width, if it still overflows.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    private int viewWidth, viewHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    private ValueAnimator animator;
    private float scrollOffset = 0;
    private Rect textBounds = new Rect();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textWidth;
    private int textHeight;

    public void start(long duration) {
        // Text that fits never scrolls. textWidth is only set in onDraw, so before the first draw
        // it is 0 and this returns; onDraw calls start() itself once it finds overflow.
        if (textWidth <= viewWidth) {
            return;
        }

        // onDraw calls this on every frame of the scroll, so a running animator is left alone
        // rather than restarted.
        if (animator == null || !animator.isRunning()) {
            // Going up to the full text width lets the text slide completely off the left edge
            // before each repeat jumps it back to 0.
            animator = ValueAnimator.ofFloat(0, textWidth);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollOffset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setRepeatCount(ValueAnimator.INFINITE);

            animator.start();
        }

    }

    public void start() {
        start(3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        paint.getTextBounds(text, 0, text.length(), textBounds);

        textWidth = textBounds.width();
        textHeight = textBounds.height();

        if (textWidth <= viewWidth) {
            // The baseline uses integer division: height 48 and text height 16 give 32, which
            // centres the measured bounds vertically.
            canvas.drawText(text, (viewWidth - textWidth) / 2, (viewHeight + textHeight) / 2, paint);
        } else {
            canvas.save();
            // Shifting the canvas left by the offset moves the text while it is still drawn at x
            // 0.
            canvas.translate(-scrollOffset, 0);
            canvas.drawText(text, 0, (viewHeight + textHeight) / 2, paint);
            canvas.restore();

            start();
        }


    }
}
