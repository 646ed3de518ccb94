package com.honeywell.barcode;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app that hosts it.
 */
public class ResourceHelper {

    /** 0 when there is no such resource. */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
