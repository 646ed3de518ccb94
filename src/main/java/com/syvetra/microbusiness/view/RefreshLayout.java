/*
 * Subclasses TwinklingRefreshLayout without changing any behaviour: each of its three constructors
 * only calls the matching super constructor.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The app's pull-to-refresh / load-more container (history list, gallery).
 */
public class RefreshLayout extends TwinklingRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
