// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * Each user's waybill sources: the Taobao and Cainiao-account authorisations (those platforms are
 * plain stand-ins: their waybill rows and networks come from the seed), couriers' own waybill
 * sources bound with an SMS code, big-customer accounts, branches, applications through a
 * courier, and which provinces each source serves. A user listed in "waybillPermissions" with
 * source_type 1 may not change them.
 */
class WaybillSources {

    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        // ---- Taobao (cn) and Cainiao account (wuliuyun) ----
        server.on("vhome/auth/Cainiao/status", request -> {
            JSONObject auth = cainiaoAuth(server, owner(request));
            JSONObject cn = new JSONObject();
            cn.put("auth", auth.getBooleanValue("taobao"));
            cn.put("valid", auth.getBooleanValue("taobao"));
            cn.put("valid_time", "2099-12-31");
            JSONObject source = new JSONObject();
            source.put("cn", cn);
            source.put("wuliuyun", auth.getBooleanValue("wuliuyun"));
            return withSourceType(server, request, "source", source);
        });
        server.on("vhome/auth/Cainiao/waybillList", request -> {
            if (!cainiaoAuth(server, owner(request)).getBooleanValue("taobao")) {
                throw new StandInServer.Fail(1, "未授权淘宝面单");
            }
            return withSourceType(server, request, "source", server.list("taobaoWaybills"));
        });
        server.on("vhome/auth/Cainiao/cancel", request -> {
            allowed(server, request);
            cainiaoAuth(server, owner(request)).put("taobao", false);
            removeSettings(server, owner(request), "cainiao", null);
            return new JSONObject();
        });
        // The Taobao authorisation page (a plain stand-in for the platform), opened in the app's web
        // view with the user's session: Taobao is authorised and the browser sent on to the address
        // the app's page watches for when an authorisation is done.
        server.on("vhome/auth/Cainiao/auth", request -> {
            cainiaoAuth(server, owner(request)).put("taobao", true);
            return new StandInServer.Redirect("http://www.courier.example/");
        });
        server.on("vhome/auth/WuLiuYun/authUrl", request -> {
            JSONObject handed = record(owner(request));
            handed.put("unique_no", server.newId());
            server.list("wuliuyunAuthUrls").add(handed);
            JSONObject result = new JSONObject();
            result.put("url", server.url() + "vhome/auth/WuLiuYun/auth?unique_no=" + handed.getString("unique_no"));
            result.put("remark", "");
            result.put("pay_type", "");
            result.put("add_service", new JSONArray());
            JSONObject data = new JSONObject();
            data.put("result", result);
            return data;
        });
        // The Cainiao account's authorisation page (a plain stand-in for the platform), for the user
        // its unique_no was handed to.
        server.on("vhome/auth/WuLiuYun/auth", request -> {
            JSONObject handed = find(server.list("wuliuyunAuthUrls"), "unique_no", request.param("unique_no"));
            if (handed == null) {
                throw new StandInServer.Fail(1, "授权链接无效");
            }
            cainiaoAuth(server, handed.getString("owner")).put("wuliuyun", true);
            return new StandInServer.Redirect("http://www.courier.example/");
        });
        server.on("vhome/auth/WuLiuYun/authToken", request -> {
            allowed(server, request);
            request.param("token");
            cainiaoAuth(server, owner(request)).put("wuliuyun", true);
            return new JSONObject();
        });
        server.on("vhome/auth/WuLiuYun/network", request -> {
            if (!cainiaoAuth(server, owner(request)).getBooleanValue("wuliuyun")) {
                throw new StandInServer.Fail(1, "未授权菜鸟账号");
            }
            JSONObject data = new JSONObject();
            data.put("source", server.list("wuliuyunNetworks"));
            return data;
        });
        server.on("vhome/auth/WuLiuYun/cancel", request -> {
            allowed(server, request);
            cainiaoAuth(server, owner(request)).put("wuliuyun", false);
            removeSettings(server, owner(request), "wuliuyun", null);
            return new JSONObject();
        });

