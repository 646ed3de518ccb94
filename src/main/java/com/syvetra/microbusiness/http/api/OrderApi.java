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
}
