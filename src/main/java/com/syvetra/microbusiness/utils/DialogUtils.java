/*
 * Shows a titled message dialog through CommonDialog with an ok and a cancel button. Each tap
 * dismisses the dialog and then calls positive or negative on the listener. One instance, made on
 * the first getInstance call, holds a single listener for every dialog it shows. So setListener
 * replaces it for dialogs already on screen as well.
 */
package com.syvetra.microbusiness.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.common.nativepackage.views.CommonDialog;

/**
 * A two-button message dialog. The listener is read when a button is tapped, so it may be set
 * after showMessageDialog.
 */
public class DialogUtils {

    private static DialogUtils instance;

    /**
     * Null until setListener is called; with no listener a tap only closes the dialog.
     */
    private DialogListener listener;

    public interface DialogListener {
        void positive();

        void negative();
    }

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void showMessageDialog(Context context, String title, String msg, String ok, String cancel) {
        new CommonDialog.CommonDialogBuilder()
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, so the dialog closes even when no listener is set.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.positive();
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.negative();
                        }
                    }
                })
                .create(context)
                .show();
    }
}
