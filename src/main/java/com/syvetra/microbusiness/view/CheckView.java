/*
 * An image that switches between gray and red tick drawables on each tap. The state lives only in
 * checked, which starts false, and the listener, if set, hears the new value after the image has
 * changed.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvetra.microbusiness.R;

/**
 * A tick that a tap turns on and off, telling the listener each time.
 */
public class CheckView extends AppCompatImageView {

    public interface OnCheckListener {
        void onCheck(boolean checked);
    }

    private boolean checked;
    private OnCheckListener onCheckListener;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ship_check_gray);
        // This replaces any click listener set in the layout; a later setOnClickListener call
        // would stop the toggling.
        setOnClickListener(v -> {
            checked = !checked;
            setImageResource(checked ? R.drawable.ship_check_red : R.drawable.ship_check_gray);
            if (onCheckListener != null) {
                onCheckListener.onCheck(checked);
            }
        });
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
}
