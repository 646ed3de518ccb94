package com.syvetra.microbusiness.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Enables a click only while every watched TextView has text.
 */
public class ClickEnabler {

    public interface OnEnableClickListener {
        void enableClick(boolean enable);
    }

    /**
     * Reports after every text change in any of the views; the state before the first change is
     * the caller's to set.
     */
    public static void shouldEnableClick(final OnEnableClickListener listener, final TextView[] textViews) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.enableClick(allFilled(textViews));
            }
        };
        for (TextView textView : textViews) {
            textView.addTextChangedListener(watcher);
        }
    }

    private static boolean allFilled(TextView[] textViews) {
        for (TextView textView : textViews) {
            if (TextUtils.isEmpty(textView.getText())) {
                return false;
            }
        }
        return true;
    }
}
