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

    public Observable<JSONArray> CollectCourierList() {
        return http.post("vhome/courier/Collect/list");
    }

    /**
     * data is itself {code, msg, data}: the lookup's own answer.
     */
    public Observable<JSONObject> getCollectCourierInfo(String phone, String brand) {
        return http.post("vhome/courier/Collect/courierInfo", "phone", phone, "brand", brand);
    }

    public Observable<JSONObject> SetCollectCourier(String phone, String brand) {
        return http.post("vhome/courier/Collect/set", "phone", phone, "brand", brand);
    }

    public Observable<JSONObject> courierList() {
        return http.post("vhome/courier/Courier/myList");
    }

    public Observable<JSONObject> courierInfo(String phone) {
        return http.post("vhome/courier/Courier/info", "phone", phone);
    }

    public Observable<JSONObject> agreementInfo(String mobile) {
        return http.post("vhome/courier/Agreement/info", "mobile", mobile);
    }

    public Observable<JSONObject> agreementOperation(String mobile, String operation) {
        return http.post("vhome/courier/Agreement/operation", "mobile", mobile, "operation", operation);
    }

    public Observable<JSONObject> getCourierInfo(String mobile) {
        return http.post("vhome/waybill/Portable/courierInfo", "mobile", mobile);
    }

    public Observable<JSONObject> setPortableCourier(String addressId, String courierMobile) {
        return http.post("vhome/waybill/Portable/apply", "addressId", addressId, "courierMobile", courierMobile);
    }

    public Observable<JSONArray> getPortableCourier(String json) {
        return http.post("vhome/waybill/Portable/list", "json", json);
    }

    /**
     * data is itself {code, msg, data}: the lookup's own answer.
     */
    public Observable<JSONObject> getCourierInfoNew(String input) {
        return http.post("vhome/waybill/Courier/courierInfo", "input", input);
    }

    public Observable<JSONObject> CourierWaybillGetCode(String courierPhone, String brand, String courierNo) {
        return http.post("vhome/waybill/Courier/getCode", "courierPhone", courierPhone, "brand", brand, "courierNo", courierNo);
    }

    public Observable<JSONObject> bindCourier(String courierPhone, String brand, String courierNo, String code) {
        return http.post("vhome/waybill/Courier/bind", "courierPhone", courierPhone, "brand", brand, "courierNo", courierNo, "code", code);
    }

    public Observable<JSONObject> getAuthList() {
        return http.post("vhome/waybill/Courier/authList");
    }

    public Observable<JSONObject> unbindCourier(String courierNo, String brand, String courierId, String authId) {
        return http.post("vhome/waybill/Courier/unbind", "courierNo", courierNo, "brand", brand, "courierId", courierId, "authId", authId);
    }

    public Observable<JSONObject> getListKopWaybill2() {
        return http.post("vhome/waybill/Kop/list");
    }

    public Observable<JSONObject> bindKop2(String account, String brand, String password, String customerId) {
        return http.post("vhome/waybill/Kop/bind", "account", account, "brand", brand, "password", password, "customerId", customerId);
    }

    public Observable<JSONObject> unbindKop2(String accountId) {
        return http.post("vhome/waybill/Kop/unbind", "accountId", accountId);
    }

    public Observable<JSONObject> branchGetAuthList() {
        return http.post("vhome/waybill/Branch/authList");
    }

    public Observable<JSONArray> branchList() {
        return http.post("vhome/waybill/Branch/list");
    }

    public Observable<JSONObject> branchApply(String brand, String branchCode) {
        return http.post("vhome/waybill/Branch/apply", "brand", brand, "branchCode", branchCode);
    }

    public Observable<JSONObject> authStatus() {
        return http.post("vhome/auth/Cainiao/status");
    }

    public Observable<JSONObject> searchCainiaoWaybill() {
        return http.post("vhome/auth/Cainiao/waybillList");
    }

    public Observable<JSONObject> cainiaoCancel() {
        return http.post("vhome/auth/Cainiao/cancel");
    }

    public Observable<JSONObject> wuLiuYunAuthorizationUrl() {
        return http.post("vhome/auth/WuLiuYun/authUrl");
    }

    public Observable<JSONObject> wuLiuYunAuthToken(String token) {
        return http.post("vhome/auth/WuLiuYun/authToken", "token", token);
    }

    public Observable<JSONObject> wuLiuYunAuthorizationNetwork() {
        return http.post("vhome/auth/WuLiuYun/network");
    }

    public Observable<JSONObject> wuLiuYunAuthorizationCancle() {
        return http.post("vhome/auth/WuLiuYun/cancel");
    }

    public Observable<JSONObject> getAllSourceList() {
        return http.post("vhome/waybill/Source/allList");
    }

    public Observable<JSONObject> settingList() {
        return http.post("vhome/waybill/Source/settingList");
    }

    public Observable<JSONObject> sourceSet(String branch, String brand, String type, String provinces, String identifyId, String branchName, String identify) {
        return http.post("vhome/waybill/Source/set", "branch", branch, "brand", brand, "type", type, "provinces", provinces, "identify_id", identifyId, "branchName", branchName, "identify", identify);
    }
}
