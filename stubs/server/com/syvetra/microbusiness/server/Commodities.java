// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Goods, stored per user (uid = the user's mobile); at most one is the default (sort "1", the
 * others "2"). Registered by Addresses.
 */
class Commodities {

    static void register(StandInServer server) {
        server.on("vhome/commodity/Commodity/getList", request -> Addresses.mine(server, request, "goods"));

        server.on("vhome/commodity/Commodity/getDefault", request -> {
            for (Object item : Addresses.mine(server, request, "goods")) {
                if ("1".equals(((JSONObject) item).getString("sort"))) {
                    return item;
                }
            }
            return new JSONObject();
        });

        server.on("vhome/commodity/Commodity/add", request -> {
            JSONObject goods = new JSONObject(true);
            goods.put("id", server.newId());
            goods.put("uid", request.user().getString("mobile"));
            goods.put("img", "");
            goods.put("type", "1");
            goods.put("sort", "2");
            fill(request, goods);
            server.list("goods").add(goods);
            return new JSONObject();
        });

        server.on("vhome/commodity/Commodity/update", request -> {
            fill(request, Addresses.find(server, request, "goods", 2101, "商品不存在"));
            return new JSONObject();
        });

        server.on("vhome/commodity/Commodity/setDefault", request -> {
            JSONObject chosen = Addresses.find(server, request, "goods", 2101, "商品不存在");
            for (Object item : Addresses.mine(server, request, "goods")) {
                ((JSONObject) item).put("sort", item == chosen ? "1" : "2");
            }
            return new JSONObject();
        });
    }

    private static void fill(StandInServer.Request request, JSONObject goods) throws StandInServer.Fail {
        goods.put("name", request.param("name"));
        goods.put("short_name", request.param("short_name"));
        goods.put("price", orZero(request.params.get("price")));
        goods.put("weight", orZero(request.params.get("weight")));
    }

    private static String orZero(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }
}
