package com.common.nativepackage.modules.share;

import android.content.Context;

import com.syvetra.microbusiness.utils.AnalyticsUtils;

/**
 * Event statistics for the shared modules: the app's own AnalyticsUtils.
 */
public class EventLogger {

    public static void onEvent(Context context, String eventId, String label, String name) {
        AnalyticsUtils.onEvent(context, eventId, label, name);
    }
}
