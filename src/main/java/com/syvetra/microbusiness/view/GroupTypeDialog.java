/*
 * A full-width Dialog anchored to the bottom of the screen offers two choice rows and a cancel
 * row. A choice passes its type code to the listener, if one is set, and then dismisses. Cancel
 * only dismisses and notifies no one.
 */
package com.syvetra.microbusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.syvetra.microbusiness.R;

/**
 * Asks for the team type: 0 a normal team, 1 an enterprise team.
 */
public class GroupTypeDialog extends Dialog {

    public interface OnGroupTypeListener {
        void click(int type);
    }

    private OnGroupTypeListener listener;

    public GroupTypeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_group_type);
        findViewById(R.id.tv_normal_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        findViewById(R.id.tv_company_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window's gravity and width are set after setContentView; full width with content
        // height makes the dialog a strip along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnGroupTypeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called before dismiss, and with no listener set the dialog still closes.
     */
    private void choose(int type) {
        if (listener != null) {
            listener.click(type);
        }
        dismiss();
    }
}
