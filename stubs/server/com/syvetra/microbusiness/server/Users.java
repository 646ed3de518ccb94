// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/** Login against the seeded users. */
class Users {

    static void register(StandInServer server) {
        server.on("vhome/user/login", request -> {
            JSONObject user = find(server, request.param("mobile"));
            if (user == null || !user.getString("password").equals(request.param("password"))) {
                throw new StandInServer.Fail(1001, "手机号或密码错误");
            }
            String session = UUID.randomUUID().toString();
            server.sessions.put(session, user.getString("mobile"));
            JSONObject shown = (JSONObject) user.clone();
            shown.remove("password");
            JSONObject data = new JSONObject();
            data.put("session", session);
            data.put("user", shown);
            return data;
        });
        // A user without a wallet has a balance of zero.
        server.on("vhome/user/balance", request -> {
            JSONObject wallet = request.user().getJSONObject("wallet");
            if (wallet == null) {
                wallet = new JSONObject();
                wallet.put("avail_money", "0");
                wallet.put("withdrawable_money", "0");
            }
            return wallet;
        });
        server.on("vhome/express/companyList", request -> server.list("express_companies"));
    }

    static JSONObject find(StandInServer server, String mobile) {
        for (int i = 0; i < server.list("users").size(); i++) {
            JSONObject user = server.list("users").getJSONObject(i);
            if (user.getString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }
}
