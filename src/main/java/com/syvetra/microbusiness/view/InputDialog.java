/*
 * A Dialog with one text field and two buttons; each button first closes the dialog and then, if a
 * listener is set, reports the result. The window is widened to the screen width so the field can
 * span it.
 */
package com.syvetra.microbusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvetra.microbusiness.R;

/**
 * Asks for one line of text; "确定" and "取消" both close it and report to the listener (ok true
 * with the text, or false).
 */
public class InputDialog extends Dialog {

    public interface InputListener {
        void click(boolean ok, String text);
    }

    private InputListener inputListener;

    public InputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_input);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText input = findViewById(R.id.et_input);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (inputListener != null) {
                    // trim removes leading and trailing whitespace, so input made only of spaces
                    // arrives as an empty string; only cancel passes null.
                    inputListener.click(true, input.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (inputListener != null) {
                    inputListener.click(false, null);
                }
            }
        });
    }

    public void setInputTextListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
