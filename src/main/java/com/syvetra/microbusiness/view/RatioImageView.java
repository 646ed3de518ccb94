/*
 * An ImageView that lets the superclass measure normally and then replaces the measured height
 * with the measured width times the ratio, whatever the height spec asked for.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height follows its width (height = width x ratio; an ID card by default).
 */
public class RatioImageView extends AppCompatImageView {

    private float ratio = 0.63f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio apply at the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // With a width of 0, or a ratio of 0 or less, the superclass's height is kept; a width of
        // 400 with ratio 0.63 gives a height of 252, truncated toward zero.
        if (width > 0 && ratio > 0) {
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
