/*
 * Wraps each server endpoint the app calls in a method that hands a relative path and form fields
 * to this instance's RetrofitUtil. Each call passes its fields as alternating name and value
 * strings, so a method's parameters become the request's fields in the order written; numbers are
 * turned into text first. The declared return type, an object, an array or an untyped Object,
 * tells callers what shape the data has. Apart from naming the fields, no method does work of its
 * own, so a server-side rename of a field or path is matched by editing the strings here.
 */
package com.syvetra.microbusiness.http.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import rx.Observable;

/**
 * The app's server calls. Each one delivers the envelope's data on the main thread.
 */
public class OrderApi {

    /**
     * Each OrderApi builds its own RetrofitUtil when it is created. Every method posts through it,
     * and no method reads any other state.
     */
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

    /**
     * The items of this array are the teams the user created, which are the entries that carry the
     * share flags GroupListEntry reads.
     */
    public Observable<JSONArray> createGroupList() {
        return http.post("vhome/group/createGroupList");
    }

    public Observable<JSONArray> joinGroupList() {
        return http.post("vhome/group/joinGroupList");
    }

    /**
     * createGroup sends only the name to vhome/group/createGroup. creatGroup below posts to a
     * separate path, vhome/group/creatGroup, and also sends the attribute and the three share
     * flags. The two calls are not interchangeable.
     */
    public Observable<JSONObject> createGroup(String groupName) {
        return http.post("vhome/group/createGroup", "group_name", groupName);
    }

    public Observable<JSONObject> creatGroup(String groupName, String attribute, String waybill, String printer, String address) {
        return http.post("vhome/group/creatGroup", "group_name", groupName, "group_attribute", attribute, "waybill_share", waybill, "printer_share", printer, "address_copy", address);
    }

    /**
     * Changes the three share flags of an existing team, identified by gid. Unlike creatGroup, it
     * sends no name or attribute.
     */
    public Observable<JSONObject> groupSetting(String gid, String waybill, String printer, String address) {
        return http.post("vhome/group/groupSetting", "gid", gid, "waybill_share", waybill, "printer_share", printer, "address_copy", address);
    }

    public Observable<JSONObject> userList(String gid) {
        return http.post("vhome/group/userList", "gid", gid);
    }

    /**
     * ids is one string that carries every chosen member id. The caller decides how the ids are
     * joined; this method passes the string through unchanged.
     */
    public Observable<JSONObject> groupAuthAddAuth(String gid, String ids) {
        return http.post("vhome/group/groupAuthAddAuth", "gid", gid, "ids", ids);
    }

    public Observable<JSONObject> inviteMembersByShare(String gid) {
        return http.post("vhome/group/inviteMembersByShare", "gid", gid);
    }

    /**
     * mobiles is passed through as a single string, the same way ids is in groupAuthAddAuth.
     */
    public Observable<JSONObject> inviteMembersByMobiles(String gid, String mobiles) {
        return http.post("vhome/group/inviteMembersByMobiles", "gid", gid, "mobiles", mobiles);
    }

    public Observable<JSONObject> disband(String gid) {
        return http.post("vhome/group/disband", "gid", gid);
    }

    public Observable<JSONObject> quitGroups(String gid) {
        return http.post("vhome/group/quitGroups", "gid", gid);
    }

    /**
     * Accepting an invitation needs both the team and the message id. refuse below needs only the
     * message id.
     */
    public Observable<JSONObject> joinGroup(String gid, String msgId) {
        return http.post("vhome/group/joinGroup", "gid", gid, "msg_id", msgId);
    }

    public Observable<JSONObject> refuse(String msgId) {
        return http.post("vhome/group/refuse", "msg_id", msgId);
    }

    public Observable<JSONObject> scanLogin(String code) {
        return http.post("vhome/user/scanLogin", "code", code);
    }

    /**
     * Keyed by order_no, the same key updateOrder uses. deleteOrder and preview use order_code
     * instead.
     */
    public Observable<JSONObject> orderDetail(String orderNo) {
        return http.post("vhome/order/Order/detail", "order_no", orderNo);
    }

    public Observable<JSONObject> expressUrl(String brand, String waybillNo) {
        return http.post("vhome/waybill/Express/url", "brand", brand, "waybill_no", waybillNo);
    }

