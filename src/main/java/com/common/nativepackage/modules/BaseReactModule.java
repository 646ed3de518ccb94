package com.common.nativepackage.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;

/**
 * A React Native module that answers JS through one pending promise. The promise is settled at
 * most once: the first resolve or reject takes it, later calls are dropped.
 */
public abstract class BaseReactModule extends ReactContextBaseJavaModule {

    private Promise promise;

    public BaseReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /** The promise the next resolvePromise/rejectPromise settles; replaces one still pending. */
    protected synchronized void setPromise(Promise promise) {
        this.promise = promise;
    }

    protected void resolvePromise(String result) {
        Promise pending = takePromise();
        if (pending != null) {
            pending.resolve(result);
        }
    }

    protected void rejectPromise(String message) {
        Promise pending = takePromise();
        if (pending != null) {
            pending.reject(message);
        }
    }

    /** True when the map has every one of the keys. */
    protected boolean haskey(ReadableMap map, String... keys) {
        if (map == null) {
            return false;
        }
        for (String key : keys) {
            if (!map.hasKey(key)) {
                return false;
            }
        }
        return true;
    }

    private synchronized Promise takePromise() {
        Promise pending = promise;
        promise = null;
        return pending;
    }
}
