/*
 * Exercises the third tab (index 2) of the main screen: the header for a guest and for a logged-in
 * user, the balance, unread count and real-name badge loaded from the server, and the screen each
 * row starts with or without a login. showAgain cycles the activity so its resume path reloads
 * after the server's lists change.
 */
package com.syvetra.microbusiness.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.business.bill.BillListActivity;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.business.personal.CustomerPrintActivity;
import com.syvetra.microbusiness.business.personal.PersonInfoDetailActivity;
import com.syvetra.microbusiness.business.personal.collectCourier.CourierListActivity;
import com.syvetra.microbusiness.business.personal.customer.CustomerNotifyActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.message.MessageListActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.ElectOrderSettingActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressManagerActivity;
import com.syvetra.microbusiness.business.personal.setting.SettingActivity;
import com.syvetra.microbusiness.business.personal.wallet.WalletActivity;
import com.syvetra.microbusiness.react.activity.NewReactViewActivity;
import com.syvetra.microbusiness.server.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.Arrays;

public class MeFragmentTest extends MainScreenTest {

    private void openMe() {
        start();
        // The third bottom tab holds the page under test; every view lookup here uses index 2.
        tab(2);
    }

    private String text(int id) {
        return ((TextView) view(2, id)).getText().toString();
    }

    private int badge() {
        // Reads which drawable resource the badge image was built from, so the tests can compare
        // it with the gray and red badges.
        return shadowOf(((ImageView) view(2, R.id.user_auth_name_img)).getDrawable()).getCreatedFromResId();
    }

    private void showAgain() {
        controller.pause().stop().restart().resume();
    }

    @Test
    public void theHeaderShowsTheLoggedInUser() {
        openMe();
        assertEquals(View.VISIBLE, view(2, R.id.tv_login_register).getVisibility());
        assertEquals(View.GONE, view(2, R.id.ll_user_info).getVisibility());
        // A guest's page must not ask the server for a balance.
        assertFalse(server.calls.contains("vhome/user/balance"));

        loggedIn();
        // The login happens while the page is open, so the page shows the user only after the
        // resume path runs again.
        showAgain();
        assertEquals(View.GONE, view(2, R.id.tv_login_register).getVisibility());
        assertEquals("小微", text(R.id.tv_user_nickname));
        // The header shows the mobile number with its middle digits masked.
        assertEquals("138****1111", text(R.id.tv_user_mobile));
    }

    @Test
    public void showsTheUnreadCountRealNameBadgeAndBalance() {
        // The calls run one after another, so an earlier answer can't land after a later one.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            badgeFollowsTheRealNameRecords();
        } finally {
            // The hook is global to RxJava, so it is reset even when the check fails, to keep
            // other tests on the usual scheduler.
            RxJavaHooks.reset();
        }
    }

    private void badgeFollowsTheRealNameRecords() {
        loggedIn();
        openMe();
        // All three loads must have landed before the badge is read. With no real-name record for
        // the user, the badge is gray.
        waitFor(() -> text(R.id.money).equals("42.50") && text(R.id.num_tv).equals("1")
                && server.calls.contains("vhome/waybill/RealName/list"));
        assertEquals(R.drawable.mine_autonym_gray, badge());

        JSONObject record = new JSONObject();
        // The record uses the logged-in user's mobile number, which turns the badge red after the
        // reload.
        record.put("mobile", "13800001111");
        record.put("real_name", "王小微");
        server.list("realNames").add(record);
        showAgain();
        waitFor(() -> badge() == R.drawable.mine_autonym_red);

        // A failing real-name lookup turns the badge back to gray.
        server.on("vhome/waybill/RealName/list", request -> {
            throw new StandInServer.Fail(500, "服务繁忙");
        });
        showAgain();
        waitFor(() -> badge() == R.drawable.mine_autonym_gray);
    }

    @Test
    public void eachRowOpensItsScreen() {
        loggedIn();
        openMe();
        // Each pair maps a row's view id to the activity it must start; the extras of three rows
        // are checked below.
        Object[][] rows = {
                {R.id.iv_title_more2, MessageListActivity.class}, {R.id.settings, SettingActivity.class},
                {R.id.wallet, WalletActivity.class}, {R.id.rl_personal_info, PersonInfoDetailActivity.class},
                {R.id.rl_order_setting, ElectOrderSettingActivity.class}, {R.id.rl_sender_address, SenderAddressManagerActivity.class},
                {R.id.rl_goods_manager, GoodsManagerActivity.class}, {R.id.rl_customer_pick, CourierListActivity.class},
                {R.id.rl_customer_notify, CustomerNotifyActivity.class}, {R.id.rl_bill_setting, BillListActivity.class},
                {R.id.rl_custom_waybill, CustomerPrintActivity.class}, {R.id.rl_shop_home, NewReactViewActivity.class}};
        for (Object[] row : rows) {
            click(view(2, (Integer) row[0]));
            Intent next = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[1] == ElectOrderSettingActivity.class) {
                // The settings, not the waybill-source picker.
                assertEquals(false, next.getBooleanExtra("checkable", true));
            } else if (row[1] == PersonInfoDetailActivity.class) {
                // Without a login check, the detail screen is opened as a profile view, not for
                // real-name entry.
                assertEquals(false, next.getBooleanExtra("isRealName", true));
            } else if (row[1] == NewReactViewActivity.class) {
                assertEquals("MyShopHomePage", next.getStringExtra("moduleName"));
            }
        }
        // These two rows open web pages and are checked by the URL and title list passed to the
        // web screen.
        click(view(2, R.id.rl_contact));
        assertEquals(Arrays.asList("http://m.parcelapp.example/help/contact_us", "联系我们"), nextStarted().getStringArrayListExtra("parameters"));
        click(view(2, R.id.rl_team_order));
        Intent help = nextStarted();
        assertEquals(WebLoadActivity.class.getName(), help.getComponent().getClassName());
        // The team help page gets an empty title.
        assertEquals(Arrays.asList("https://m.parcelapp.example/help/wzg_help_0", ""), help.getStringArrayListExtra("parameters"));
    }

    @Test
    public void loggedOutTheRowsAskForALogin() {
        openMe();
        // Each row here shows the login toast and then starts the login screen.
        int[] rows = {R.id.iv_title_more2, R.id.wallet, R.id.rl_order_setting, R.id.rl_sender_address, R.id.rl_goods_manager,
                R.id.rl_customer_pick, R.id.rl_customer_notify, R.id.rl_bill_setting, R.id.rl_custom_waybill, R.id.rl_shop_home};
        for (int id : rows) {
            // The toast is cleared first so that the previous row's toast cannot satisfy this
            // row's check.
            ShadowToast.reset();
            click(view(2, id));
            assertEquals("请登录后操作！", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The profile row also starts the login screen, but only the started screen is checked.
        click(view(2, R.id.rl_personal_info));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Settings open without a login.
        click(view(2, R.id.settings));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
