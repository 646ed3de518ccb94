package com.syvetra.microbusiness.utils;

import android.app.Activity;

/**
 * Data the app prepares when the main screen starts.
 */
public class AppInitializer {

    /**
     * Loads the region data off the main thread, so the region pickers open at once.
     */
    public static void initData(Activity activity) {
        new Thread(AreaDataUtils::getAllProInfoStrs).start();
    }
}
