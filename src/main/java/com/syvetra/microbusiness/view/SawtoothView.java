/*
 * Paints a white strip whose bottom edge is cut into a row of triangular notches, each as wide as
 * the view is tall, leaving white teeth between them. onSizeChanged works out how many notches
 * span the width. onDraw fills an offscreen layer white and erases one triangle per step with
 * DST_OUT.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SawtoothView extends View {
    public SawtoothView(Context context) {
        this(context, null);
    }

    public SawtoothView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SawtoothView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    private Paint paint;

    private int viewWidth, viewHeight;
    private int segmentCount;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // viewWidth / viewHeight is integer division, done before the float multiply, so width 100
        // and height 30 give 3; the loop draws one extra triangle to cover the remainder.
        segmentCount = (int) Math.ceil(viewWidth / viewHeight * 1.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The separate layer keeps DST_OUT to this view's own pixels, so erasing leaves
        // transparent holes over whatever lies behind.
        int count = canvas.saveLayer(new RectF(0, 0, viewWidth, viewHeight), paint, Canvas.ALL_SAVE_FLAG);

        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);

        // 用 DST_OUT 从白色矩形中挖出锯齿
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        for (int i = 0; i < segmentCount + 1; i++) {
            Path path = new Path();

            path.moveTo(viewHeight * i, viewHeight);
            // The apex sits sqrt(h*h/3) right of each base's left end, with integer division
            // inside: height 30 gives sqrt(300), about 17.3.
            path.lineTo((float) (viewHeight * i + Math.sqrt(viewHeight * viewHeight / 3)), 0);
            path.lineTo(viewHeight * (i + 1), viewHeight);
            path.close();

            canvas.drawPath(path, paint);
        }

        // The paint is reused on the next draw, so without clearing the mode the white fill would
        // itself erase.
        paint.setXfermode(null);

        canvas.restoreToCount(count);
    }
}
