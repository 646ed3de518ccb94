/*
 * React Native module named "DeviceUtils" that lets JavaScript keep the screen on, restart the
 * app, read the device brand and model, and ask whether this call has been made before in the
 * process. Calls that need a window use the current activity and stop when none is attached.
 * Results return through each call's Promise, except restartApp, which returns nothing.
 */
package com.syvetra.microbusiness.react.modules.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class DeviceUtils extends ReactContextBaseJavaModule {

    public DeviceUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static final String ModuleName = "DeviceUtils";

    @Override
    public String getName() {
        return ModuleName;
    }
    /**
     * 设置屏幕常亮
     * true为开启，false为关闭
     *       <option key="false">关闭</option>
     *         <option key="true">开启</option>
     * @param promise
     */
    @ReactMethod
    public void setScreenLight(ReadableMap data, final Promise promise) {
        // Window flags must be changed on the UI thread, so both branches post to runOnUiThread;
        // the promise resolves right after posting, before the flag is applied.
        boolean isLight = data.getBoolean("isLight");
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("设置屏幕常亮失败");
            return;
        }
        if(isLight){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });

        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        promise.resolve(null);
    }

    /**
     * Finishes the current activity and starts its launch intent again from the Application
     * context; FLAG_ACTIVITY_NEW_TASK is added because starting an activity from a non-activity
     * context requires it.
     */
    @ReactMethod
    public void restartApp(){
        final Activity activity = getCurrentActivity();
        if(activity==null){
            return;
        }
        Application application = activity.getApplication();
        Intent lastIntent = activity.getIntent();
        lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.finish();
        application.startActivity(lastIntent);
    }

    /**
     * Resolves with null at once and changes nothing.
     */
    @ReactMethod
    public void setStatusBar(ReadableMap data, final Promise promise) {
        promise.resolve(null);
    }

    /**
     * 获取机型
     */
    @ReactMethod
    public void getDeviceModel(Promise promise) {
        // Resolves a JSON string such as {"brand":"x","model":"y"} built from Build.BRAND and
        // Build.MODEL; any exception becomes a rejection.
        try {
            String brand = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            JSONObject data = new JSONObject();
            data.put("brand",brand);
            data.put("model",model);
            if(promise!=null){
                promise.resolve(data.toJSONString());
            }
        }catch (Exception e){
            if(promise!=null){
                promise.reject("获取机型失败");
            }
        }
    }

    /**
     * Static, so it is shared by every instance of this module for the life of the process.
     */
    private static boolean isAppLifeCycleState;
    /**
     * 判断生命周期
     * @param promise
     */
    @ReactMethod
    public void isAppLifeCycle(Promise promise) {
        // The first call sets the flag and resolves false; every later call in the same process
        // resolves true.
        if(!isAppLifeCycleState) {
            isAppLifeCycleState = true;
            promise.resolve(false);
        }else{
            promise.resolve(true);
        }
    }
}
