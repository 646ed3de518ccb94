/*
 * A TextView that copies text to the clipboard on a long press and shows a toast. The text comes
 * from the copy listener when one is set, otherwise from the view's own text. An empty result
 * copies nothing and leaves the long press unconsumed.
 */
package com.syvetra.microbusiness.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.syvetra.microbusiness.utils.ToastUtils;

/**
 * A TextView whose long press copies a text to the clipboard: the copy listener's text, or the
 * shown text when there is no listener.
 */
public class LongClickView extends AppCompatTextView {

    public interface CopyListener {
        String copyStr();
    }

    private CopyListener copyListener;

    public LongClickView(Context context) {
        this(context, null);
    }

    public LongClickView(Context context, AttributeSet attrs) {
        // textViewStyle as the default style attribute gives the view the look of a plain TextView
        // when no style is supplied.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LongClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When a copy listener is set, its text replaces the shown text even if the shown
                // text is not empty.
                String text = copyListener != null ? copyListener.copyStr() : getText().toString();
                if (TextUtils.isEmpty(text)) {
                    // Returning false for an empty text skips the copy and the toast and leaves
                    // the long press unconsumed.
                    return false;
                }
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "text" is the clip's label; the copied content is the second argument.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtils.show("已复制到剪贴板");
                return true;
            }
        });
    }

    public void setOnCopyListener(CopyListener copyListener) {
        this.copyListener = copyListener;
    }
}
