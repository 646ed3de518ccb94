package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Goods, stored per user (uid = the user's mobile); at most one is the default (sort "1", the
 * others "2"). Registered by Addresses.
 */
class Commodities {

    static void register(StandInServer server) {
        server.on("vhome/commodity/Commodity/getList", request -> mine(server, request));

        server.on("vhome/commodity/Commodity/getDefault", request -> {
            for (Object item : mine(server, request)) {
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
            fill(request, find(server, request));
            return new JSONObject();
        });

        server.on("vhome/commodity/Commodity/setDefault", request -> {
            JSONObject chosen = find(server, request);
            for (Object item : mine(server, request)) {
                ((JSONObject) item).put("sort", item == chosen ? "1" : "2");
            }
            return new JSONObject();
        });
    }

    private static JSONArray mine(StandInServer server, StandInServer.Request request) throws StandInServer.Fail {
        String uid = request.user().getString("mobile");
        JSONArray mine = new JSONArray();
        for (Object item : server.list("goods")) {
            if (uid.equals(((JSONObject) item).getString("uid"))) {
                mine.add(item);
            }
        }
        return mine;
    }

    private static JSONObject find(StandInServer server, StandInServer.Request request) throws StandInServer.Fail {
        String id = request.param("id");
        for (Object item : mine(server, request)) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return (JSONObject) item;
            }
        }
        throw new StandInServer.Fail(2101, "商品不存在");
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
