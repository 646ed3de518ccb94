/*
 * Exposes a React Native module that lets JavaScript log one analytics event per call, passing the
 * map's "id" and "name" entries to EventLogger.onEvent.
 */
package com.common.nativepackage.modules.analytics;

import android.content.Context;

import com.common.nativepackage.modules.share.EventLogger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class UMAnalyTicsUtils extends ReactContextBaseJavaModule {
    /**
     * getName returns this string, so JavaScript finds the module under this name.
     */
    public static final String ModuleName = "UMAnalyTicsUtils";
    private Context mContext;

    public UMAnalyTicsUtils(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext =reactContext;
    }

    @ReactMethod
    public void uMAnalyTics(ReadableMap options){
        String id= options.getString("id");
        String tag = options.getString("name");
        // The id fills both the second and third arguments, and the name goes last.
        EventLogger.onEvent(mContext,id,id,tag);
    }

    @Override
    public String getName() {
        return ModuleName;
    }
}
