// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Waybill numbers and print commands for the user's orders, the print state, the order detail
 * and the tracking link.
 *
 * Orders live in server.list("orders"), one record each, owned by "uid" (the user's mobile):
 * order_code, order_no, uid, sender_{name, mobile, tel, province, city, district, address},
 * receiver_{same}, note, weight, create_time, item [{item_name, item_short_name, item_price,
 * item_weight, item_num, item_img}], gid, group_name, group_admin, brand (the waybill brand of the order's
 * waybill source), brand_name, waybill_no, is_print (未打印 / 预打印 = has a waybill number, not
 * printed yet / 已打印), waybill_status, print_type, consolidation_code, consolidation, mark,
 * branch_name, routing_info.
 */
class Printing {

    static final Map<String, String> BRANDS = new LinkedHashMap<>();
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        BRANDS.put("sto", "申通快递");
        BRANDS.put("yd", "韵达快递");
        BRANDS.put("zt", "中通快递");
        BRANDS.put("yt", "圆通速递");
        PREFIXES.put("sto", "77");
        PREFIXES.put("yd", "46");
        PREFIXES.put("zt", "75");
        PREFIXES.put("yt", "88");
    }

    /** Also registers the real-name calls (RealName). */
    static void register(StandInServer server) {
        RealName.register(server);
        // orders: JSON array of order numbers (or codes); newOrders "OK": a new waybill number
        // even for an order that has one. One entry per order: its waybill and label, or msg.
        server.on("vhome/waybill/Print/printData", request -> {
            String mobile = request.user().getString("mobile");
            boolean newNumber = "OK".equals(request.params.get("newOrders"));
            JSONArray answer = new JSONArray();
            for (Object key : keys(request.param("orders"))) {
                JSONObject entry = new JSONObject();
                entry.put("order_no", String.valueOf(key));
                JSONObject order = find(server, mobile, String.valueOf(key));
                if (order == null) {
                    entry.put("msg", "订单不存在");
                } else if (!BRANDS.containsKey(order.getString("brand"))) {
                    entry.put("order_code", order.getString("order_code"));
                    entry.put("msg", "未设置电子面单来源");
                } else {
                    if (newNumber || isEmpty(order.getString("waybill_no"))) {
                        order.put("waybill_no", PREFIXES.get(order.getString("brand"))
                                + String.format("%010d", Long.parseLong(server.newId())));
                        order.put("is_print", "预打印");
                    }
                    entry.put("order_no", order.getString("order_no"));
                    entry.put("order_code", order.getString("order_code"));
                    entry.put("brand", order.getString("brand"));
                    entry.put("brand_name", BRANDS.get(order.getString("brand")));
                    entry.put("waybill_no", order.getString("waybill_no"));
                    entry.put("cmd", label(order).toJSONString());
                }
                answer.add(entry);
            }
            return answer;
        });
        server.on("vhome/waybill/Print/printed", request -> {
            String mobile = request.user().getString("mobile");
            int num = 0;
            for (Object key : keys(request.param("orders"))) {
                JSONObject order = find(server, mobile, String.valueOf(key));
                if (order != null && !isEmpty(order.getString("waybill_no"))) {
                    order.put("is_print", "已打印");
                    num++;
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("num", num);
            return answer;
        });
        // order_no: the order's number or its code.
        server.on("vhome/order/Order/detail", request -> {
            JSONObject order = find(server, request.user().getString("mobile"), request.param("order_no"));
            if (order == null) {
                throw new StandInServer.Fail(1, "订单不存在");
            }
            JSONObject detail = (JSONObject) order.clone();
            detail.put("brandName", order.getString("brand_name"));
            detail.put("status", order.getString("is_print"));
            JSONObject group = new JSONObject();
            group.put("gid", isEmpty(order.getString("gid")) ? "0" : order.getString("gid"));
            // Only the user's own orders are found, so a team order is one synced to the team.
            group.put("type", "0".equals(group.getString("gid")) ? "" : "other");
            group.put("group_name", order.getString("group_name"));
            group.put("admin_name", order.getString("group_admin"));
            group.put("sourceName", order.getString("sender_name"));
            detail.put("group", group);
            // Tracking comes from the carrier once the parcel is picked up; a printed label has
            // none yet.
            detail.put("express", History.latest(server, order.getString("brand"), order.getString("waybill_no")));
            return detail;
        });
        server.on("vhome/waybill/Express/url", request -> {
            String brand = request.param("brand");
            String waybill = request.param("waybill_no");
            String link = server.url() + "vhome/waybill/Express/track?brand=" + brand + "&waybill_no=" + waybill;
            JSONObject answer = new JSONObject();
            answer.put("url", URLEncoder.encode(link, StandardCharsets.UTF_8));
            answer.put("title", "您的快递已发出");
            answer.put("desc", (BRANDS.containsKey(brand) ? BRANDS.get(brand) : brand) + "运单号：" + waybill + "，点击查看物流");
            return answer;
        });
    }

    static JSONObject find(StandInServer server, String mobile, String key) {
        JSONArray orders = server.list("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (mobile.equals(order.getString("uid"))
                    && (key.equals(order.getString("order_no")) || key.equals(order.getString("order_code")))) {
                return order;
            }
        }
        return null;
    }

    private static JSONArray keys(String json) throws StandInServer.Fail {
        try {
            JSONArray keys = JSON.parseArray(json);
            if (keys != null) {
                return keys;
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new StandInServer.Fail(1, "参数orders有误");
    }

    /** The order's 76 x 130 mm label, in the print command form the app hands to the printer. */
    private static JSONObject label(JSONObject order) {
        JSONArray items = new JSONArray();
        int y = 4;
        y = text(items, y, 5, order.getString("brand_name"));
        JSONObject barcode = new JSONObject();
        barcode.put("type", "barcode");
        barcode.put("x", 4);
        barcode.put("y", y);
        barcode.put("text", order.getString("waybill_no"));
        items.add(barcode);
        y += 16;
        y = text(items, y, 4, "收 " + order.getString("receiver_name") + " " + order.getString("receiver_mobile"));
        y = text(items, y, 3, address(order, "receiver_"));
        y = text(items, y, 3, "寄 " + order.getString("sender_name") + " " + order.getString("sender_mobile"));
        y = text(items, y, 3, address(order, "sender_"));
        JSONArray goods = order.getJSONArray("item");
        for (int i = 0; goods != null && i < goods.size(); i++) {
            y = text(items, y, 3, goods.getJSONObject(i).getString("item_name") + " x" + goods.getJSONObject(i).getString("item_num"));
        }
        text(items, y, 3, order.getString("note"));
        JSONObject label = new JSONObject();
        label.put("width", 76);
        label.put("height", 130);
        label.put("items", items);
        return label;
    }

    private static int text(JSONArray items, int y, int size, String text) {
        if (isEmpty(text)) {
            return y;
        }
        JSONObject item = new JSONObject();
        item.put("type", "text");
        item.put("x", 4);
        item.put("y", y);
        item.put("size", size);
        item.put("text", text);
        items.add(item);
        return y + size + 2;
    }

    private static String address(JSONObject order, String prefix) {
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{"province", "city", "district", "address"}) {
            String value = order.getString(prefix + part);
            address.append(value == null ? "" : value);
        }
        return address.toString();
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
