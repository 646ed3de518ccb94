// Stand-in for TakePhoto 4.x (com.jph.takephoto): only the members this app calls, on the system camera / picker intents.
package com.jph.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The Activity, or Fragment, that starts the intents and receives their results. */
public class TContextWrap {

    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    /** The fragment's current activity when wrapping a Fragment. */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** Null when wrapping an Activity. */
    public Fragment getFragment() {
        return fragment;
    }
}
