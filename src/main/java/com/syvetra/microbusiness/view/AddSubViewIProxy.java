/*
 * Numeric text field holding a float count that only setCount changes. setCount parses the string,
 * falls back to 0 when parsing fails, and writes the value back as float text, so "3" shows as
 * "3.0". Typing in the field changes the text but not the value getCount returns.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AddSubViewIProxy extends AppCompatEditText {

    private float count = 0;

    public AddSubViewIProxy(Context context) {
        this(context, null);
    }

    public AddSubViewIProxy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubViewIProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    }

    public float getCount() {
        return count;
    }

    public void setCount(String number) {
        float count = 0;
        try {
            count = Float.parseFloat(number);
        } catch (Exception e) {
        }
        this.count = count;
        setText(String.valueOf(count));
    }

}
