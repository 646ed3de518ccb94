// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creating orders: the invite link, one order per receiver (stored in server.list("orders") in the
 * shape Printing describes), the rows of an imported spreadsheet, and the waybill OCR (a plain
 * stand-in: its text is made from the upload's size).
 */
class Orders {

    private static final String[] RECEIVER = {"name", "mobile", "province", "city", "district", "address"};

    static void register(StandInServer server) {
        // gid "0" (or none): not synced to a team. Each receiver becomes an order or fails with its
        // reason.
        server.on("vhome/order/Order/create", request -> {
            JSONObject user = request.user();
            JSONObject sender = object(request.param("sender"), "发件人信息有误");
            if (Printing.isEmpty(sender.getString("sender_name")) || Printing.isEmpty(sender.getString("sender_mobile"))) {
                throw new StandInServer.Fail(1, "请填写发件人信息");
            }
            JSONArray receivers;
            try {
                receivers = JSON.parseArray(request.param("receivers"));
            } catch (RuntimeException e) {
                receivers = null;
            }
            if (receivers == null || receivers.isEmpty()) {
                throw new StandInServer.Fail(1, "请添加收件人");
            }
            JSONObject group = team(server, user, request.params.get("gid"));
            String brand = group == null || Printing.isEmpty(group.getString("brand"))
                    ? WaybillSources.brand(server, user.getString("mobile"), sender.getString("sender_province")) : group.getString("brand");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONArray success = new JSONArray();
            JSONArray failed = new JSONArray();
            for (int i = 0; i < receivers.size(); i++) {
                JSONObject receiver = receivers.getJSONObject(i);
                String reason = check(receiver);
                if (reason != null) {
                    JSONObject fail = (JSONObject) receiver.clone();
                    fail.put("msg", reason);
                    failed.add(fail);
                    continue;
                }
                JSONObject order = new JSONObject(true);
                String id = server.newId();
                order.put("order_code", "D" + id);
                order.put("order_no", "O" + now.substring(0, 10).replace("-", "") + id);
                order.put("uid", user.getString("mobile"));
                for (String part : RECEIVER) {
                    order.put("sender_" + part, sender.getString("sender_" + part));
                    order.put("receiver_" + part, receiver.getString("receiver_" + part));
                }
                order.put("sender_tel", "");
                order.put("receiver_tel", "");
                order.put("note", receiver.getString("note") == null ? "" : receiver.getString("note"));
                JSONArray items = items(server, user, receiver.getJSONArray("item"));
                order.put("weight", receiver.getString("weight") == null || receiver.getString("weight").isEmpty()
                        ? weight(items) : receiver.getString("weight"));
                order.put("create_time", now);
                order.put("item", items);
                order.put("gid", group == null ? "0" : group.getString("gid"));
                order.put("group_name", group == null ? "" : group.getString("group_name"));
                JSONObject admin = group == null ? null : Users.find(server, group.getString("admin"));
                order.put("group_admin", admin == null ? "" : admin.getString("nickname"));
                order.put("brand", brand);
                order.put("brand_name", Printing.BRANDS.containsKey(brand) ? Printing.BRANDS.get(brand) : "");
                order.put("waybill_no", "");
                order.put("is_print", "未打印");
                order.put("waybill_status", "");
                order.put("print_type", "");
                order.put("consolidation_code", "");
                order.put("consolidation", "");
                order.put("mark", "");
                order.put("branch_name", "");
                order.put("source", "app");
                if (receiver.containsKey("order_type")) {
                    order.put("order_type", receiver.getString("order_type"));
                }
                server.list("orders").add(order);
                JSONObject created = (JSONObject) order.clone();
                created.put("create_date", now);
                JSONArray shown = new JSONArray();
                for (int j = 0; j < items.size(); j++) {
                    JSONObject item = (JSONObject) items.getJSONObject(j).clone();
                    item.put("item_note", created.getString("note"));
                    shown.add(item);
                }
                created.put("item", shown);
                success.add(created);
            }
            JSONObject answer = new JSONObject();
            answer.put("success", result(success));
            answer.put("failed", result(failed));
            return answer;
        });

        // file: the file's name; list: its rows, the first one the header. One entry per row that
        // has any text, found by the header's words.
        server.on("vhome/order/Order/excelUpload", request -> {
            request.user();
            JSONArray rows;
            try {
                rows = JSON.parseArray(request.param("list"));
            } catch (RuntimeException e) {
                throw new StandInServer.Fail(1, "文件内容有误");
            }
            if (rows == null || rows.size() < 2) {
                throw new StandInServer.Fail(1, "文件中没有收件人信息");
            }
            JSONArray header = rows.getJSONArray(0);
            String[] columns = new String[header.size()];
            for (int c = 0; c < columns.length; c++) {
                columns[c] = column(header.getString(c));
            }
            JSONArray entries = new JSONArray();
            for (int r = 1; r < rows.size(); r++) {
                JSONArray row = rows.getJSONArray(r);
                JSONObject entry = new JSONObject(true);
                for (String key : new String[]{"name", "phone", "province", "city", "district", "address", "mark", "product"}) {
                    entry.put(key, "");
                }
                boolean any = false;
                for (int c = 0; c < columns.length && c < row.size(); c++) {
                    String value = row.getString(c) == null ? "" : row.getString(c).trim();
                    if (columns[c] != null && !value.isEmpty()) {
                        entry.put(columns[c], value);
                        any = true;
                    }
                }
                if (!any) {
                    continue;
                }
                if (entry.getString("province").isEmpty() && !entry.getString("address").isEmpty()) {
                    JSONArray parsed = Addresses.parse(entry.getString("address").replaceAll("\\s", ""));
                    JSONObject region = parsed.isEmpty() ? null : parsed.getJSONObject(0);
                    if (region != null && !region.getString("province_name").isEmpty()) {
                        entry.put("province", region.getString("province_name"));
                        entry.put("city", region.getString("city_name"));
                        entry.put("district", region.getString("county_name"));
                        entry.put("address", region.getString("detail"));
                    }
                }
                entries.add(entry);
            }
            if (entries.isEmpty()) {
                throw new StandInServer.Fail(1, "文件中没有收件人信息");
            }
            return entries;
        });

        server.on("vhome/waybill/Ocr/newOcr", Orders::ocr);
        server.on("vhome/waybill/Ocr/index", Orders::ocr);
    }

    private static Object ocr(StandInServer.Request request) throws StandInServer.Fail {
        byte[] image = request.files.get("img");
        if (image == null || image.length == 0) {
            throw new StandInServer.Fail(1, "没有收到图片");
        }
        JSONObject answer = new JSONObject();
        // Every upload gives the same name, mobile and street, and only the house number changes:
        // it is the image's byte count modulo 1000, so a 123456-byte picture reads as number 456.
        // A real OCR service would read these fields from the picture itself.
        answer.put("res", "王小明 13912345678 浙江省杭州市西湖区文一路" + (image.length % 1000) + "号");
        return answer;
    }

    /** The reason a receiver can't become an order, or null. */
    private static String check(JSONObject receiver) {
        if (Printing.isEmpty(receiver.getString("receiver_name"))) {
            return "收件人姓名不能为空";
        }
        if (Printing.isEmpty(receiver.getString("receiver_mobile"))) {
            return "收件人手机号不能为空";
        }
        if (!receiver.getString("receiver_mobile").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            return "收件人手机号格式不正确";
        }
        if (Printing.isEmpty(receiver.getString("receiver_province")) || Printing.isEmpty(receiver.getString("receiver_city"))
                || Printing.isEmpty(receiver.getString("receiver_district"))) {
            return "收件人省市区不完整";
        }
        if (Printing.isEmpty(receiver.getString("receiver_address"))) {
            return "收件人详细地址不能为空";
        }
        JSONArray items = receiver.getJSONArray("item");
        if (items == null || items.isEmpty() || Printing.isEmpty(items.getJSONObject(0).getString("item_name"))) {
            return "请选择商品";
        }
        return null;
    }

    /** The items as stored: a name sent as a goods' short name gets that goods' full name. */
    private static JSONArray items(StandInServer server, JSONObject user, JSONArray sent) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject one = sent.getJSONObject(i);
            String shortName = one.getString("item_name");
            String fullName = shortName;
            for (Object item : server.list("goods")) {
                JSONObject goods = (JSONObject) item;
                if (user.getString("mobile").equals(goods.getString("uid")) && shortName.equals(goods.getString("short_name"))) {
                    fullName = goods.getString("name");
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("item_name", fullName);
            item.put("item_short_name", shortName);
            item.put("item_price", orZero(one.getString("item_price")));
            item.put("item_weight", orZero(one.getString("item_weight")));
            item.put("item_num", one.getString("item_num") == null ? "1" : one.getString("item_num"));
            item.put("item_img", one.getString("item_img") == null ? "" : one.getString("item_img"));
            items.add(item);
        }
        return items;
    }

    private static String weight(JSONArray items) {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            try {
                total = total.add(new BigDecimal(items.getJSONObject(i).getString("item_weight"))
                        .multiply(new BigDecimal(items.getJSONObject(i).getString("item_num"))));
            } catch (NumberFormatException e) {
                // a weight that is no number counts as 0
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /** The team an order is synced to: null for "0" or none; the user must be one of its members. */
    private static JSONObject team(StandInServer server, JSONObject user, String gid) throws StandInServer.Fail {
        if (gid == null || gid.isEmpty() || "0".equals(gid)) {
            return null;
        }
        for (Object item : server.list("groups")) {
            JSONObject group = (JSONObject) item;
            if (gid.equals(group.getString("gid"))) {
                JSONArray members = group.getJSONArray("members");
                for (int i = 0; i < members.size(); i++) {
                    if (user.getString("mobile").equals(members.getJSONObject(i).getString("mobile"))) {
                        return group;
                    }
                }
                throw new StandInServer.Fail(1, "您不是该团队成员");
            }
        }
        throw new StandInServer.Fail(1, "团队不存在或已解散");
    }

    private static JSONObject object(String json, String wrong) throws StandInServer.Fail {
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null) {
                return object;
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new StandInServer.Fail(1, wrong);
    }

    /** The header's word for a column, or null for a column that isn't read. */
    private static String column(String title) {
        String t = title == null ? "" : title;
        if (t.contains("电话") || t.contains("手机")) {
            return "phone";
        } else if (t.contains("商品") || t.contains("物品")) {
            return "product";
        } else if (t.contains("备注")) {
            return "mark";
        } else if (t.contains("地址")) {
            return "address";
        } else if (t.contains("省")) {
            return "province";
        } else if (t.contains("市")) {
            return "city";
        } else if (t.contains("区") || t.contains("县")) {
            return "district";
        } else if (t.contains("姓名") || t.contains("收件人") || t.contains("名字")) {
            return "name";
        }
        return null;
    }

    private static String orZero(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }

    private static JSONObject result(JSONArray list) {
        JSONObject result = new JSONObject();
        result.put("num", list.size());
        result.put("list", list);
        return result;
    }
}
