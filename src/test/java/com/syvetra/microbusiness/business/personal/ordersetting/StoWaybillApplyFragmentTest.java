/*
 * Tests the courier-source tab of the order-setting screen, opened with index 1, and
 * AddWayBillActivity, which adds a source after an SMS code. The tab tests delete, pick or are
 * refused on the one listed source. The add tests type a number, advance the main looper 400 ms
 * before waiting on the lookup, request a code and read it back from the smsCodes records. The
 * countdown test advances the looper by fixed durations, so its checks depend on the activity's
 * timing.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.StoListEntry;
import com.syvetra.microbusiness.server.StandInServer;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StoWaybillApplyFragmentTest extends PersonalTest {

    private ElectOrderSettingActivity activity;

    private RecyclerView list() {
        // Looked up on every call, since it is null until the tab has been built.
        return activity.findViewById(R.id.rv_sto_waybill_apply);
    }

    private void openTab(boolean checkable) {
        activity = open(ElectOrderSettingActivity.class, new Intent().putExtra("index", 1).putExtra("checkable", checkable));
        // Waits for exactly one source, the one every tab test uses at row 0.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() == 1);
    }

    @Test
    public void deletingASourceForgetsItAsTheSavedOne() {
        StoListEntry saved = new StoListEntry();
        saved.setBrand("zt");
        saved.setCourierId("501");
        // Saving courier 501 makes it the remembered courier, so the deletion below can be shown
        // to clear it.
        AccountUtils.saveStoWaybillCourier(saved);
        openTab(false);
        // The row shows the courier's name and phone separated by three spaces.
        assertEquals("张师傅   13900002222", text(row(list(), 0), R.id.tv_courier));

        // Deleting empties the list, shows a toast, removes the source with authId 201 and clears
        // the remembered courier.
        row(list(), 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(mine("courierSources", "authId", "201"));
        assertNull(AccountUtils.getStoWaybillCourier());

        idle();
        // The bottom bar starts AddWayBillActivity.
        activity.findViewById(R.id.rl_sto_order_setting_bottom).performClick();
        assertEquals(AddWayBillActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickModeReturnsTheSource() {
        openTab(true);
        row(list(), 0).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        // Pick mode returns source 201 under selectedCourier with result code 100.
        assertEquals("201", ((StoListEntry) shadowOf(activity).getResultIntent().getSerializableExtra("selectedCourier")).getAuthId());
    }

    @Test
    public void withoutThePermissionSourcesAreNeitherAddedNorDeleted() {
        // With this permission entry both delete and add are refused with the permission toast,
        // and source 201 is kept.
        server.list("waybillPermissions").add(new com.alibaba.fastjson.JSONObject().fluentPut("mobile", "13800001111").fluentPut("source_type", 1));
        openTab(false);
        row(list(), 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_sto_order_setting_bottom).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(mine("courierSources", "authId", "201") != null);
    }

    @Test
    public void courierSourceIsAddedWithTheSmsCode() {
        AddWayBillActivity add = open(AddWayBillActivity.class, new Intent());
        TextView getCode = add.findViewById(R.id.tv_get_identify_code);
        ((TextView) add.findViewById(R.id.et_reg_mobile)).setText("5300120033");
        // Advancing the main looper 400 ms lets the lookup for the typed number start; waitFor
        // then waits for its reply to enable the code button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(getCode::isEnabled);
        assertEquals("王师傅   139****4444", text(add.getWindow().getDecorView(), R.id.index_name_phone));
        assertEquals("韵达徐汇网点", text(add.getWindow().getDecorView(), R.id.company));

        getCode.performClick();
        // Requesting a code starts a countdown ending in 秒 and disables the button. The code
        // stored for the courier's phone 13900004444 is then read from smsCodes.
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        String code = mine("smsCodes", "courierPhone", "13900004444").getString("code");

        ((TextView) add.findViewById(R.id.et_identify_code)).setText(code);
        // Entering that code enables submit. Adding finishes the screen, and courier 503 is stored
        // with courierNo 5300120033.
        assertTrue(add.findViewById(R.id.tv_title_more1).isEnabled());
        add.findViewById(R.id.tv_title_more1).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5300120033", mine("courierSources", "courierId", "503").getString("courierNo"));
    }

    @Test
    public void codeCanBeAskedAgainAfterSixtySecondsAndUnknownCouriersAreTold() {
        AddWayBillActivity add = open(AddWayBillActivity.class, new Intent());
        TextView getCode = add.findViewById(R.id.tv_get_identify_code);
        ((TextView) add.findViewById(R.id.et_reg_mobile)).setText("13900004444");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(getCode::isEnabled);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        // After 30 s the button reads 30秒; 31 s more brings back its label and enables it, so the
        // countdown is over by 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        ((TextView) add.findViewById(R.id.et_reg_mobile)).setText("0000000000");
        // An unknown number disables the button and shows the not-found tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> !getCode.isEnabled());
        assertEquals("未找到该快递员，请输入完整的快递员工号", text(add.getWindow().getDecorView(), R.id.tips));
    }

    @Test
    public void aFailedLookupIsToldAndLaterInputIsStillLookedUp() {
        AddWayBillActivity add = open(AddWayBillActivity.class, new Intent());
        TextView phone = add.findViewById(R.id.et_reg_mobile);
        TextView getCode = add.findViewById(R.id.tv_get_identify_code);
        phone.setText("5300120033");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(getCode::isEnabled);

        // From here every courier lookup fails with a 500; the loop checks both a phone-like input
        // and a courier number.
        server.on("vhome/waybill/Courier/courierInfo", request -> {
            throw new StandInServer.Fail(500, "网络异常");
        });
        for (String input : new String[]{"13900004444", "5300120034"}) {
            // Resetting the toasts makes each round wait for its own error toast, not one left by
            // the round before.
            ShadowToast.reset();
            phone.setText(input);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            // A failed lookup leaves the code button disabled and hides the courier line, even
            // though an earlier lookup had succeeded.
            assertFalse(getCode.isEnabled());
            assertEquals(View.GONE, add.findViewById(R.id.index_name_phone).getVisibility());
        }
    }
}
