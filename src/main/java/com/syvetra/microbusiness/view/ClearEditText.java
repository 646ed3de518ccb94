/*
 * Shows a clear icon as the right compound drawable only while the field is focused and non-empty,
 * checking again on each focus and text change. Lifting a finger over that icon's area empties the
 * text, which hides the icon through onTextChanged. The left, top and bottom compound drawables
 * are passed through unchanged.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text. A tap on
 * the button empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_edit);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds must be set
        // here; the icon keeps its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before init.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on ACTION_UP, only while the icon is showing, and only when x lies
        // within the icon's width of the right padding edge; for a width of 400, right padding of
        // 20 and an icon 48 wide, that is x from 332. The vertical position is not checked.
        boolean onClearButton = event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
        // super still sees the release, so a pending long press is cancelled.
        boolean handled = super.onTouchEvent(event);
        if (onClearButton) {
            // setText triggers onTextChanged, which removes the icon because the text is now
            // empty.
            setText("");
        }
        return handled;
    }

    private void updateClearIcon() {
        // The icon needs focus and at least one character; an empty or null text hides it.
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = show ? clearDrawable : null;
        // The compound drawables are set again only when the right drawable actually changes, not
        // on every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
