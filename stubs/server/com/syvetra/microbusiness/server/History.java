// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The user's orders (Printing's record shape, in server.list("orders")) as history: listed by
 * date a page at a time, searched, edited and deleted; the printed waybill's image; the tracking
 * of a waybill. Tracking comes from the carriers, a plain stand-in here: the lines seeded under
 * "express_traces" ({brand, waybill_no, traces [{time, info}], newest first}).
 *
 * List and search rows carry a status code: "6" printed, "3" pre-printed (a waybill number, not
 * printed yet), "1" not printed.
 */
class History {

    static final int PAGE_SIZE = 10;

    static void register(StandInServer server) {
        // type "history": all the user's orders; "unfinished": those not printed. Newest first,
        // PAGE_SIZE orders a page, in date sections {date, num (that day's orders of the type), list}.
        server.on("vhome/order/Order/getHistoryList", request -> {
            String mobile = request.user().getString("mobile");
            boolean unfinished = "unfinished".equals(request.param("type"));
            int page;
            try {
                page = Integer.parseInt(request.param("page"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail(1, "参数page有误");
            }
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : mine(server, mobile)) {
                if (!unfinished || !"已打印".equals(order.getString("is_print"))) {
                    orders.add(order);
                }
            }
            Map<String, Integer> perDay = new LinkedHashMap<>();
            for (JSONObject order : orders) {
                perDay.merge(date(order), 1, Integer::sum);
            }
            Map<String, JSONObject> sections = new LinkedHashMap<>();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(orders.size(), page * PAGE_SIZE); i++) {
                JSONObject section = sections.computeIfAbsent(date(orders.get(i)), day -> {
                    JSONObject created = new JSONObject();
                    created.put("date", day);
                    created.put("num", String.valueOf(perDay.get(day)));
                    created.put("list", new JSONArray());
                    return created;
                });
                section.getJSONArray("list").add(row(orders.get(i)));
            }
            return new JSONArray(new ArrayList<>(sections.values()));
        });
        // The user's orders whose number, code, waybill number, or receiver's or sender's name or
        // mobile holds the keyword.
        server.on("vhome/order/Order/search", request -> {
            String keyword = request.param("keyword");
            JSONArray found = new JSONArray();
            for (JSONObject order : mine(server, request.user().getString("mobile"))) {
                for (String key : new String[]{"order_no", "order_code", "waybill_no", "receiver_name",
                        "receiver_mobile", "sender_name", "sender_mobile"}) {
                    String value = order.getString(key);
                    if (value != null && value.contains(keyword)) {
                        found.add(row(order));
                        break;
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("order", found);
            return answer;
        });
        // order_no: the order's number or code. item: [{item_name, item_short_name, item_price,
        // item_weight, item_num, item_img}]; gid "0" takes the order out of any team.
        server.on("vhome/order/Order/update", request -> {
            JSONObject order = owned(server, request, "order_no");
            for (String part : new String[]{"name", "mobile", "province", "city", "district", "address"}) {
                for (String side : new String[]{"sender_", "receiver_"}) {
                    if (request.params.containsKey(side + part)) {
                        order.put(side + part, request.params.get(side + part));
                    }
                }
            }
            for (String key : new String[]{"note", "weight"}) {
                if (request.params.containsKey(key)) {
                    order.put(key, request.params.get(key));
                }
            }
            if (request.params.containsKey("item")) {
                JSONArray items = JSON.parseArray(request.params.get("item"));
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    item.putIfAbsent("item_short_name", item.getString("item_name"));
                }
                order.put("item", items);
            }
            String gid = request.params.getOrDefault("gid", "0");
            order.put("gid", gid);
            order.put("group_name", "");
            order.put("group_admin", "");
            if (!"0".equals(gid)) {
                JSONObject group = group(server, gid);
                JSONObject admin = Users.find(server, group.getString("admin"));
                order.put("group_name", group.getString("group_name"));
                order.put("group_admin", admin == null ? group.getString("admin") : admin.getString("nickname"));
            }
            return new JSONObject();
        });
        server.on("vhome/order/Order/delete", request -> {
            server.list("orders").remove(owned(server, request, "order_code"));
            return new JSONObject();
        });
        server.on("vhome/waybill/Print/preview", request -> {
            JSONObject order = owned(server, request, "order_code");
            if (!"已打印".equals(order.getString("is_print"))) {
                throw new StandInServer.Fail(1, "订单未打印");
            }
            JSONObject answer = new JSONObject();
            answer.put("preview_url", server.url() + "vhome/waybill/Print/previewImage?order_code=" + order.getString("order_code"));
            return answer;
        });
        // The image link is fetched without the session, like any image link.
        server.on("vhome/waybill/Print/previewImage", request -> {
            String code = request.param("order_code");
            for (int i = 0; i < server.list("orders").size(); i++) {
                JSONObject order = server.list("orders").getJSONObject(i);
                if (code.equals(order.getString("order_code")) && "已打印".equals(order.getString("is_print"))) {
                    return new StandInServer.Raw("image/png", waybillImage(order.getString("waybill_no")));
                }
            }
            throw new StandInServer.Fail(1, "面单不存在");
        });
        server.on("vhome/waybill/Express/track", request -> {
            String brand = request.param("brand");
            String waybill = request.param("waybill_no");
            JSONObject answer = new JSONObject();
            answer.put("brand", brand);
            answer.put("name", Printing.BRANDS.get(brand));
            answer.put("waybill_no", waybill);
            JSONObject traced = traced(server, brand, waybill);
            answer.put("list", traced == null ? new JSONArray() : traced.getJSONArray("traces"));
            return answer;
        });
    }

    /** The newest tracking line of a waybill as {info, time}; both empty when there is none. */
    static JSONObject latest(StandInServer server, String brand, String waybill) {
        JSONObject traced = traced(server, brand, waybill);
        JSONObject express = new JSONObject();
        express.put("info", "");
        express.put("time", "");
        if (traced != null && !traced.getJSONArray("traces").isEmpty()) {
            express.putAll(traced.getJSONArray("traces").getJSONObject(0));
        }
        return express;
    }

    private static JSONObject traced(StandInServer server, String brand, String waybill) {
        for (int i = 0; i < server.list("express_traces").size(); i++) {
            JSONObject traced = server.list("express_traces").getJSONObject(i);
            if (traced.getString("brand").equals(brand) && traced.getString("waybill_no").equals(waybill)) {
                return traced;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    private static List<JSONObject> mine(StandInServer server, String mobile) {
        List<JSONObject> orders = new ArrayList<>();
        for (int i = 0; i < server.list("orders").size(); i++) {
            JSONObject order = server.list("orders").getJSONObject(i);
            if (mobile.equals(order.getString("uid"))) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JSONObject order) -> String.valueOf(order.getString("create_time"))).reversed());
        return orders;
    }

    private static JSONObject owned(StandInServer server, StandInServer.Request request, String key) throws StandInServer.Fail {
        JSONObject order = Printing.find(server, request.user().getString("mobile"), request.param(key));
        if (order == null) {
            throw new StandInServer.Fail(1, "订单不存在");
        }
        return order;
    }

    private static JSONObject group(StandInServer server, String gid) throws StandInServer.Fail {
        for (int i = 0; i < server.list("groups").size(); i++) {
            if (gid.equals(server.list("groups").getJSONObject(i).getString("gid"))) {
                return server.list("groups").getJSONObject(i);
            }
        }
        throw new StandInServer.Fail(1, "团队不存在或已解散");
    }

    private static String date(JSONObject order) {
        String time = String.valueOf(order.getString("create_time"));
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /** An order as the list and search show it. */
    private static JSONObject row(JSONObject order) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"order_code", "order_no", "uid", "waybill_no", "brand", "brand_name",
                "receiver_tel", "sender_tel", "consolidation", "create_time", "is_print", "branch_name", "source"}) {
            row.put(key, order.getString(key));
        }
        for (String part : new String[]{"name", "mobile", "province", "city", "district", "address"}) {
            row.put("shipper_" + part, order.getString("sender_" + part));
            row.put("shipping_" + part, order.getString("receiver_" + part));
        }
        row.put("create_date", date(order));
        row.put("sortation", order.getString("mark"));
        row.put("package_weight", order.getString("weight"));
        JSONArray items = order.getJSONArray("item");
        JSONObject first = items == null || items.isEmpty() ? new JSONObject() : items.getJSONObject(0);
        row.put("package_name", first.getString("item_name"));
        row.put("package_price", first.getString("item_price"));
        row.put("package_img", first.getString("item_img"));
        String printed = order.getString("is_print");
        row.put("status", "已打印".equals(printed) ? "6" : "预打印".equals(printed) ? "3" : "1");
        return row;
    }

    /** A 76 x 130 label at 4 px a mm: white, with the waybill number as bars. */
    private static byte[] waybillImage(String waybill) throws StandInServer.Fail {
        BufferedImage image = new BufferedImage(304, 520, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 304, 520);
        g.setColor(Color.BLACK);
        int x = 16;
        for (char c : String.valueOf(waybill).toCharArray()) {
            int width = 2 + (c % 3) * 2;
            g.fillRect(x, 40, width, 80);
            x += width + 4;
        }
        g.drawRect(8, 8, 288, 504);
        g.dispose();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new StandInServer.Fail(1, "面单生成失败");
        }
    }
}