    /**
     * list is one string covering all the orders to check. Its format is set by the caller.
     */
    public Observable<JSONObject> ordersRealNameCheck(String list) {
        return http.post("vhome/waybill/RealName/ordersCheck", "list", list);
    }

    /**
     * Sends eleven ID-card fields in a fixed name order. All parameters are positional strings, so
     * swapping two arguments still compiles but sends wrong values. For example, passing startDate
     * where birthDate belongs fills birth_date with the start date.
     */
    public Observable<JSONObject> realNameSet(String realName, String faceSource, String policeOffice, String nation, String sex, String idNumber, String address, String birthDate, String backSource, String startDate, String endDate) {
        return http.post("vhome/waybill/RealName/set", "real_name", realName, "face_source", faceSource, "police_office", policeOffice, "nation", nation, "sex", sex, "id_number", idNumber, "address", address, "birth_date", birthDate, "back_source", backSource, "start_date", startDate, "end_date", endDate);
    }

    public Observable<JSONObject> realNameStatus() {
        return http.post("vhome/waybill/RealName/status");
    }

    /**
     * orders and newOrders are each sent as one string, and the answer is an array.
     */
    public Observable<JSONArray> printData(String orders, String newOrders) {
        return http.post("vhome/waybill/Print/printData", "orders", orders, "newOrders", newOrders);
    }

    public Observable<JSONObject> printed(String orders) {
        return http.post("vhome/waybill/Print/printed", "orders", orders);
    }

    public Observable<JSONArray> getAddressLists() {
        return http.post("vhome/address/Address/getLists");
    }

    /**
     * The parameter names differ from the field names. name goes out as shipper, mobile as
     * shipper_mobile, and the address parts as shipper_province, shipper_city, shipper_district
     * and shipper_address.
     */
    public Observable<JSONObject> addAddress(String name, String mobile, String province, String city, String district, String address, String sort) {
        return http.post("vhome/address/Address/add", "shipper", name, "shipper_mobile", mobile, "shipper_province", province, "shipper_city", city, "shipper_district", district, "shipper_address", address, "sort", sort);
    }

    /**
     * Sends the same fields as addAddress, plus the id of the address being changed, which is sent
     * first.
     */
    public Observable<JSONObject> updateAddress(String id, String name, String mobile, String province, String city, String district, String address, String sort) {
        return http.post("vhome/address/Address/update", "id", id, "shipper", name, "shipper_mobile", mobile, "shipper_province", province, "shipper_city", city, "shipper_district", district, "shipper_address", address, "sort", sort);
    }

    public Observable<JSONObject> delAddress(String id) {
        return http.post("vhome/address/Address/del", "id", id);
    }

    public Observable<JSONObject> getDefaultAddress() {
        return http.post("vhome/address/Address/getDefault");
    }

    /**
     * Sends raw text with a type, and the answer is an array.
     */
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

    /**
     * Sends the same four fields as addCommodity, plus the id of the commodity being changed.
     */
    public Observable<JSONObject> updateCommodity(String id, String name, String shortName, String price, String weight) {
        return http.post("vhome/commodity/Commodity/update", "id", id, "name", name, "short_name", shortName, "price", price, "weight", weight);
    }

    public Observable<JSONObject> setDefaultCommodity(String id) {
        return http.post("vhome/commodity/Commodity/setDefault", "id", id);
    }

    public Observable<JSONArray> expressCompanyList() {
        return http.post("vhome/express/companyList");
    }

    public Observable<JSONObject> indexV7() {
        return http.post("vhome/index/indexV7");
    }

    /**
     * Declared as Observable<Object>, so callers receive the data untyped and must check its shape
     * before casting it.
     */
    public Observable<Object> refreshCount() {
        return http.post("vhome/index/refreshCount");
    }

    public Observable<JSONObject> getUnReadCount() {
        return http.post("vhome/message/unReadCount");
    }

    public Observable<JSONArray> messageList() {
        return http.post("vhome/message/list");
    }

    public Observable<JSONArray> realNameList() {
        return http.post("vhome/waybill/RealName/list");
    }

    /**
     * page is an int turned into decimal text, so page 3 goes out as "3".
     */
    public Observable<JSONArray> getHistoryList(String type, int page) {
        return http.post("vhome/order/Order/getHistoryList", "type", type, "page", String.valueOf(page));
    }

