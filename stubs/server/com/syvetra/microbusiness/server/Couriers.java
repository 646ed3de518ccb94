// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The seeded couriers, looked up by mobile; each user's pickup courier per brand (the brands of
 * the user's waybill sources) and the couriers the user signed an agreement with.
 */
class Couriers {

    static void register(StandInServer server) {
        server.on("vhome/courier/Collect/list", request -> collectList(server, WaybillSources.owner(request)));
        server.on("vhome/courier/Collect/courierInfo", request -> {
            JSONObject courier = registered(server, request.param("phone"));
            JSONObject answer = new JSONObject();
            if (!courier.getString("brand").equals(request.param("brand"))) {
                answer.put("code", 1);
                answer.put("msg", "该快递员不是此品牌的快递员");
                return answer;
            }
            JSONObject data = new JSONObject();
            data.put("courierPhone", courier.getString("mobile"));
            data.put("courierName", courier.getString("name"));
            data.put("courierBranch", courier.getString("branchName"));
            data.put("brand", courier.getString("brand"));
            data.put("courierId", courier.getString("courierId"));
            answer.put("code", 0);
            answer.put("msg", "success");
            answer.put("data", data);
            return answer;
        });
        server.on("vhome/courier/Collect/set", request -> {
            String owner = WaybillSources.owner(request);
            String brand = request.param("brand");
            JSONObject courier = registered(server, request.param("phone"));
            if (!courier.getString("brand").equals(brand)) {
                throw new StandInServer.Fail(1, "该快递员不是此品牌的快递员");
            }
            JSONObject collect = WaybillSources.mine(server, "collectCouriers", owner, "brand", brand);
            if (collect == null) {
                collect = WaybillSources.record(owner);
                collect.put("brand", brand);
                server.list("collectCouriers").add(collect);
            }
            collect.put("phone", courier.getString("mobile"));
            return new JSONObject();
        });
        server.on("vhome/courier/Courier/myList", request -> {
            String owner = WaybillSources.owner(request);
            JSONArray agreements = new JSONArray();
            for (Object item : WaybillSources.all(server, "agreements", owner)) {
                JSONObject agreement = (JSONObject) item;
                JSONObject courier = find(server, "mobile", agreement.getString("courierMobile"));
                JSONObject row = new JSONObject();
                row.put("courier_mobile", courier.getString("mobile"));
                row.put("real_name", courier.getString("name"));
                row.put("brand", courier.getString("brand"));
                row.put("brand_info", courier.getString("brandName") + " " + courier.getString("branchName"));
                row.put("monthly", agreement.getString("monthly"));
                row.put("nickname", agreement.getString("nickname"));
                row.put("since", agreement.getString("since"));
                row.put("default_waybill", agreement.getString("default_waybill"));
                agreements.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("collect", collectList(server, owner));
            data.put("agreement", agreements);
            return data;
        });
        server.on("vhome/courier/Courier/info", request -> {
            JSONObject courier = registered(server, request.param("phone"));
            JSONObject data = new JSONObject();
            data.put("username", courier.getString("mobile"));
            data.put("realname", courier.getString("name"));
            data.put("index_shop_name", courier.getString("branchName"));
            data.put("ava_img", courier.getString("avatar"));
            return data;
        });
        server.on("vhome/courier/Agreement/info", request -> {
            JSONObject agreement = agreement(server, request);
            JSONObject courier = find(server, "mobile", agreement.getString("courierMobile"));
            JSONObject data = new JSONObject();
            data.put("monthly", agreement.getString("monthly"));
            data.put("nickname", agreement.getString("nickname"));
            data.put("since", agreement.getString("since"));
            data.put("default_waybill", agreement.getString("default_waybill"));
            data.put("courierMobile", courier.getString("mobile"));
            data.put("real_name", courier.getString("name"));
            data.put("brand_info", courier.getString("brandName") + " " + courier.getString("branchName"));
            data.put("brand", courier.getString("brand"));
            return data;
        });
        server.on("vhome/courier/Agreement/operation", request -> {
            String owner = WaybillSources.owner(request);
            String operation = request.param("operation");
            if ("Relieve".equals(operation)) {
                server.list("agreements").remove(agreement(server, request));
            } else if ("Apply".equals(operation)) {
                JSONObject courier = registered(server, request.param("mobile"));
                if (WaybillSources.mine(server, "agreements", owner, "courierMobile", courier.getString("mobile")) != null) {
                    throw new StandInServer.Fail(1, "已与该快递员签约");
                }
                // The courier's side is a stand-in: it accepts at once.
                JSONObject agreement = WaybillSources.record(owner);
                agreement.put("courierMobile", courier.getString("mobile"));
                agreement.put("monthly", "月结");
                agreement.put("nickname", courier.getString("name"));
                agreement.put("since", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                agreement.put("default_waybill", courier.getString("brandName"));
                server.list("agreements").add(agreement);
            } else {
                throw new StandInServer.Fail(1, "不支持的操作");
            }
            return new JSONObject();
        });
    }

    static JSONObject find(StandInServer server, String key, String value) {
        return WaybillSources.find(server.list("couriers"), key, value);
    }

    /** The courier of this mobile and brand, or a Fail. */
    static JSONObject courier(StandInServer server, String mobile, String brand) throws StandInServer.Fail {
        JSONObject courier = find(server, "mobile", mobile);
        if (courier == null || !courier.getString("brand").equals(brand)) {
            throw new StandInServer.Fail(1, "未找到该快递员");
        }
        return courier;
    }

    private static JSONObject registered(StandInServer server, String mobile) throws StandInServer.Fail {
        JSONObject courier = find(server, "mobile", mobile);
        if (courier == null) {
            throw new StandInServer.Fail(300033, "该手机号未注册快递员");
        }
        return courier;
    }

    private static JSONObject agreement(StandInServer server, StandInServer.Request request) throws StandInServer.Fail {
        JSONObject agreement = WaybillSources.mine(server, "agreements", WaybillSources.owner(request), "courierMobile", request.param("mobile"));
        if (agreement == null) {
            throw new StandInServer.Fail(1, "未与该快递员签约");
        }
        return agreement;
    }

    /** Each brand of the user's waybill sources, with its pickup courier when one is set. */
    private static JSONArray collectList(StandInServer server, String owner) {
        Map<String, String> brands = new LinkedHashMap<>();
        for (Object item : WaybillSources.all(server, "courierSources", owner)) {
            brands.put(((JSONObject) item).getString("brand"), ((JSONObject) item).getString("brandName"));
        }
        for (Object item : WaybillSources.all(server, "kopAccounts", owner)) {
            brands.put(((JSONObject) item).getString("brand"), ((JSONObject) item).getString("brand_name"));
        }
        for (Object item : WaybillSources.all(server, "branches", owner)) {
            if (!"审核中".equals(((JSONObject) item).getString("status"))) {
                brands.put(((JSONObject) item).getString("brand"), ((JSONObject) item).getString("brandName"));
            }
        }
        JSONObject auth = WaybillSources.cainiaoAuth(server, owner);
        if (auth.getBooleanValue("taobao")) {
            for (Object item : server.list("taobaoWaybills")) {
                brands.put(((JSONObject) item).getString("brand_code"), ((JSONObject) item).getString("brand_name"));
            }
        }
        if (auth.getBooleanValue("wuliuyun")) {
            for (Object item : server.list("wuliuyunNetworks")) {
                brands.put(((JSONObject) item).getString("brand_code"), ((JSONObject) item).getString("brand_name"));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> brand : brands.entrySet()) {
            JSONObject row = new JSONObject();
            row.put("brand", brand.getKey());
            row.put("brandName", brand.getValue());
            JSONObject collect = WaybillSources.mine(server, "collectCouriers", owner, "brand", brand.getKey());
            JSONObject courier = collect == null ? null : find(server, "mobile", collect.getString("phone"));
            if (courier != null) {
                row.put("courierName", courier.getString("name"));
                row.put("courierPhone", courier.getString("mobile"));
            }
            list.add(row);
        }
        return list;
    }
}
