/*
 * Draws a white bar with a thin gray line across its middle and a half-circle notch cut into each
 * end, with the notch diameter equal to the view height. onDraw paints the bar and line into an
 * offscreen layer. It then erases a half disc at each end with DST_OUT.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

/**
 * 两端挖出半圆缺口的分割线
 */

public class SpiltRoundView extends View {
    public SpiltRoundView(Context context) {
        this(context, null);
    }

    public SpiltRoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpiltRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private Paint paint;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    private int viewWidth, viewHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = canvas.saveLayer(new RectF(0, 0, viewWidth, viewHeight), paint, Canvas.ALL_SAVE_FLAG);

        // 白色背景
        paint.setColor(Color.WHITE);
        // White is set again on every draw because the line leaves the paint gray.
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray_4));
        // With the default stroke width of 0 this is a hairline; the notches later erase its ends.
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, paint);

        // 用 DST_OUT 在两端挖出半圆
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // With useCenter false, a 180 degree sweep fills between the arc and its diameter, giving
        // a half disc. This oval is centred on x 0 and sweeps from 270 to 90, the half inside the
        // view; height 20 gives radius 10.
        canvas.drawArc(new RectF(-viewHeight / 2, 0, viewHeight / 2, viewHeight), 270, 180, false, paint);
        // Centred on the right edge and swept from 90 to 270, this erases the left half.
        canvas.drawArc(new RectF(viewWidth - viewHeight / 2, 0, viewWidth + viewHeight / 2, viewHeight), 90, 180, false, paint);

        paint.setXfermode(null);

        canvas.restoreToCount(count);
    }
}
