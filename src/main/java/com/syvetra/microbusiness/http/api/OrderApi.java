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

    public Observable<JSONObject> balance() {
        return http.post("vhome/user/balance");
    }

    public Observable<JSONObject> groupIsOpen() {
        return http.post("vhome/group/groupIsOpen");
    }

    public Observable<JSONArray> createGroupList() {
        return http.post("vhome/group/createGroupList");
    }

    public Observable<JSONArray> joinGroupList() {
        return http.post("vhome/group/joinGroupList");
    }

    public Observable<JSONObject> createGroup(String groupName) {
        return http.post("vhome/group/createGroup", "group_name", groupName);
    }

    public Observable<JSONObject> creatGroup(String groupName, String attribute, String waybill, String printer, String address) {
        return http.post("vhome/group/creatGroup", "group_name", groupName, "group_attribute", attribute, "waybill_share", waybill, "printer_share", printer, "address_copy", address);
    }

    public Observable<JSONObject> groupSetting(String gid, String waybill, String printer, String address) {
        return http.post("vhome/group/groupSetting", "gid", gid, "waybill_share", waybill, "printer_share", printer, "address_copy", address);
    }

    public Observable<JSONObject> userList(String gid) {
        return http.post("vhome/group/userList", "gid", gid);
    }

    public Observable<JSONObject> groupAuthAddAuth(String gid, String ids) {
        return http.post("vhome/group/groupAuthAddAuth", "gid", gid, "ids", ids);
    }

    public Observable<JSONObject> inviteMembersByShare(String gid) {
        return http.post("vhome/group/inviteMembersByShare", "gid", gid);
    }

    public Observable<JSONObject> inviteMembersByMobiles(String gid, String mobiles) {
        return http.post("vhome/group/inviteMembersByMobiles", "gid", gid, "mobiles", mobiles);
    }

    public Observable<JSONObject> disband(String gid) {
        return http.post("vhome/group/disband", "gid", gid);
    }

    public Observable<JSONObject> quitGroups(String gid) {
        return http.post("vhome/group/quitGroups", "gid", gid);
    }

    public Observable<JSONObject> joinGroup(String gid, String msgId) {
        return http.post("vhome/group/joinGroup", "gid", gid, "msg_id", msgId);
    }

    public Observable<JSONObject> refuse(String msgId) {
        return http.post("vhome/group/refuse", "msg_id", msgId);
    }

    public Observable<JSONObject> scanLogin(String code) {
        return http.post("vhome/user/scanLogin", "code", code);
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

    public Observable<JSONArray> expressCompanyList() {
        return http.post("vhome/express/companyList");
    }

    public Observable<JSONObject> createOrderUrl(String addressId, String commodityId, String type) {
        return http.post("vhome/order/Order/createOrderUrl", "address_id", addressId, "commodity_id", commodityId, "type", type);
    }

    public Observable<JSONObject> orderCreate(String gid, String sender, String receivers) {
        return http.post("vhome/order/Order/create", "gid", gid, "sender", sender, "receivers", receivers);
    }

    public Observable<JSONArray> excelUpload(String file, String list) {
        return http.post("vhome/order/Order/excelUpload", "file", file, "list", list);
    }
}
