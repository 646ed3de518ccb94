package com.syvetra.microbusiness.utils;

import android.content.Context;
import android.util.Log;

/**
 * Event statistics. No analytics service is connected, so events are only logged.
 */
public class AnalyticsUtils {

    private static final String TAG = "AnalyticsUtils";

    public static void onEvent(Context context, String eventId, String label, String name) {
        Log.d(TAG, "onEvent: id=" + eventId + ", label=" + label + ", name=" + name);
    }
}
