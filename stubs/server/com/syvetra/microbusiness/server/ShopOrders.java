// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shops on outside platforms (京东 jd, 拼多多 pdd, 有赞 yz: plain stand-ins) and the import of their
 * orders. server.list("shops"): uid, platform, shop_name, status ("1" = authorised), for pdd also
 * mall_id and secret. server.list("shop_orders"): the orders waiting in a shop: platform, uid and
 * Printing's order fields but the code, number and print state. Importing moves them into
 * server.list("orders") in Printing's shape, source = the platform.
 */
class ShopOrders {

    private static final Map<String, String> PLATFORMS = new LinkedHashMap<>();

    static {
        PLATFORMS.put("jd", "京东");
        PLATFORMS.put("pdd", "拼多多");
        PLATFORMS.put("yz", "有赞");
    }

    static void register(StandInServer server) {
        server.on("vhome/orderload/Shop/authList", request -> {
            String mobile = request.user().getString("mobile");
            JSONArray answer = new JSONArray();
            for (Map.Entry<String, String> platform : PLATFORMS.entrySet()) {
                JSONObject shop = shop(server, mobile, platform.getKey());
                JSONObject entry = new JSONObject();
                entry.put("platform", platform.getKey());
                entry.put("name", platform.getValue());
                entry.put("shop_name", shop == null ? "" : shop.getString("shop_name"));
                entry.put("status", shop == null ? "0" : shop.getString("status"));
                answer.add(entry);
            }
            return answer;
        });
        server.on("vhome/auth/Pinduoduo/getAuth", request -> {
            JSONObject shop = shop(server, request.user().getString("mobile"), "pdd");
            if (shop == null) {
                return null;
            }
            JSONObject answer = new JSONObject();
            answer.put("pddName", shop.getString("shop_name"));
            answer.put("mallId", shop.getString("mall_id"));
            answer.put("secret", shop.getString("secret"));
            answer.put("status", shop.getString("status"));
            return answer;
        });
        server.on("vhome/auth/Pinduoduo/authorityV4", request -> {
            JSONObject shop = authorise(server, request.user(), "pdd");
            shop.put("shop_name", request.param("shop_name"));
            shop.put("mall_id", request.param("mall_id"));
            shop.put("secret", request.param("secret"));
            JSONArray answer = new JSONArray();
            answer.add(shop.getString("mall_id"));
            return answer;
        });
        // The JD and Youzan authorisation pages, opened in the app's web view with the user's uid:
        // the user's shop is authorised and the browser sent on to the address the app's page
        // watches for when an authorisation is done.
        for (String[] page : new String[][]{{"Jingdong", "jd"}, {"Youzan", "yz"}}) {
            server.on("vhome/auth/" + page[0] + "/auth", request -> {
                JSONObject user = Users.find(server, request.param("uid"));
                if (user == null) {
                    throw new StandInServer.Fail(1, "用户不存在");
                }
                authorise(server, user, page[1]);
                return new StandInServer.Redirect("http://www.courier.example/");
            });
        }
        // The shop's waiting orders are imported; answered: every imported order of that platform
        // not printed yet.
        server.on("vhome/orderload/Order/importList", request -> {
            String mobile = request.user().getString("mobile");
            String platform = request.param("platform");
            JSONObject shop = shop(server, mobile, platform);
            if (shop == null || !"1".equals(shop.getString("status"))) {
                throw new StandInServer.Fail(1, "店铺未授权，请先授权");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (Iterator<Object> it = server.list("shop_orders").iterator(); it.hasNext(); ) {
                JSONObject waiting = (JSONObject) it.next();
                if (mobile.equals(waiting.getString("uid")) && platform.equals(waiting.getString("platform"))) {
                    it.remove();
                    JSONObject order = (JSONObject) waiting.clone();
                    order.remove("platform");
                    String id = server.newId();
                    order.put("order_code", "D" + id);
                    order.put("order_no", "O" + id);
                    order.put("source", platform);
                    order.put("create_time", now);
                    order.put("waybill_no", "");
                    order.put("is_print", "未打印");
                    server.list("orders").add(order);
                }
            }
            JSONArray answer = new JSONArray();
            for (int i = 0; i < server.list("orders").size(); i++) {
                JSONObject order = server.list("orders").getJSONObject(i);
                if (mobile.equals(order.getString("uid")) && platform.equals(order.getString("source"))
                        && "未打印".equals(order.getString("is_print"))) {
                    answer.add(order);
                }
            }
            return answer;
        });
    }

    /** The user's shop on the platform, authorised; a new one is named after the user. */
    private static JSONObject authorise(StandInServer server, JSONObject user, String platform) {
        JSONObject shop = shop(server, user.getString("mobile"), platform);
        if (shop == null) {
            shop = new JSONObject();
            shop.put("uid", user.getString("mobile"));
            shop.put("platform", platform);
            shop.put("shop_name", user.getString("nickname") + PLATFORMS.get(platform) + "店");
            server.list("shops").add(shop);
        }
        shop.put("status", "1");
        return shop;
    }

    private static JSONObject shop(StandInServer server, String mobile, String platform) {
        for (int i = 0; i < server.list("shops").size(); i++) {
            JSONObject shop = server.list("shops").getJSONObject(i);
            if (mobile.equals(shop.getString("uid")) && platform.equals(shop.getString("platform"))) {
                return shop;
            }
        }
        return null;
    }
}
