// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONObject;

/** Scan login: the web page shows a login code as a QR; the logged-in app confirms it. */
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
    }
}
