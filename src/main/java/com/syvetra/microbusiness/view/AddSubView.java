/*
 * Quantity stepper with minus and plus buttons around a number, where clicks keep the count
 * between 1 and 99. Each click handler reads the current number back from the text view, steps it,
 * clamps it, sets the minus icon to red or gray, and reports the new value to the optional
 * listener. setCount sets the number directly and does not notify the listener. The enabled flag
 * reaches both buttons and their icons only in onMeasure, which is why setViewsEnable requests a
 * layout.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

public class AddSubView extends FrameLayout {
    private ImageView subButton;
    private TextView countText;
    private ImageView addButton;

    /**
     * Starts false, so both buttons are disabled after the first measure until
     * setViewsEnable(true) is called.
     */
    private boolean enabled;
    private int count =0;
    private OnAddSubListener listener;

    public interface OnAddSubListener {
        void showCount(int count);
    }

    public AddSubView(@NonNull Context context) {
        this(context, null);
    }

    public AddSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself and must contain views with these three
        // ids.
        LayoutInflater.from(context).inflate(R.layout.view_add_layout, this);
        subButton = findViewById(R.id.sub);
        countText = findViewById(R.id.count);
        addButton = findViewById(R.id.add);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        // At 1 or below, and at 99 or above, the limit icons are used whatever the flag; between
        // the limits the red icons appear only when enabled.
        if (getCount() <= 1) {
            subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_gray));
        } else {
            subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), enabled ? R.drawable.order_prints_subtract_red : R.drawable.order_prints_subtract_gray));
        }
        if (getCount() >= 99) {
            addButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_store_add));
        } else {
            addButton.setImageDrawable(ContextCompat.getDrawable(getContext(), enabled ? R.drawable.order_prints_add_red : R.drawable.order_store_add));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setViewsEnable(boolean enable) {
        enabled = enable;
        requestLayout();
    }

    public void init() {
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step starts from the displayed text, not the count field; parsing through
                // float accepts "3.0" and drops fractions, so "3.7" steps to 4, and text that does
                // not parse throws NumberFormatException. "98" becomes 99, and "99" becomes 100,
                // which is clamped back to 99.
                int c = (int) Float.parseFloat(countText.getText().toString());
                count = c + 1;
                if (count >= 99) {
                    count = 99;
                }
                if (!subButton.getDrawable().equals(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_red))) {
                    subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_red));
                }
                countText.setText(String.valueOf(count));
                if (listener != null) {
                    listener.showCount(count);
                }
            }
        });
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int c = (int) Float.parseFloat(countText.getText().toString());
                // "2" steps to 1 and turns the minus icon gray; "1" steps to 0, which is clamped
                // back to 1.
                count = c - 1;
                if (count <= 1) {
                    count = 1;
                    subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_gray));
                } else {
                    subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_red));
                }
                countText.setText(String.valueOf(count));
                if (listener != null) {
                    listener.showCount(count);
                }
            }
        });
    }

    public int getCount() {
        return count;
    }

    /**
     * Unparseable input leaves 0, shown with the gray minus icon, and values are not clamped, so
     * "150" shows 150 with the limit plus icon.
     */
    public void setCount(String countStr) {
        int count = 0;
        try {
            count = (int) Float.parseFloat(countStr);
        } catch (Exception e) {
        }
        if (count >= 99) {
            addButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_store_add));
        } else {
            addButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_add_red));
        }
        if (count <= 1) {
            subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_gray));
        } else {
            subButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_prints_subtract_red));
        }
        this.count = count;
        countText.setText(String.valueOf(count));

    }

    public void setOnAddSubListener(OnAddSubListener listener) {
        this.listener = listener;
    }


}
