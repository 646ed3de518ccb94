/*
 * Tests the price form for one receiving province in its two modes: opened with brandId and
 * province it adds that province to the brand's template, opened with an address entry it reprices
 * that address. Each test logs in first, fills the price fields with type, saves through the
 * title's right button and checks the server's bill_templates data and call list. The last test
 * picks a province the seeded template already has and expects the server's refusal message.
 */
package com.syvetra.microbusiness.business.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingMouldActivityTest extends AppTest {

    @Before
    public void login() {
        loggedIn();
    }

    private JSONObject seededRow() {
        // The seeded template's first receiving address, the 上海市 row that the reprice test edits.
        return server.list("bill_templates").getJSONObject(0).getJSONArray("address").getJSONObject(0);
    }

    /**
     * Each setText runs the form's text watchers, so every call can change whether save is
     * enabled.
     */
    private static void type(SettingMouldActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What BillSettingActivity sends for a new receiving province of the brand. */
    private SettingMouldActivity openAdd(String brandId, String province) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingMouldActivity.class)
                .putExtra("brandId", brandId).putExtra("province", province);
        return Robolectric.buildActivity(SettingMouldActivity.class, intent).setup().get();
    }

    @Test
    public void saveIsEnabledOnlyWithAllFourFields() {
        SettingMouldActivity activity = openAdd("sto", "广东省");
        TextView save = activity.findViewById(R.id.tv_title_more1);
        assertEquals("广东省", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertFalse(save.isEnabled());
        type(activity, R.id.weight, "1");
        type(activity, R.id.first_price, "10");
        // Two price fields are not enough; the fourth field counted is the province, already
        // filled from the intent.
        assertFalse(save.isEnabled());
        type(activity, R.id.second_price, "3");
        assertTrue(save.isEnabled());
        // Clearing one field disables save again, so the state follows every edit, not only the
        // first complete fill.
        type(activity, R.id.weight, "");
        assertFalse(save.isEnabled());
    }

    @Test
    public void aNewProvinceIsAddedToTheBrandsTemplate() {
        SettingMouldActivity activity = openAdd("sto", "广东省");
        type(activity, R.id.weight, "1");
        type(activity, R.id.first_price, "10");
        type(activity, R.id.second_price, "3");
        click(activity.findViewById(R.id.tv_title_more1));
        waitFor(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The new province is appended at index 1 of the first template's addresses, after the
        // seeded 上海市 row.
        JSONObject added = server.list("bill_templates").getJSONObject(0).getJSONArray("address").getJSONObject(1);
        assertEquals("广东省", added.getString("province"));
        // Form fields map as first_price to firstPrice, weight to firstWeight and second_price to
        // continuePrice, kept as the typed strings.
        assertEquals("10", added.getString("firstPrice"));
        assertEquals("1", added.getString("firstWeight"));
        assertEquals("3", added.getString("continuePrice"));
        // An add uses only the add endpoint; addressPrice is not called.
        assertFalse(server.calls.contains("vhome/bill/Template/addressPrice"));
    }

    @Test
    public void anExistingProvinceIsRepricedNotAdded() {
        BillListEntry.AddressBean entry = new BillListEntry.AddressBean();
        entry.setAddressId("711");
        entry.setProvince("上海市");
        entry.setFirstPrice("8");
        entry.setFirstWeight("1");
        entry.setContinuePrice("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingMouldActivity.class).putExtra("entry", entry);
        SettingMouldActivity activity = Robolectric.buildActivity(SettingMouldActivity.class, intent).setup().get();
        // All values are prefilled from the entry, so save is enabled at once.
        assertTrue(activity.findViewById(R.id.tv_title_more1).isEnabled());
        assertEquals("8", ((EditText) activity.findViewById(R.id.first_price)).getText().toString());
        type(activity, R.id.first_price, "9");
        click(activity.findViewById(R.id.tv_title_more1));
        waitFor(activity::isFinishing);
        assertEquals("9", seededRow().getString("firstPrice"));
        // Still one address and no addressAdd call: the reprice changed 上海市 in place instead of
        // adding a row.
        assertEquals(1, server.list("bill_templates").getJSONObject(0).getJSONArray("address").size());
        assertFalse(server.calls.contains("vhome/bill/Template/addressAdd"));
    }

    @Test
    public void aProvinceAlreadyPricedStaysOpenWithTheServersWord() {
        SettingMouldActivity activity = openAdd("sto", "上海市");
        type(activity, R.id.weight, "1");
        type(activity, R.id.first_price, "10");
        type(activity, R.id.second_price, "3");
        click(activity.findViewById(R.id.tv_title_more1));
        // The refusal comes back from the server asynchronously, so the test waits for any toast
        // before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上海市已设置，请直接修改", ShadowToast.getTextOfLatestToast());
        // Unlike a successful save, the screen does not finish.
        assertFalse(activity.isFinishing());
    }
}