        // ---- couriers' own waybill sources ----
        server.on("vhome/waybill/Courier/courierInfo", request -> {
            String input = request.param("input");
            JSONObject courier = Couriers.find(server, "courierNo", input);
            if (courier == null) {
                courier = Couriers.find(server, "mobile", input);
            }
            JSONObject answer = new JSONObject();
            if (courier == null) {
                answer.put("code", 1);
                answer.put("msg", "未找到该快递员，请输入完整的快递员工号");
                return answer;
            }
            String mobile = courier.getString("mobile");
            JSONObject data = new JSONObject();
            data.put("courierPhone", mobile);
            data.put("showPhone", mobile.substring(0, 3) + "****" + mobile.substring(7));
            data.put("courierNo", courier.getString("courierNo"));
            data.put("courierName", courier.getString("name"));
            data.put("branchName", courier.getString("branchName"));
            data.put("brand", courier.getString("brand"));
            answer.put("code", 0);
            answer.put("msg", "success");
            answer.put("data", data);
            return answer;
        });
        server.on("vhome/waybill/Courier/getCode", request -> {
            JSONObject courier = Couriers.courier(server, request.param("courierPhone"), request.param("brand"));
            String owner = owner(request);
            JSONObject sms = mine(server, "smsCodes", owner, "courierPhone", courier.getString("mobile"));
            if (sms == null) {
                sms = record(owner);
                sms.put("courierPhone", courier.getString("mobile"));
                server.list("smsCodes").add(sms);
            }
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            return new JSONObject();
        });
        server.on("vhome/waybill/Courier/bind", request -> {
            allowed(server, request);
            String owner = owner(request);
            JSONObject courier = Couriers.courier(server, request.param("courierPhone"), request.param("brand"));
            JSONObject sms = mine(server, "smsCodes", owner, "courierPhone", courier.getString("mobile"));
            if (sms == null || !sms.getString("code").equals(request.param("code"))) {
                throw new StandInServer.Fail(1, "验证码错误");
            }
            if (mine(server, "courierSources", owner, "courierId", courier.getString("courierId")) != null) {
                throw new StandInServer.Fail(1, "该快递员单号源已添加");
            }
            server.list("smsCodes").remove(sms);
            JSONObject source = record(owner);
            source.put("authId", server.newId());
            source.put("brand", courier.getString("brand"));
            source.put("brandName", courier.getString("brandName"));
            source.put("courierNo", courier.getString("courierNo"));
            source.put("courierId", courier.getString("courierId"));
            source.put("courierName", courier.getString("name"));
            source.put("courierPhone", courier.getString("mobile"));
            source.put("branchName", courier.getString("branchName"));
            server.list("courierSources").add(source);
            return source;
        });
        server.on("vhome/waybill/Courier/authList", request ->
                withSourceType(server, request, "source", all(server, "courierSources", owner(request))));
        server.on("vhome/waybill/Courier/unbind", request -> {
            allowed(server, request);
            String authId = request.param("authId");
            JSONObject source = mine(server, "courierSources", owner(request), "authId", authId);
            if (source == null) {
                throw new StandInServer.Fail(1, "单号源不存在");
            }
            server.list("courierSources").remove(source);
            removeSettings(server, owner(request), "courier", authId);
            return new JSONObject();
        });

        // ---- applications for a waybill through a courier ----
        server.on("vhome/waybill/Portable/courierInfo", request -> {
            JSONObject courier = Couriers.find(server, "mobile", request.param("mobile"));
            if (courier == null) {
                throw new StandInServer.Fail(1, "未找到该快递员");
            }
            JSONObject data = new JSONObject();
            data.put("courierId", courier.getString("courierId"));
            data.put("realName", courier.getString("name"));
            data.put("username", courier.getString("mobile"));
            data.put("index_shop_name", courier.getString("branchName"));
            return data;
        });
        server.on("vhome/waybill/Portable/apply", request -> {
            allowed(server, request);
            JSONObject courier = Couriers.find(server, "mobile", request.param("courierMobile"));
            if (courier == null) {
                throw new StandInServer.Fail(1, "未找到该快递员");
            }
            JSONObject application = record(owner(request));
            application.put("id", server.newId());
            application.put("addressId", request.param("addressId"));
            application.put("courierMobile", courier.getString("mobile"));
            application.put("courierName", courier.getString("name"));
            application.put("shopName", courier.getString("branchName"));
            application.put("courierId", courier.getString("courierId"));
            application.put("status", "0");
            application.put("statusDes", "待快递员审核");
            server.list("portableApplications").add(application);
            return new JSONObject();
        });
        server.on("vhome/waybill/Portable/list", request -> all(server, "portableApplications", owner(request)));

