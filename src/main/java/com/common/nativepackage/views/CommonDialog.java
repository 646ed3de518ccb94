/*
 * Builds confirm dialogs from the dialog_common layout. CommonDialogBuilder only stores fields;
 * create inflates the layout, fills or hides the title, message and content area, wires each
 * button through bindButton, applies the colours, hides dividers and the button row to match the
 * buttons, then makes the window transparent and 80% of the screen wide. The buttons' visibility
 * rests on their text being non-null.
 */
package com.common.nativepackage.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.nativepackage.R;

/**
 * The app's confirm dialog: a title, a message or a custom content view, and up to two buttons.
 * A button's listener gets the dialog and closes it itself, so it can keep the dialog open (for
 * example until a request succeeds). A button without a listener just closes it.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so dialogs come only from create; the no-title feature is requested here, before
     * create sets the content view.
     */
    private CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A builder can be kept and reused: each create call makes a new dialog from what is set on
     * it at that moment.
     */
    public static class CommonDialogBuilder {
        private String title;
        private String message;
        private View contentView;
        /**
         * Defaults to true, so a touch outside dismisses the dialog unless
         * setCancleOutTouch(false) is called.
         */
        private boolean cancelOutTouch = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * 0 means unset, as no valid resource id is 0; create then keeps the layout's own
         * background.
         */
        private int positiveBackgroundColorRes;
        /**
         * Boxed so null can mean unset, which keeps every ARGB value, including 0 (fully
         * transparent), usable.
         */
        private Integer positiveTextColor;

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CommonDialogBuilder setCancleOutTouch(boolean cancelOutTouch) {
            this.cancelOutTouch = cancelOutTouch;
            return this;
        }

        /**
         * A null text hides the button; a null listener keeps it, and a click then just dismisses.
         */
        public CommonDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * @param colorRes a colour resource id, such as R.color.app_main_color
         */
        public CommonDialogBuilder setPositiveButtonBackgroundColor(int colorRes) {
            this.positiveBackgroundColorRes = colorRes;
            return this;
        }

        /**
         * @param color a resolved ARGB colour, not a resource id
         */
        public CommonDialogBuilder setPositiveButtonColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public CommonDialog create(Context context) {
            final CommonDialog dialog = new CommonDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            TextView titleView = root.findViewById(R.id.dialog_title);
            TextView messageView = root.findViewById(R.id.dialog_message);
            FrameLayout contentLayout = root.findViewById(R.id.dialog_content);
            TextView negativeButton = root.findViewById(R.id.dialog_negative);
            TextView positiveButton = root.findViewById(R.id.dialog_positive);

            // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
            if (contentView != null) {
                // A view kept from an earlier create is moved to the new dialog.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                // A content view and a message can both show, since neither one hides the other.
                contentLayout.addView(contentView);
            } else {
                contentLayout.setVisibility(View.GONE);
            }

            // Each button's listener gets BUTTON_NEGATIVE or BUTTON_POSITIVE as its which
            // argument.
            bindButton(dialog, negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            if (positiveBackgroundColorRes != 0) {
                // The resource id is resolved against the context given to create, at create time.
                positiveButton.setBackgroundColor(ContextCompat.getColor(context, positiveBackgroundColorRes));
            }
            if (positiveTextColor != null) {
                positiveButton.setTextColor(positiveTextColor);
            }
            // These flags test for null, not emptiness, matching bindButton: an empty string still
            // shows its button.
            boolean hasNegative = negativeText != null;
            boolean hasPositive = positiveText != null;
            // The divider between the buttons shows only when both buttons exist; when there are
            // none, dialog_buttons and dialog_button_divider are hidden too.
            root.findViewById(R.id.dialog_buttons_divider).setVisibility(hasNegative && hasPositive ? View.VISIBLE : View.GONE);
            if (!hasNegative && !hasPositive) {
                root.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
                root.findViewById(R.id.dialog_button_divider).setVisibility(View.GONE);
            }

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(cancelOutTouch);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background removes the default dialog frame, so only the
                // inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The width is 80% of the screen width, truncated: a 1080-pixel-wide display gives
                // 864 pixels. The height wraps the content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void bindButton(final CommonDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A hidden button never gets a click listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the dialog itself and the dialog stays open until
                        // it calls dismiss.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
