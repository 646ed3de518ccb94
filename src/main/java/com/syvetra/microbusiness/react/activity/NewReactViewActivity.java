/*
 * Opens the React Native page named by the "moduleName" extra and passes the "props" extra map as
 * launch options. It falls back to a plain titled layout when no instance manager exists or
 * starting the root view throws. Whether reactRootView is set decides the rest: the lifecycle,
 * activity-result and back-press overrides forward to the shared manager only while it is set. It
 * also receives permission results, records each refusal and passes the outcome to a one-shot
 * listener or to PermissionManager2.
 */
package com.syvetra.microbusiness.react.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.common.MicroBsApplication;
import com.syvetra.microbusiness.react.modules.permission.PermissionApplyUtils;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.PermissionManager2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one React Native page (a JS module) with its props. Where the React Native runtime did not
 * load, the page's name is shown with a plain message instead.
 */
public class NewReactViewActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    private static final String TAG = "NewReactViewActivity";

    /** Told how the permissions requestSpecialPermission asked for were answered. */
    public interface PermissionResultListener {
        void success();

        void failed(String message);
    }

    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;
    private PermissionResultListener permissionResult;

    public static void showRNView(Context context, String moduleName) {
        showRNView(context, moduleName, null);
    }

    /**
     * props travels as a Serializable extra, which HashMap is. A non-Activity context such as the
     * application needs the new-task flag for startActivity to work.
     */
    public static void showRNView(Context context, String moduleName, HashMap<String, Object> props) {
        Intent intent = new Intent(context, NewReactViewActivity.class).putExtra("moduleName", moduleName);
        if (props != null) {
            intent.putExtra("props", props);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String moduleName = getIntent().getStringExtra("moduleName");
        // The shared instance is set up before it is read. getReactInstanceManager can still
        // return null, which leads to the fallback below.
        MicroBsApplication.getInstance().initReactInstance();
        reactInstanceManager = MicroBsApplication.getInstance().getReactInstanceManager();
        if (reactInstanceManager != null) {
            try {
                reactRootView = new ReactRootView(this);
                reactRootView.startReactApplication(reactInstanceManager, moduleName, launchOptions());
                setContentView(reactRootView);
                return;
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "cannot open " + moduleName, e);
                reactRootView = null;
            }
        }
        // In the fallback, the layout's title shows the module name and its back icon closes the
        // page.
        setContentView(R.layout.activity_new_react_view);
        ((TextView) findViewById(R.id.tv_title_desc)).setText(moduleName);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
    }

    /** The props as the page's launch options; values other than booleans and numbers go as text. */
    private Bundle launchOptions() {
        Bundle options = new Bundle();
        // For example, {"count": 3, "price": 2.5, "paid": true, "shop": "A", "x": null} gives
        // putInt count, putDouble price, putBoolean paid and putString shop, and x is skipped. A
        // Long goes in as a double.
        Serializable props = getIntent().getSerializableExtra("props");
        if (props instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) props).entrySet()) {
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    options.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    options.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    options.putDouble(key, ((Number) value).doubleValue());
                } else if (value != null) {
                    options.putString(key, String.valueOf(value));
                }
            }
        }
        return options;
    }

    public void setPermissionResult(PermissionResultListener permissionResult) {
        this.permissionResult = permissionResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        // Every refused permission gets its refusal time saved for AccountUtils.isRefuseIn48Hour,
        // whatever the request code. An empty result array counts as all granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                AccountUtils.saveRefuseIn48Hour(this, permissions[i]);
                allGranted = false;
            }
        }
        // A special request reaches the listener only when one is set. REQUEST_PERMISSION_ALL
        // results go to PermissionManager2.
        if (requestCode == PermissionApplyUtils.REQUEST_SPECIAL_PERMISSION && permissionResult != null) {
            // The listener is one-shot: the field is cleared before the call, so each listener
            // hears at most one result, and one that sets a new listener from its callback keeps
            // it.
            PermissionResultListener listener = permissionResult;
            permissionResult = null;
            if (allGranted) {
                listener.success();
            } else {
                listener.failed(PermissionManager2.refusedNames(permissions, grantResults) + "未授予，将会导致某些功能无法正常使用,请到手机设置中打开。");
            }
        } else if (requestCode == PermissionApplyUtils.REQUEST_PERMISSION_ALL) {
            PermissionManager2.getInstance().handlerResout(this, permissions, grantResults, requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactRootView != null) {
            // The activity is passed as the back-button handler, which lets the manager call
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactRootView != null) {
            reactInstanceManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (reactRootView != null) {
            // Detaching unlinks this page's root view from the manager, which the application
            // holds beyond this activity.
            reactInstanceManager.detachRootView(reactRootView);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactRootView != null) {
            reactInstanceManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (reactRootView != null) {
            // Back goes to React Native first. When JS does not handle it, the manager comes back
            // through invokeDefaultOnBackPressed.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // This calls the superclass directly, because this class's onBackPressed would send the
        // press back to React Native.
        super.onBackPressed();
    }
}