        // ---- big-customer accounts ----
        server.on("vhome/waybill/Kop/list", request -> {
            String owner = owner(request);
            JSONArray source = new JSONArray();
            for (int i = 0; i < server.list("kopBrands").size(); i++) {
                JSONObject brand = server.list("kopBrands").getJSONObject(i);
                JSONObject account = mine(server, "kopAccounts", owner, "brand", brand.getString("brand"));
                JSONObject row = (JSONObject) brand.clone();
                row.put("account", account == null ? "" : account.getString("account"));
                row.put("accountId", account == null ? "" : account.getString("accountId"));
                row.put("password", account == null ? "" : account.getString("password"));
                row.put("partner", account == null ? "" : account.getString("partner"));
                row.put("status", account == null ? "0" : account.getString("status"));
                row.put("num", "0");
                source.add(row);
            }
            return withSourceType(server, request, "source", source);
        });
        server.on("vhome/waybill/Kop/bind", request -> {
            allowed(server, request);
            String owner = owner(request);
            String brand = request.param("brand");
            JSONObject kopBrand = find(server.list("kopBrands"), "brand", brand);
            if (kopBrand == null) {
                throw new StandInServer.Fail(1, "不支持该品牌的大客户账号");
            }
            if ("sto".equals(brand)) {
                request.param("customerId");
            }
            if (mine(server, "kopAccounts", owner, "brand", brand) != null) {
                throw new StandInServer.Fail(1, "该品牌已授权");
            }
            JSONObject account = record(owner);
            account.put("accountId", server.newId());
            account.put("brand", brand);
            account.put("brand_name", kopBrand.getString("brand_name"));
            account.put("account", request.param("account"));
            account.put("password", request.param("password"));
            account.put("customerId", request.params.get("customerId"));
            account.put("partner", "");
            account.put("status", "2");
            server.list("kopAccounts").add(account);
            return new JSONObject();
        });
        server.on("vhome/waybill/Kop/unbind", request -> {
            allowed(server, request);
            String accountId = request.param("accountId");
            JSONObject account = mine(server, "kopAccounts", owner(request), "accountId", accountId);
            if (account == null) {
                throw new StandInServer.Fail(1, "账号不存在");
            }
            server.list("kopAccounts").remove(account);
            removeSettings(server, owner(request), "kop", accountId);
            return new JSONObject();
        });

        // ---- branches ----
        server.on("vhome/waybill/Branch/authList", request ->
                withSourceType(server, request, "source", all(server, "branches", owner(request))));
        server.on("vhome/waybill/Branch/list", request -> {
            String owner = owner(request);
            JSONArray open = new JSONArray();
            for (int i = 0; i < server.list("openBranches").size(); i++) {
                JSONObject branch = server.list("openBranches").getJSONObject(i);
                if (mine(server, "branches", owner, "branchCode", branch.getString("branchCode")) == null) {
                    open.add(branch);
                }
            }
            return open;
        });
        server.on("vhome/waybill/Branch/apply", request -> {
            allowed(server, request);
            String owner = owner(request);
            JSONObject branch = find(server.list("openBranches"), "branchCode", request.param("branchCode"));
            if (branch == null || mine(server, "branches", owner, "branchCode", branch.getString("branchCode")) != null) {
                throw new StandInServer.Fail(1, "该网点不可开通");
            }
            JSONObject mine = record(owner);
            mine.putAll(branch);
            mine.put("status", "审核中");
            server.list("branches").add(mine);
            return new JSONObject();
        });

