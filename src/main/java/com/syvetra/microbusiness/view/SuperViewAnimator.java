/*
 * Shows a ViewAnimator child chosen by view id instead of by index, searching the children in
 * order.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

public class SuperViewAnimator extends ViewAnimator {

    public SuperViewAnimator(Context context) {
        super(context);
    }

    public SuperViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据id 切换 ViewAnimator
     */
    public void showDisplayView(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (id == getChildAt(i).getId()) {
                // The first child with a matching id is shown; with no match the displayed child
                // stays as it was.
                setDisplayedChild(i);
                break;
            }
        }
    }

    /**
     * 根据id 切换 ViewAnimator
     */
    public void showDisplayView(View newView) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only ids are compared, so newView need not be a child itself; any view carrying a
            // child's id selects that child.
            if (newView.getId() == getChildAt(i).getId()) {
                setDisplayedChild(i);
                break;
            }
        }
    }


}
