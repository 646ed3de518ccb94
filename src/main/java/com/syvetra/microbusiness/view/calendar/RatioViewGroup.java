/*
 * A FrameLayout whose height follows its width: after the normal measure pass, the height is
 * replaced by the measured width times a ratio read from the ratio attribute, which defaults to 1
 * and so gives a square.
 */
package com.syvetra.microbusiness.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetra.microbusiness.R;

public class RatioViewGroup extends FrameLayout {

  private float ratio;

  public RatioViewGroup(@NonNull Context context) {
    this(context, null);
  }

  public RatioViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatioViewGroup, defStyleAttr, 0);
    ratio = a.getFloat(R.styleable.RatioViewGroup_ratio, 1F);
    a.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = getMeasuredWidth();
    // The int cast truncates, e.g. width 333 with ratio 0.5 gives height 166. The parent's height
    // spec is ignored, and children keep the sizes they were measured with in super.onMeasure.
    setMeasuredDimension(measuredWidth, (int) (measuredWidth * ratio));
  }

}
