package com.syvetra.microbusiness.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions. A permission the user refused less than 48 hours ago is not asked
 * for again; the user is told instead which ones are missing.
 */
public class PermissionManager2 {

    /** The name shown to the user for each runtime permission the app asks for. */
    public static Map<String, String> permissionNames = new LinkedHashMap<>();

    static {
        permissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.READ_PHONE_STATE, "电话");
        permissionNames.put(Manifest.permission.CAMERA, "相机");
        permissionNames.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        permissionNames.put(Manifest.permission.READ_CONTACTS, "通讯录");
        permissionNames.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
        permissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
        permissionNames.put(Manifest.permission.READ_SMS, "短信");
    }

    private static final PermissionManager2 instance = new PermissionManager2();

    private PermissionManager2() {
    }

    public static PermissionManager2 getInstance() {
        return instance;
    }

    /**
     * Asks for those of the permissions not yet granted and not refused within 48 hours; the
     * answer comes to the activity's onRequestPermissionsResult with requestCode.
     */
    public void checkPermission(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        String[] asked = filterRefusePermission(activity, missing.toArray(new String[0]));
        if (asked.length > 0) {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        }
    }

    /** checkPermission with every permission in permissionNames. */
    public void checkPermissionAll(Activity activity, int requestCode) {
        checkPermission(activity, requestCode, permissionNames.keySet().toArray(new String[0]));
    }

    /**
     * The answer to checkPermission: names the refused permissions to the user.
     */
    public void handlerResout(Activity activity, String[] permissions, int[] grantResults, int requestCode) {
        String refused = refusedNames(permissions, grantResults);
        if (!TextUtils.isEmpty(refused)) {
            ToastUtils.showCenter(refused + "未授予，将会导致某些功能无法正常使用,请到手机设置中打开。");
        }
    }

    /** The shown names of the refused permissions, comma separated without repeats; "" when none. */
    public static String refusedNames(String[] permissions, int[] grantResults) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String name = permissionNames.get(permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(name) && names.indexOf(name) == -1) {
                names.append(names.length() > 0 ? "," : "").append(name);
            }
        }
        return names.toString();
    }

    /** The permissions that may be asked for now: those not refused within 48 hours. */
    public static String[] filterRefusePermission(Activity activity, String[] permissions) {
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (!AccountUtils.isRefuseIn48Hour(activity, permission)) {
                asked.add(permission);
            }
        }
        return asked.toArray(new String[0]);
    }
}
