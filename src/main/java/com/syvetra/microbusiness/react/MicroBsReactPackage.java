/*
 * Registers the app's native modules with React Native. createNativeModules builds a new instance
 * of each module on the context it is given, and the package adds no JS modules and no custom view
 * managers.
 */
package com.syvetra.microbusiness.react;

import com.common.nativepackage.modules.analytics.UMAnalyTicsUtils;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.syvetra.microbusiness.react.modules.device.DeviceUtils;
import com.syvetra.microbusiness.react.modules.permission.PermissionApplyUtils;
import com.syvetra.microbusiness.react.modules.printer.LocalPrinterUtil;
import com.syvetra.microbusiness.react.modules.printer.PrinterNewUtils;
import com.syvetra.microbusiness.utils.update.UpdateAppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules for the JS pages.
 */
public class MicroBsReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh list with fresh module objects is made on every call, and all of them share the
        // given context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UMAnalyTicsUtils(reactContext));
        modules.add(new DeviceUtils(reactContext));
        modules.add(new PermissionApplyUtils(reactContext));
        modules.add(new UpdateAppUtils(reactContext));
        modules.add(new LocalPrinterUtil(reactContext));
        modules.add(new PrinterNewUtils(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Both remaining hooks return empty lists, so this package contributes nothing but the
        // native modules above.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
