package com.syvetra.microbusiness.common;

import android.os.Environment;

/**
 * Paths and the server the app talks to.
 */
public class AppConfig {
    /**
     * External storage root; the app's folders sit under it.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String ROOT_DIR = ROOT_PATH;

    /**
     * The server's address, with a trailing slash. The setting "microbusiness.server" overrides it.
     */
    public static String serverUrl() {
        return System.getProperty("microbusiness.server", "http://localhost:8080/");
    }
}
