/*
 * Wraps dialog_choose_photo as a full-width sheet at the bottom of the window. The three option
 * views are found once in the base constructor and kept, so the setters change their title,
 * visibility and click listener at any time after construction. Only the cancel row has a built-in
 * action; an option's listener does not close the dialog, so callers dismiss it there.
 */
package com.syvetra.microbusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetra.microbusiness.R;

/**
 * Up to three choices and 取消 at the bottom of the screen, e.g. 拍照 / 从手机相册选择. Each choice
 * runs the listener set for it; 取消 closes the dialog.
 */
public class ChoosePhotoDialog extends Dialog {

    private final TextView first;
    private final TextView second;
    private final TextView third;

    /**
     * Three choices, titled with the setters.
     */
    public ChoosePhotoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_choose_photo);
        first = findViewById(R.id.tv_choose_first);
        second = findViewById(R.id.tv_choose_second);
        third = findViewById(R.id.tv_choose_third);
        findViewById(R.id.tv_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Two choices with these titles.
     */
    public ChoosePhotoDialog(Context context, String firstTitle, String secondTitle) {
        // Delegates to the base constructor so the views exist before the titles are set; the
        // third option is hidden, not removed, so setThirdButtonTitle still works but shows
        // nothing.
        this(context);
        first.setText(firstTitle);
        second.setText(secondTitle);
        third.setVisibility(View.GONE);
    }

    /**
     * Hiding uses GONE, so the remaining options close the gap.
     */
    public void setFirstButtonVisibility(boolean visible) {
        first.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFirstButtonTitle(String title) {
        first.setText(title);
    }

    public void setSecondButtonTitle(String title) {
        second.setText(title);
    }

    public void setThirdButtonTitle(String title) {
        third.setText(title);
    }

    public void setFirstButtonListener(View.OnClickListener listener) {
        first.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        second.setOnClickListener(listener);
    }

    public void setThirdButtonListener(View.OnClickListener listener) {
        third.setOnClickListener(listener);
    }
}
