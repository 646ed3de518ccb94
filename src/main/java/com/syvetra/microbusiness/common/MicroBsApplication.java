package com.syvetra.microbusiness.common;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.shell.MainReactPackage;
import com.lzy.okgo.OkGo;
import com.syvetra.microbusiness.react.MicroBsReactPackage;

public class MicroBsApplication extends Application {

    private static MicroBsApplication instance;
    private ReactInstanceManager reactInstanceManager;

    public static MicroBsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkGo.init(this);
    }

    /**
     * Builds the React Native instance once, with the app's modules, and starts loading the JS
     * bundle in the background. Where the runtime can't load (its native libraries are missing),
     * there is no instance and the pages show a plain message.
     */
    public void initReactInstance() {
        if (reactInstanceManager != null) {
            return;
        }
        try {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(this)
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new MainReactPackage())
                    .addPackage(new MicroBsReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .build();
            reactInstanceManager.createReactContextInBackground();
        } catch (Exception | LinkageError e) {
            Log.w("MicroBsApplication", "React Native is not available", e);
            reactInstanceManager = null;
        }
    }

    /** Null until initReactInstance succeeds. */
    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
