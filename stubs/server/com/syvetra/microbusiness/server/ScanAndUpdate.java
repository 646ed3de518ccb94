package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Scan login (the web page shows a login code as a QR; the logged-in app confirms it) and the
 * app's update package.
 */
class ScanAndUpdate {

    static void register(StandInServer server) {
        server.on("vhome/user/scanLogin", request -> {
            JSONObject user = request.user();
            String code = request.param("code");
            for (int i = 0; i < server.list("login_codes").size(); i++) {
                JSONObject loginCode = server.list("login_codes").getJSONObject(i);
                if (loginCode.getString("code").equals(code) && "waiting".equals(loginCode.getString("status"))) {
                    loginCode.put("status", "confirmed");
                    loginCode.put("mobile", user.getString("mobile"));
                    return loginCode;
                }
            }
            throw new StandInServer.Fail(1002, "二维码已失效");
        });
        // The update package. Every path answers with the {code, msg, data} envelope, so the
        // downloaded file is that envelope; its MD5 is the MD5 of those bytes.
        server.on("vhome/app/microbusiness.apk", request -> {
            JSONObject apk = new JSONObject();
            apk.put("package", "com.syvetra.microbusiness");
            apk.put("versionName", "1.0.1");
            return apk;
        });
    }
}
