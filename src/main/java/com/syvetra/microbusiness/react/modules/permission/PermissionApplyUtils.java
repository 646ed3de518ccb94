/*
 * React Native module that requests Android runtime permissions for JavaScript. JavaScript sends
 * short names such as "CAMERA", which permissionMap turns into manifest permission strings, and
 * only ungranted ones go on. The current activity, cast to NewReactViewActivity, gets this module
 * as its result listener, so the dialog outcome comes back through success or failed. Outcomes are
 * resolved, not rejected: an empty string means nothing to report, any other string is a message
 * for the user.
 */
package com.syvetra.microbusiness.react.modules.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.nativepackage.modules.BaseReactModule;
import com.common.utils.ToastUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.syvetra.microbusiness.react.activity.NewReactViewActivity;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.PermissionManager2;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionApplyUtils extends BaseReactModule implements NewReactViewActivity.PermissionResultListener {

    @Override
    public String getName() {
        return "PermissionApplyUtils";
    }

    public PermissionApplyUtils(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Lookup from the short names JavaScript sends to manifest permission strings; a name not in
     * the map is skipped by checkoutPermission(ReadableArray).
     */
    private static HashMap<String, String> permissionMap = new HashMap<>();
    /**
     * 2304 is the request code used by requestPermisionAll, 2305 the one used by requestSpecialPermission.
     */
    public static final int REQUEST_PERMISSION_ALL = 2304;
    public static final int REQUEST_SPECIAL_PERMISSION = 2305;

    /**
     * Returns true when the permission is not granted and false when it is granted.
     */
    public static boolean checkoutPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    static {
        permissionMap.put("READ_EXTERNAL_STORAGE", Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionMap.put("WRITE_EXTERNAL_STORAGE", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionMap.put("READ_PHONE_STATE", Manifest.permission.READ_PHONE_STATE);
        permissionMap.put("WRITE_SETTINGS", Manifest.permission.WRITE_SETTINGS);
        permissionMap.put("RECORD_AUDIO", Manifest.permission.RECORD_AUDIO);
        permissionMap.put("BLUETOOTH", Manifest.permission.BLUETOOTH);
        permissionMap.put("READ_CONTACTS", Manifest.permission.READ_CONTACTS);
        permissionMap.put("CAMERA", Manifest.permission.CAMERA);
        permissionMap.put("ACCESS_COARSE_LOCATION", Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionMap.put("ACCESS_FINE_LOCATION", Manifest.permission.ACCESS_FINE_LOCATION);
        permissionMap.put("READ_SMS", Manifest.permission.READ_SMS);
    }

    /**
     * Full list used by the no-argument checkoutPermission; it holds the same eleven permissions
     * as permissionMap.
     */
    private String[] allPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_SMS
    };

    /**
     * 使用RN申请权限
     *
     * @param permission
     */
    @ReactMethod
    public void requestSpecialPermission(ReadableArray permission, Promise promise) { //android 动态权限申请
        // The promise is stored first so that each early return below, and the listener callbacks
        // later, resolve it.
        setPromise(promise);
        if (getCurrentActivity() == null) {
            resolvePromise("");
            return;
        }
        String[] permissionArr = checkoutPermission(permission);
        // Null means JavaScript sent no names; an empty array means every named permission is
        // already granted or unknown; either way there is nothing to ask.
        if (permissionArr == null || permissionArr.length <= 0) {
            resolvePromise("");
            return;
        }
        ((NewReactViewActivity) getCurrentActivity()).setPermissionResult(this);
        // Before Android 6.0 permissions are granted at install, so older devices skip this block
        // and resolve an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StringBuilder sb = new StringBuilder();
            // Builds a comma-joined list of display names for permissions refused within 48 hours,
            // skipping names already present; refused permissions named A and B give "A,B," before
            // the trailing comma is removed.
            for (int i = 0; i < permissionArr.length; i++) {
                /**
                 * 如果用户在48小时内拒绝过，则每次弹框均提示
                 */
                if (AccountUtils.isRefuseIn48Hour(
                        getReactApplicationContext(), permissionArr[i])) {
                    if (!TextUtils.isEmpty(PermissionManager2.permissionNames.get(permissionArr[i]))) {
                        if (sb.indexOf(PermissionManager2.permissionNames.get(permissionArr[i])) == -1) {
                            sb.append(PermissionManager2.permissionNames.get(permissionArr[i]) + ",");
                        }
                    }
                }
            }
            if (sb.lastIndexOf(",") != -1) {
                sb.deleteCharAt(sb.lastIndexOf(","));
            }
            // Keeps only the permissions that pass PermissionManager2's refusal filter; these are
            // the ones the system dialog will ask for.
            permissionArr = PermissionManager2.filterRefusePermission(getCurrentActivity(), permissionArr);
            // When nothing remains to request, no dialog is shown and the method ends here after
            // resolving.
            if (permissionArr == null || permissionArr.length <= 0) {
                if (sb.length() > 0) {
                    resolvePromise(sb.toString() + "未授予，将会导致某些功能无法正常使用,请到手机设置中打开。");
                }
                resolvePromise("");
                return;
            }
            // Some permissions are still requestable, so the refusal message is shown as a toast
            // instead of being returned.
            if (sb.length() > 0) {
                ToastUtils.showCenter(sb.toString() + "未授予，将会导致某些功能无法正常使用,请到手机设置中打开。");
            }
            // The outcome arrives asynchronously; this module resolves the promise only in success
            // or failed.
            ActivityCompat.requestPermissions(getCurrentActivity(), permissionArr, REQUEST_SPECIAL_PERMISSION);
            return;
        }
        resolvePromise("");
    }

    /**
     * Asks for every permission through PermissionManager2 with request code 2304; it takes no
     * promise, so JavaScript gets no result.
     */
    @ReactMethod
    public void requestPermisionAll() {
        if (getCurrentActivity() == null) {
            return;
        }
        PermissionManager2.getInstance().checkPermissionAll(getCurrentActivity(), REQUEST_PERMISSION_ALL);
    }

    /**
     * Listener callback for a granted request; resolves the stored promise with an empty string.
     */
    @Override
    public void success() {
        resolvePromise("");
    }

    /**
     * Listener callback for a refused request; the message is passed to JavaScript unchanged as
     * the resolved value.
     */
    @Override
    public void failed(String message) {
        resolvePromise(message);
    }

    /**
     * Collects the entries of allPermissions not granted to the current activity, keeping list
     * order, and uses that activity as the context.
     */
    public String[] checkoutPermission() { //android 动态权限申请
        String permission[] = null;
        ArrayList<String> invalidPermissions = new ArrayList<>();
        for (int i = 0; i < allPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getCurrentActivity(),
                    allPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                invalidPermissions.add(allPermissions[i]);
            }
        }
        permission = new String[invalidPermissions.size()];
        for (int i = 0; i < invalidPermissions.size(); i++) {
            permission[i] = invalidPermissions.get(i);
        }
        return permission;
    }

    /**
     * Returns null for a null or empty input, otherwise the ungranted permissions for known names,
     * possibly empty; duplicates are kept, so ["CAMERA","CAMERA"] with camera ungranted yields two
     * entries.
     */
    private String[] checkoutPermission(ReadableArray permission) {
        if (permission == null || permission.size() <= 0) {
            return null;
        }
        String permissionTemp[] = null;
        ArrayList<String> invalidPermissions = new ArrayList<>();
        for (int i = 0; i < permission.size(); i++) {
            String temp = permissionMap.get(permission.getString(i));
            if (!TextUtils.isEmpty(temp)) {
                if (ContextCompat.checkSelfPermission(getReactApplicationContext(),
                        temp) != PackageManager.PERMISSION_GRANTED) {
                    invalidPermissions.add(temp);
                }
            }
        }
        permissionTemp = new String[invalidPermissions.size()];
        for (int i = 0; i < invalidPermissions.size(); i++) {
            permissionTemp[i] = invalidPermissions.get(i);
        }
        return permissionTemp;
    }
}
