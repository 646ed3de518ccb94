// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sender addresses, stored per user (uid = the user's mobile); at most one is the default (sort
 * "1", the others "2"). Also the pasted-text parser and, through Commodities, the goods.
 */
class Addresses {

    private static final String[] FIELDS = {"shipper", "shipper_mobile", "shipper_province", "shipper_city",
            "shipper_district", "shipper_address"};

    static void register(StandInServer server) {
        Commodities.register(server);

        server.on("vhome/address/Address/getLists", request -> mine(server, request, "addresses"));

        server.on("vhome/address/Address/getDefault", request -> {
            for (Object item : mine(server, request, "addresses")) {
                if ("1".equals(((JSONObject) item).getString("sort"))) {
                    return item;
                }
            }
            return new JSONObject();
        });

        server.on("vhome/address/Address/add", request -> {
            JSONObject address = new JSONObject(true);
            address.put("id", server.newId());
            address.put("uid", request.user().getString("mobile"));
            address.put("is_bind", "0");
            fill(server, request, address);
            server.list("addresses").add(address);
            return new JSONObject();
        });

        server.on("vhome/address/Address/update", request -> {
            fill(server, request, find(server, request, "addresses", 2001, "地址不存在"));
            return new JSONObject();
        });

        server.on("vhome/address/Address/del", request -> {
            server.list("addresses").remove(find(server, request, "addresses", 2001, "地址不存在"));
            return new JSONObject();
        });

        server.on("vhome/address/Address/parseInfo2", request -> parse(request.param("text")));
    }

    /** The user's records in the list (addresses, goods). */
    static JSONArray mine(StandInServer server, StandInServer.Request request, String list) throws StandInServer.Fail {
        String uid = request.user().getString("mobile");
        JSONArray mine = new JSONArray();
        for (Object item : server.list(list)) {
            if (uid.equals(((JSONObject) item).getString("uid"))) {
                mine.add(item);
            }
        }
        return mine;
    }

    /** The user's record of the request's "id", else the failure. */
    static JSONObject find(StandInServer server, StandInServer.Request request, String list, int code, String missing) throws StandInServer.Fail {
        String id = request.param("id");
        for (Object item : mine(server, request, list)) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return (JSONObject) item;
            }
        }
        throw new StandInServer.Fail(code, missing);
    }

    private static void fill(StandInServer server, StandInServer.Request request, JSONObject address) throws StandInServer.Fail {
        for (String field : FIELDS) {
            address.put(field, request.param(field));
        }
        String sort = "1".equals(request.params.get("sort")) ? "1" : "2";
        if ("1".equals(sort)) {
            for (Object other : mine(server, request, "addresses")) {
                ((JSONObject) other).put("sort", "2");
            }
        }
        address.put("sort", sort);
    }

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern REGION = Pattern.compile(
            "^(北京市|天津市|上海市|重庆市|.+?省|.+?自治区|.+?特别行政区)?(.+?(?:自治州|地区|盟|市))?(.+?(?:区|县|旗|市))?(.*)$");

    /**
     * One entry per mobile number. The text is cut at blanks, commas and line ends: a mobile is
     * 1 and ten digits, a part with 省/市/区/县 or longer than 10 characters is the address, any
     * other part the name. The address is split into province, city, district and the rest by
     * their endings.
     */
    static JSONArray parse(String text) {
        JSONArray entries = new JSONArray();
        JSONObject entry = null;
        for (String part : text.split("[\\s,，;；]+")) {
            part = part.replaceFirst("^[^:：]*[:：]", "");
            if (part.isEmpty()) {
                continue;
            }
            String key = MOBILE.matcher(part).matches() ? "mobile"
                    : part.matches(".*[省市区县].*") || part.length() > 10 ? "address" : "name";
            if (entry == null || entry.containsKey(key)) {
                entry = new JSONObject(true);
                entries.add(entry);
            }
            entry.put(key, part);
        }
        for (Object item : entries) {
            JSONObject one = (JSONObject) item;
            Matcher region = REGION.matcher(one.containsKey("address") ? (String) one.remove("address") : "");
            region.matches();
            one.put("province_name", nonNull(region.group(1)));
            one.put("city_name", nonNull(region.group(2)));
            one.put("county_name", nonNull(region.group(3)));
            one.put("detail", region.group(4));
            one.put("note", "");
        }
        return entries;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