    public Observable<JSONObject> orderSearch(String keyword) {
        return http.post("vhome/order/Order/search", "keyword", keyword);
    }

    /**
     * Keyed by order_code, while orderDetail and updateOrder use order_no.
     */
    public Observable<JSONObject> deleteOrder(String orderCode) {
        return http.post("vhome/order/Order/delete", "order_code", orderCode);
    }

    public Observable<JSONObject> preview(String orderCode) {
        return http.post("vhome/waybill/Print/preview", "order_code", orderCode);
    }

    /**
     * Sends seventeen fields: the order number, six sender fields, six receiver fields, then note,
     * weight, item and gid. All are strings in one long positional list, so each call site must
     * keep the sender fields ahead of the receiver fields and in the same province, city, district
     * and address order.
     */
    public Observable<JSONObject> updateOrder(String orderNo, String senderName, String senderMobile, String senderProvince, String senderCity, String senderDistrict, String senderAddress, String receiverName, String receiverMobile, String receiverProvince, String receiverCity, String receiverDistrict, String receiverAddress, String note, String weight, String item, String gid) {
        return http.post("vhome/order/Order/update", "order_no", orderNo, "sender_name", senderName, "sender_mobile", senderMobile, "sender_province", senderProvince, "sender_city", senderCity, "sender_district", senderDistrict, "sender_address", senderAddress, "receiver_name", receiverName, "receiver_mobile", receiverMobile, "receiver_province", receiverProvince, "receiver_city", receiverCity, "receiver_district", receiverDistrict, "receiver_address", receiverAddress, "note", note, "weight", weight, "item", item, "gid", gid);
    }

    public Observable<JSONObject> expressTrack(String brand, String waybillNo) {
        return http.post("vhome/waybill/Express/track", "brand", brand, "waybill_no", waybillNo);
    }

    /**
     * Lists the collect couriers. SetCollectCourier below stores one by phone and brand.
     */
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

    /**
     * courierList, courierInfo, getCourierInfo and getCourierInfoNew each hit a different path
     * with a different field name (phone, mobile or input). Their answers are not the same call.
     */
    public Observable<JSONObject> courierList() {
        return http.post("vhome/courier/Courier/myList");
    }

    public Observable<JSONObject> courierInfo(String phone) {
        return http.post("vhome/courier/Courier/info", "phone", phone);
    }

    public Observable<JSONObject> agreementInfo(String mobile) {
        return http.post("vhome/courier/Agreement/info", "mobile", mobile);
    }

    /**
     * operation is passed through as text, and the values it may take are not checked here.
     */
    public Observable<JSONObject> agreementOperation(String mobile, String operation) {
        return http.post("vhome/courier/Agreement/operation", "mobile", mobile, "operation", operation);
    }

    public Observable<JSONObject> getCourierInfo(String mobile) {
        return http.post("vhome/waybill/Portable/courierInfo", "mobile", mobile);
    }

    /**
     * The fields keep camelCase names, addressId and courierMobile, unlike the snake_case names
     * used by the address calls.
     */
    public Observable<JSONObject> setPortableCourier(String addressId, String courierMobile) {
        return http.post("vhome/waybill/Portable/apply", "addressId", addressId, "courierMobile", courierMobile);
    }

    /**
     * json is one string sent as the field named json, and the answer is an array.
     */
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

    /**
     * Sends the same three fields as CourierWaybillGetCode, plus code.
     */
    public Observable<JSONObject> bindCourier(String courierPhone, String brand, String courierNo, String code) {
        return http.post("vhome/waybill/Courier/bind", "courierPhone", courierPhone, "brand", brand, "courierNo", courierNo, "code", code);
    }

    public Observable<JSONObject> getAuthList() {
        return http.post("vhome/waybill/Courier/authList");
    }

    /**
     * Needs four identifiers: courierNo, brand, courierId and authId.
     */
    public Observable<JSONObject> unbindCourier(String courierNo, String brand, String courierId, String authId) {
        return http.post("vhome/waybill/Courier/unbind", "courierNo", courierNo, "brand", brand, "courierId", courierId, "authId", authId);
    }

