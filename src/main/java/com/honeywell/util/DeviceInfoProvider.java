package com.honeywell.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device description the licence server binds an activation to.
 */
public class DeviceInfoProvider {

    /**
     * Manufacturer, model and Android id separated by ';', as a zero-terminated string in the
     * platform charset like the decoder's other string arguments.
     */
    public static byte[] getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] info = (Build.MANUFACTURER + ";" + Build.MODEL + ";" + androidId).getBytes();
        byte[] terminated = new byte[info.length + 1];
        System.arraycopy(info, 0, terminated, 0, info.length);
        return terminated;
    }
}
