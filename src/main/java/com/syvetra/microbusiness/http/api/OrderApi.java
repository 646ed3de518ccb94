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

    public Observable<JSONObject> orderDetail(String orderNo) {
        return http.post("vhome/order/Order/detail", "order_no", orderNo);
    }

    public Observable<JSONObject> expressUrl(String brand, String waybillNo) {
        return http.post("vhome/waybill/Express/url", "brand", brand, "waybill_no", waybillNo);
    }

    public Observable<JSONObject> ordersRealNameCheck(String list) {
        return http.post("vhome/waybill/RealName/ordersCheck", "list", list);
    }

    public Observable<JSONObject> realNameSet(String realName, String faceSource, String policeOffice, String nation, String sex, String idNumber, String address, String birthDate, String backSource, String startDate, String endDate) {
        return http.post("vhome/waybill/RealName/set", "real_name", realName, "face_source", faceSource, "police_office", policeOffice, "nation", nation, "sex", sex, "id_number", idNumber, "address", address, "birth_date", birthDate, "back_source", backSource, "start_date", startDate, "end_date", endDate);
    }

    public Observable<JSONObject> realNameStatus() {
        return http.post("vhome/waybill/RealName/status");
    }

    public Observable<JSONArray> printData(String orders, String newOrders) {
        return http.post("vhome/waybill/Print/printData", "orders", orders, "newOrders", newOrders);
    }

    public Observable<JSONObject> printed(String orders) {
        return http.post("vhome/waybill/Print/printed", "orders", orders);
    }
}
