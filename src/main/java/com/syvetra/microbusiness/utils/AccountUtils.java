package com.syvetra.microbusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;

import com.syvetra.microbusiness.business.personal.ordersetting.bean.KopAccount;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.StoListEntry;

/**
 * The logged-in user, the session and the app's saved choices, kept in SharedPreferences.
 */
public class AccountUtils {

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static void saveLogin(LoginUser user, String session) {
        sp().edit().putString("login_user", JSON.toJSONString(user)).putString("session", session).apply();
    }

    public static void logout() {
        sp().edit().remove("login_user").remove("session").apply();
    }

    public static boolean getloginStatus() {
        return !getLoginSession().isEmpty();
    }

    /**
     * Never null: a logged-out user has empty fields.
     */
    public static LoginUser getLoginUser() {
        LoginUser user = JSON.parseObject(sp().getString("login_user", null), LoginUser.class);
        return user == null ? new LoginUser() : user;
    }

    public static String getLoginSession() {
        return sp().getString("session", "");
    }

    /**
     * Whether the guide or prompt under this key has been shown.
     */
    public static boolean getGuideStatus(String key) {
        return sp().getBoolean("guide_" + key, false);
    }

    public static void saveGuideStatus(String key, boolean shown) {
        sp().edit().putBoolean("guide_" + key, shown).apply();
    }

    /**
     * Notes when the user refused this permission, for isRefuseIn48Hour.
     */
    public static void saveRefuseIn48Hour(Context context, String permission) {
        sp().edit().putLong("refuse_" + permission, System.currentTimeMillis()).apply();
    }

    /**
     * Whether the user refused this permission less than 48 hours ago.
     */
    public static boolean isRefuseIn48Hour(Context context, String permission) {
        long refusedAt = sp().getLong("refuse_" + permission, 0);
        return refusedAt > 0 && System.currentTimeMillis() - refusedAt < 48 * 60 * 60 * 1000L;
    }

    /**
     * The sender last used for orders, or null.
     */
    public static SenderAddress getOrderSenderInfo() {
        return JSON.parseObject(sp().getString("order_sender", null), SenderAddress.class);
    }

    /**
     * null forgets it.
     */
    public static void saveOrderSenderInfo(SenderAddress address) {
        sp().edit().putString("order_sender", address == null ? null : JSON.toJSONString(address)).apply();
    }

    /**
     * The big-customer account picked for printing, or null.
     */
    public static KopAccount getKopAccount() {
        return JSON.parseObject(sp().getString("kop_account", null), KopAccount.class);
    }

    public static void saveKopAccount(KopAccount account) {
        sp().edit().putString("kop_account", account == null ? null : JSON.toJSONString(account)).apply();
    }

    /**
     * The courier waybill source picked for printing, or null.
     */
    public static StoListEntry getStoWaybillCourier() {
        return JSON.parseObject(sp().getString("sto_waybill_courier", null), StoListEntry.class);
    }

    public static void saveStoWaybillCourier(StoListEntry courier) {
        sp().edit().putString("sto_waybill_courier", courier == null ? null : JSON.toJSONString(courier)).apply();
    }

    /**
     * The sender last picked for the order QR of shared images.
     */
    public static void saveShareImageAddress(SenderAddress address) {
        sp().edit().putString("share_image_address", JSON.toJSONString(address)).apply();
    }

    /**
     * The goods last picked for the order QR of shared images.
     */
    public static void saveShareImageGoods(Goods goods) {
        sp().edit().putString("share_image_goods", JSON.toJSONString(goods)).apply();
    }

    /**
     * The team orders are synced to by default: group name, admin name, gid.
     */
    public static void saveDefaultGroupAndName(String groupName, String adminName, String gid) {
        sp().edit().putString("default_group", JSON.toJSONString(new String[]{groupName, adminName, gid})).apply();
    }

    /**
     * [group name, admin name, gid], or null when none was saved.
     */
    public static String[] getDefaultGroupAndName() {
        String saved = sp().getString("default_group", null);
        return saved == null ? null : JSON.parseArray(saved, String.class).toArray(new String[0]);
    }

    /**
     * The file order's team and courier ("groupBean", "groupID", "courierBean", "courierID").
     */
    public static void saveCogradient(String key, String value) {
        sp().edit().putString("cogradient_" + key, value).apply();
    }

    /**
     * "" when nothing was saved under the key.
     */
    public static String getCogradient(String key) {
        return sp().getString("cogradient_" + key, "");
    }
}
