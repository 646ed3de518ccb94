package com.syvetra.microbusiness.http.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import rx.Observable;

/**
 * The app's server calls. Each one delivers the envelope's data on the main thread.
 */
public class OrderApi {

    private final RetrofitUtil http = new RetrofitUtil();

    public Observable<JSONObject> login(String mobile, String password) {
        return http.post("vhome/user/login", "mobile", mobile, "password", password);
    }

    public Observable<JSONArray> getAddressLists() {
        return http.post("vhome/address/Address/getLists");
    }

    public Observable<JSONObject> addAddress(String name, String mobile, String province, String city, String district, String address, String sort) {
        return http.post("vhome/address/Address/add", "shipper", name, "shipper_mobile", mobile, "shipper_province", province, "shipper_city", city, "shipper_district", district, "shipper_address", address, "sort", sort);
    }

    public Observable<JSONObject> updateAddress(String id, String name, String mobile, String province, String city, String district, String address, String sort) {
        return http.post("vhome/address/Address/update", "id", id, "shipper", name, "shipper_mobile", mobile, "shipper_province", province, "shipper_city", city, "shipper_district", district, "shipper_address", address, "sort", sort);
    }

    public Observable<JSONObject> delAddress(String id) {
        return http.post("vhome/address/Address/del", "id", id);
    }

    public Observable<JSONObject> getDefaultAddress() {
        return http.post("vhome/address/Address/getDefault");
    }

    public Observable<JSONArray> parseInfo2(String text, String type) {
        return http.post("vhome/address/Address/parseInfo2", "text", text, "type", type);
    }

    public Observable<JSONArray> getCommodities() {
        return http.post("vhome/commodity/Commodity/getList");
    }

    public Observable<JSONObject> getDefaultCommodities() {
        return http.post("vhome/commodity/Commodity/getDefault");
    }

    public Observable<JSONObject> addCommodity(String name, String shortName, String price, String weight) {
        return http.post("vhome/commodity/Commodity/add", "name", name, "short_name", shortName, "price", price, "weight", weight);
    }

    public Observable<JSONObject> updateCommodity(String id, String name, String shortName, String price, String weight) {
        return http.post("vhome/commodity/Commodity/update", "id", id, "name", name, "short_name", shortName, "price", price, "weight", weight);
    }

    public Observable<JSONObject> setDefaultCommodity(String id) {
        return http.post("vhome/commodity/Commodity/setDefault", "id", id);
    }
}