    /**
     * The Kop methods end in 2, but they post to vhome/waybill/Kop paths that have no such suffix.
     */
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

    /**
     * branchCode and brand are sent with camelCase field names.
     */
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

    /**
     * wuLiuYunAuthToken below takes a token, which this method does not produce.
     */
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

    /**
     * Sends seven fields. identifyId goes out as identify_id, while branchName keeps its camelCase
     * name, and identify is a separate field.
     */
    public Observable<JSONObject> sourceSet(String branch, String brand, String type, String provinces, String identifyId, String branchName, String identify) {
        return http.post("vhome/waybill/Source/set", "branch", branch, "brand", brand, "type", type, "provinces", provinces, "identify_id", identifyId, "branchName", branchName, "identify", identify);
    }

    /**
     * Paged by last_id rather than by a page number. This call and the other album calls use the
     * v5 prefix instead of vhome.
     */
    public Observable<JSONArray> phoneList(String lastId, String type) {
        return http.post("v5/album/Photo/phoneList", "last_id", lastId, "type", type);
    }

    public Observable<JSONObject> delPhoto(String id) {
        return http.post("v5/album/Photo/delPhoto", "id", id);
    }

    public Observable<JSONObject> collectPhoto(String id) {
        return http.post("v5/album/Photo/collectPhoto", "id", id);
    }

    public Observable<JSONObject> collectCancel(String id) {
        return http.post("v5/album/Photo/collectCancel", "id", id);
    }

    /**
     * Sends address_id, goods_id and type, and the answer holds the order URL's data.
     */
    public Observable<JSONObject> createOrderUrl(String addressId, String goodsId, String type) {
        return http.post("vhome/order/createOrderUrl", "address_id", addressId, "goods_id", goodsId, "type", type);
    }

    public Observable<JSONObject> customerSendCode() {
        return http.post("vhome/user/customerSendCode");
    }

    /**
     * Declared as Observable<Object>, like refreshCount, so callers check the data's shape before
     * using it, for example as a CustomerCheckCodeEntry.
     */
    public Observable<Object> customerCheckCode() {
        return http.post("vhome/user/customerCheckCode");
    }

    public Observable<JSONArray> tempList() {
        return http.post("vhome/bill/Template/tempList");
    }

    /**
     * Prices and weights are passed as strings, and none of them is checked or converted here.
     */
    public Observable<JSONObject> addressAdd(String brandId, String firstPrice, String firstWeight, String continuePrice, String province, String sendProvince) {
        return http.post("vhome/bill/Template/addressAdd", "brand_id", brandId, "first_price", firstPrice, "first_weight", firstWeight, "continue_price", continuePrice, "province", province, "send_province", sendProvince);
    }

    public Observable<JSONObject> addressPrice(String addressId, String firstPrice, String firstWeight, String continuePrice, String province) {
        return http.post("vhome/bill/Template/addressPrice", "address_id", addressId, "first_price", firstPrice, "first_weight", firstWeight, "continue_price", continuePrice, "province", province);
    }

    public Observable<JSONObject> pddGetAuth() {
        return http.post("vhome/auth/Pinduoduo/getAuth");
    }

    /**
     * shopCode is sent as mall_id. The other values go out under their snake_case names, such as
     * shop_name.
     */
    public Observable<JSONArray> authorityPddV4(String shopName, String shopCode, String secret, String platform) {
        return http.post("vhome/auth/Pinduoduo/authorityV4", "shop_name", shopName, "mall_id", shopCode, "secret", secret, "platform", platform);
    }

    public Observable<JSONArray> shopAuthList() {
        return http.post("vhome/orderload/Shop/authList");
    }

    public Observable<JSONArray> importShopOrders(String platform) {
        return http.post("vhome/orderload/Order/importList", "platform", platform);
    }

    /**
     * sender and receivers are each passed through as one string field, next to gid.
     */
    public Observable<JSONObject> orderCreate(String gid, String sender, String receivers) {
        return http.post("vhome/order/Order/create", "gid", gid, "sender", sender, "receivers", receivers);
    }

    /**
     * file is a String like every other value in this class, sent under the field name file, and
     * the answer is an array.
     */
    public Observable<JSONArray> excelUpload(String file, String list) {
        return http.post("vhome/order/Order/excelUpload", "file", file, "list", list);
    }
}
