/*
 * A focusable, full-screen PopupWindow over a translucent black backdrop shows a file's name and
 * three buttons. Each button tap goes to one listener, which receives the window itself so it can
 * dismiss it. Both setters return this for chaining, and the listener must be set before any
 * button can be tapped.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvetra.microbusiness.R;

/**
 * Asks what to do with a spreadsheet opened with the app: order from it, or check it first.
 */
public class FileConfirmDialog extends PopupWindow {

    public interface OnButtonClickListener {
        void firstClick(FileConfirmDialog dialog);

        void secondClick(FileConfirmDialog dialog);

        void cancelClick(FileConfirmDialog dialog);
    }

    private final TextView fileName;
    private OnButtonClickListener listener;

    public FileConfirmDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_file_confirm, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The backdrop is translucent black drawn behind the inflated content, which fills the
        // screen.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        View view = getContentView();
        fileName = view.findViewById(R.id.tv_file_name);
        view.findViewById(R.id.tv_first).setOnClickListener(v -> listener.firstClick(this));
        view.findViewById(R.id.tv_second).setOnClickListener(v -> listener.secondClick(this));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.cancelClick(this));
    }

    /**
     * Shows the spreadsheet's file name.
     */
    public FileConfirmDialog setTypeWithExcel(String path) {
        // Keeps the text after the last '/', so "/sdcard/a.xlsx" shows "a.xlsx"; a path with no
        // '/' gives an index of -1 + 1 = 0 and is shown whole.
        fileName.setText(path.substring(path.lastIndexOf('/') + 1));
        return this;
    }

    public FileConfirmDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