        // ---- provinces served by each source ----
        server.on("vhome/waybill/Source/allList", request ->
                withSourceType(server, request, "source", sources(server, owner(request))));
        server.on("vhome/waybill/Source/settingList", request -> {
            JSONObject data = new JSONObject();
            data.put("source_group", all(server, "sourceGroups", owner(request)));
            return data;
        });
        server.on("vhome/waybill/Source/set", request -> {
            String owner = owner(request);
            String type = request.param("type");
            String brand = request.param("brand");
            String branch = request.param("branch");
            String identifyId = request.param("identify_id");
            JSONArray provinces = JSON.parseArray(request.param("provinces"));
            JSONArray groups = server.list("sourceGroups");
            for (int i = groups.size() - 1; i >= 0; i--) {
                JSONObject group = groups.getJSONObject(i);
                if (!owner.equals(group.getString("owner"))) {
                    continue;
                }
                boolean same = type.equals(group.getString("type")) && brand.equals(group.getString("brand"))
                        && branch.equals(group.getString("branch")) && identifyId.equals(group.getString("identify_id"));
                if (same) {
                    groups.remove(i);
                } else if (provinces.contains(group.getString("province"))) {
                    throw new StandInServer.Fail(1, group.getString("province") + "已由其他单号源使用");
                }
            }
            for (int i = 0; i < provinces.size(); i++) {
                JSONObject group = record(owner);
                group.put("province", provinces.getString(i));
                group.put("type", type);
                group.put("brand", brand);
                group.put("branch", branch);
                group.put("identify_id", identifyId);
                group.put("branchName", request.params.get("branchName"));
                group.put("identify", request.params.get("identify"));
                groups.add(group);
            }
            return new JSONObject();
        });
    }

    /** The owner's sources of each type, in this order. */
    private static JSONObject sources(StandInServer server, String owner) {
        JSONObject auth = cainiaoAuth(server, owner);
        JSONObject source = new JSONObject(true);
        source.put("cainiao", auth.getBooleanValue("taobao") ? server.list("taobaoWaybills") : new JSONArray());
        source.put("courier", all(server, "courierSources", owner));
        source.put("kop", all(server, "kopAccounts", owner));
        source.put("branch", all(server, "branches", owner));
        source.put("wuliuyun", auth.getBooleanValue("wuliuyun") ? server.list("wuliuyunNetworks") : new JSONArray());
        return source;
    }

    /**
     * The waybill brand of an order of the owner's sent from province: that of the source whose use
     * setting covers the province (the setting's "上海" covers "上海" and "上海市"), else that of the
     * owner's first source, else "".
     */
    static String brand(StandInServer server, String owner, String province) {
        for (Object group : all(server, "sourceGroups", owner)) {
            if (province != null && province.startsWith(((JSONObject) group).getString("province"))) {
                return ((JSONObject) group).getString("brand");
            }
        }
        for (Object list : sources(server, owner).values()) {
            if (!((JSONArray) list).isEmpty()) {
                JSONObject first = ((JSONArray) list).getJSONObject(0);
                return first.containsKey("brand") ? first.getString("brand") : first.getString("brand_code");
            }
        }
        return "";
    }

    static String owner(StandInServer.Request request) throws StandInServer.Fail {
        return request.user().getString("mobile");
    }

    /** The first of the list whose key equals value, or null. */
    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key) != null && list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The owner's record in list whose key equals value, or null. */
    static JSONObject mine(StandInServer server, String list, String owner, String key, String value) {
        for (int i = 0; i < server.list(list).size(); i++) {
            JSONObject item = server.list(list).getJSONObject(i);
            if (owner.equals(item.getString("owner")) && value != null && value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    static JSONArray all(StandInServer server, String list, String owner) {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < server.list(list).size(); i++) {
            if (owner.equals(server.list(list).getJSONObject(i).getString("owner"))) {
                mine.add(server.list(list).getJSONObject(i));
            }
        }
        return mine;
    }

    static JSONObject record(String owner) {
        JSONObject record = new JSONObject();
        record.put("owner", owner);
        return record;
    }

    static JSONObject cainiaoAuth(StandInServer server, String owner) {
        JSONObject auth = find(server.list("cainiaoAuths"), "owner", owner);
        if (auth == null) {
            auth = record(owner);
            server.list("cainiaoAuths").add(auth);
        }
        return auth;
    }

    static int sourceType(StandInServer server, String owner) {
        JSONObject permission = find(server.list("waybillPermissions"), "mobile", owner);
        return permission == null ? 0 : permission.getIntValue("source_type");
    }

    /** Refuses a change by a user without the permission (source_type 1). */
    private static void allowed(StandInServer server, StandInServer.Request request) throws StandInServer.Fail {
        if (sourceType(server, owner(request)) == 1) {
            throw new StandInServer.Fail(1, "权限不足");
        }
    }

    private static JSONObject withSourceType(StandInServer server, StandInServer.Request request, String key, Object value) throws StandInServer.Fail {
        JSONObject data = new JSONObject();
        data.put(key, value);
        data.put("source_type", sourceType(server, owner(request)));
        return data;
    }

    /** Forgets the provinces of a source that is gone (identifyId null: every source of the type). */
    private static void removeSettings(StandInServer server, String owner, String type, String identifyId) {
        JSONArray groups = server.list("sourceGroups");
        for (int i = groups.size() - 1; i >= 0; i--) {
            JSONObject group = groups.getJSONObject(i);
            if (owner.equals(group.getString("owner")) && type.equals(group.getString("type"))
                    && (identifyId == null || identifyId.equals(group.getString("identify_id")))) {
                groups.remove(i);
            }
        }
    }
}
