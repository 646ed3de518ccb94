/*
 * Wraps a full-screen PopupWindow whose content is a transparent FrameLayout holding a vertical
 * list of TextView items, built in code and pinned to its top-end corner. A tap on an item calls
 * the item listener with that item's index and does not close the window. A tap anywhere else on
 * the layer calls the dismiss listener if one is set, and otherwise dismisses directly. While the
 * menu shows, the host activity's window alpha is lowered when dimming is on, and the popup's own
 * dismiss listener sets it back to 1 whenever the popup is dismissed.
 */
package com.syvetra.microbusiness.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;

import java.util.List;

/**
 * A menu dropped below an anchor over the rest of the screen. A tap on an item or on the space
 * around the items is reported to the listeners, which close it with dismissPop().
 */
public class MorePopupWindow {

    public interface ItemClickListener {
        void itemOnClick(int position);
    }

    public interface DismissListener {
        void onDismiss();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    /**
     * Applied to the host window on show; ignored when dimBackground is false.
     */
    private final float alpha;
    private final boolean dimBackground;
    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;

    /**
     * @param alpha         the host window's alpha while the menu shows, when dimBackground
     * @param dimBackground whether the host window is dimmed
     */
    public MorePopupWindow(Context context, List<String> items, float alpha, boolean dimBackground) {
        this.context = context;
        this.alpha = alpha;
        this.dimBackground = dimBackground;
        FrameLayout root = new FrameLayout(context);
        // The root fills the layer, so it catches taps outside the menu; a dismiss listener, when
        // set, replaces the default dismiss and has to close the popup itself with dismissPop.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                } else {
                    dismissPop();
                }
            }
        });
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // 16dp in pixels, e.g. 48 at a density of 3; items get this padding at the sides and half
        // of it above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i lets each item's listener report its own index.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
            item.setTextSize(15);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            // The item consumes its own tap, so the tap never reaches the root's outside-tap
            // handler.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemOnClick(position);
                    }
                }
            });
            menu.addView(item);
        }
        // END | TOP pins the menu to the layer's top end corner, which showAsDropDown places just
        // below the anchor.
        root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // MATCH_PARENT in both directions makes the transparent layer fill the screen, so taps
        // around the menu land on the root.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs on any dismissal, so the host window always returns to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setHostAlpha(1f);
            }
        });
    }

    public PopupWindow getRealPopupWindow() {
        return popupWindow;
    }

    public void setItemOnclickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPopDismissClickListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        // The host is dimmed right after showing, and only when dimming is on and the context is
        // an Activity.
        setHostAlpha(alpha);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismissPop() {
        popupWindow.dismiss();
    }

    private void setHostAlpha(float value) {
        if (dimBackground && context instanceof Activity) {
            // WindowManager.LayoutParams.alpha is the whole window's opacity, from 0 for
            // transparent to 1 for opaque; the change takes effect only when the params are passed
            // back to setAttributes.
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = value;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
