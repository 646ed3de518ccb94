/*
 * Draws a vertical column of labels and reports which one the finger is over. The height is split
 * into 28 equal rows, and the labels are centred as a block. setRightBar and onSizeChanged set
 * topOffset, rowHeight, textX and textYOffset, which onDraw and onTouchEvent both use to place and
 * hit-test rows. While pressed, the touched row is drawn in the main colour and the view is
 * tinted.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class SliderBar extends View {

    /**
     * The view's own copy; setRightBar replaces its contents rather than the reference.
     */
    private List<String> items = new ArrayList<>();

    public SliderBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public SliderBar(Context context) {
        this(context, null);
    }

    public SliderBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Paint textPaint;
    private Paint backgroundPaint;

    // 绘制索引列表的数据
    private int topOffset;
    /**
     * One twenty-eighth of the view height, set only in onSizeChanged, so it is 0 until the view
     * has a size.
     */
    private int rowHeight;

    private float textX;
    private int textYOffset;

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_2));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Copies the list and lays it out from the current size. onSizeChanged lays it out again once
     * the view has its size. An empty list keeps the previous offsets.
     */
    public void setRightBar(List<String> items) {
        this.items.clear();
        this.items.addAll(items);

        invalidate();

        if (!items.isEmpty()) {
            // Centres the block of rows: height 560 gives rows of 20, and 10 items give (560 -
            // 200) / 2 = 180. More than 28 items make this negative, and the list runs past both
            // edges.
            topOffset = (viewHeight - rowHeight * items.size()) / 2;

            String str = items.get(0);

            Rect textRect = new Rect();
            textPaint.getTextBounds(str, 0, str.length(), textRect);

            // The paint centres each label on this x.
            textX = viewWidth / 2f;
            // Added to each row's top to get the baseline, measured from the first item only and
            // applied to every row. For example, rowHeight 20 and text height 10 give 15.
            textYOffset = (rowHeight + textRect.height()) / 2;
        }

    }

    private int viewWidth;
    private int viewHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        rowHeight = viewHeight / 28;
        // A copy is passed because setRightBar clears this list before adding from its argument;
        // passing the list itself would empty it.
        setRightBar(new ArrayList<>(items));
    }

    /**
     * -1 means no row is selected; it is set while a touch is over a row and reset when the touch
     * ends.
     */
    private int selectedIndex = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i);

            if (i == selectedIndex) {
                textPaint.setColor(getResources().getColor(R.color.app_main_color));
            } else {
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_2));
            }
            canvas.drawText(text, textX, topOffset + rowHeight * i + textYOffset, textPaint);
        }

        if (pressed) {
            // 33:20%
            canvas.drawColor(Color.parseColor("#33FFFFFF"));
        }
    }

    private boolean pressed = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressed = true;

                float x = event.getX();
                float y = event.getY();

                // Each row spans the full width. A point between or outside rows leaves the
                // selection as it was and does not redraw.
                for (int i = 0; i < items.size(); i++) {
                    if (new RectF(0, topOffset + rowHeight * i, viewWidth, topOffset + rowHeight * (i + 1)).contains(x, y)) {
                        selectedIndex = i;

                        if (listener != null) {
                            // Fires on every DOWN or MOVE inside a row, so sliding within one row
                            // reports it repeatedly.
                            listener.changed(i, items.get(i));
                        }
                        invalidate();
                        break;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                selectedIndex = -1;
                invalidate();

                break;
        }

        // Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
        // events.
        return true;
    }

    public interface OnSliderBarChangeListener {

        void changed(int position, String text);
    }

    private OnSliderBarChangeListener listener;

    public void setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
    }
}
