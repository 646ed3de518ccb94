/*
 * Keeps speech synthesis settings in mutable static fields. info fills the three credentials from
 * the app's manifest meta-data, while mode, voice, volume, speed and pitch are fixed string
 * defaults. Call info before reading the credentials, or they stay empty.
 */
package com.common.nativepackage.modules.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.tts.client.TtsMode;

public class ParamHelp {
    // 设置合成引擎初始化策略为 混合
    public static String appId = "";
    public static String appKey = "";
    public static String secretKey = "";
    public static TtsMode ttsMode = TtsMode.MIX;

    public static String OFF_LINE_VOICE = "F";
    public static String LINE_SPEECH = "0";
    public static String PARAM_VOLUME_SIZE = "9";
    public static String PARAM_SPEED_SIZE = "7";
    public static String PARAM_PITCH_SIZE = "5";

    public static void info(Context context) {
        try {

            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing APP_ID entry reads as 0, so appId becomes "0".
            int appid = app.metaData.getInt("com.baidu.speech.APP_ID");
            appId = appid + "";
            appKey = app.metaData.getString("com.baidu.speech.API_KEY");
            secretKey = app.metaData.getString("com.baidu.speech.SECRET_KEY");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


}
