package com.syvetra.microbusiness.utils;

import android.view.View;
import android.view.ViewGroup;


/**
 * One-time actions per key, such as a first-use tip or guide mask. The flag is saved as soon as
 * the action runs, so it happens at most once per install.
 */
public class FirstPageGuard {

    private static final String PREFIX = "first_page_";

    /**
     * kind 1: the guide ends at the anchor's horizontal centre (an anchor on the right). Any other
     * kind: it starts there (an anchor on the left).
     */
    private static final int KIND_LEFT_OF_ANCHOR = 1;

    public interface FirstRunCallback {
        void first();
    }

    public static void firstInPage(String key, FirstRunCallback callback) {
        if (markFirst(key)) {
            callback.first();
        }
    }

    /**
     * The first time for this key, lays maskView over the whole screen (the anchor's
     * android.R.id.content) and lines its content up under the anchor: its top padding puts it
     * just below the anchor, and kind says on which side of the anchor's centre it sits (0 right,
     * 1 left). A tap on the mask removes it.
     */
    public static void addMasks(String key, final View anchor, final View maskView, final int kind) {
        if (!markFirst(key)) {
            return;
        }
        final ViewGroup content = anchor.getRootView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        maskView.setClickable(true);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(maskView);
            }
        });
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The anchor's place is known only after layout.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                int[] anchorLocation = new int[2];
                int[] contentLocation = new int[2];
                anchor.getLocationInWindow(anchorLocation);
                content.getLocationInWindow(contentLocation);
                int top = anchorLocation[1] - contentLocation[1] + anchor.getHeight();
                int centerX = anchorLocation[0] - contentLocation[0] + anchor.getWidth() / 2;
                if (kind == KIND_LEFT_OF_ANCHOR) {
                    maskView.setPadding(maskView.getPaddingLeft(), top,
                            content.getWidth() - centerX, maskView.getPaddingBottom());
                } else {
                    maskView.setPadding(centerX, top, maskView.getPaddingRight(), maskView.getPaddingBottom());
                }
            }
        });
    }

    /**
     * True the first time it is called for a key.
     */
    private static boolean markFirst(String key) {
        if (AccountUtils.getGuideStatus(PREFIX + key)) {
            return false;
        }
        AccountUtils.saveGuideStatus(PREFIX + key, true);
        return true;
    }
}
