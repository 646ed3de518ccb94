/*
 * Robolectric tests for the sender address form. open() logs in and starts UpdateAddressActivity,
 * passing a SenderAddress under "senderAddress" to edit it or nothing to add one; the title text
 * tells the two modes apart. Most cases fill fields by id, tap tv_title_more1 to save, wait for
 * the activity to finish, then check the toast and the record in the test server's "addresses"
 * list through stored(). Other cases cover the region picker while the area data is held up,
 * refusal of an incomplete region with no server call, filling the form from pasted text, and the
 * location button with and without permission.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.utils.AreaDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class UpdateAddressActivityTest extends AppTest {

    private UpdateAddressActivity open(SenderAddress address) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateAddressActivity.class);
        if (address != null) {
            intent.putExtra("senderAddress", address);
        }
        return Robolectric.buildActivity(UpdateAddressActivity.class, intent).setup().get();
    }

    private static void type(UpdateAddressActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A linear scan for the first entry whose shipper equals the argument, returning null when
     * none does. The argument must not be null, since equals is called on it.
     */
    private JSONObject stored(String shipper) {
        for (Object item : server.list("addresses")) {
            if (shipper.equals(((JSONObject) item).getString("shipper"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void newAddressWithPickedRegionIsSavedAsTheDefault() {
        // With no address the form is in add mode.
        UpdateAddressActivity activity = open(null);
        assertEquals("添加新地址", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        type(activity, R.id.et_sender_name, "王五");
        type(activity, R.id.et_sender_phone, "13612345678");
        // The region picker is an AlertDialog. Confirming its initial choice sets the label to
        // province, city and district run together.
        click(activity.findViewById(R.id.rl_sender_address_location));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京市北京市东城区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
        type(activity, R.id.et_sender_address, "东华门大街1号");
        // Tapping the default row marks the new address as the default, which is stored as sort
        // "1".
        click(activity.findViewById(R.id.rl_sender_address_default));
        click(activity.findViewById(R.id.tv_title_more1));

        waitFor(activity::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        JSONObject saved = stored("王五");
        assertEquals("13612345678", saved.getString("shipper_mobile"));
        assertEquals("北京市", saved.getString("shipper_city"));
        assertEquals("东城区", saved.getString("shipper_district"));
        assertEquals("东华门大街1号", saved.getString("shipper_address"));
        // The default is stored with sort "1", and the other entries keep sort "2", as 张三 shows
        // next.
        assertEquals("1", saved.getString("sort"));
        // the earlier default gives way
        assertEquals("2", stored("张三").getString("sort"));
    }

    @Test
    public void theRegionPickerWaitsForTheAreaLists() throws Exception {
        // the area data is slow to come
        CountDownLatch held = new CountDownLatch(1);
        // The thread takes the monitor of AreaDataUtils.class and holds it for 1.5 s. Anything
        // that synchronizes on that class object, including its static synchronized methods, must
        // wait until then.
        new Thread(() -> {
            synchronized (AreaDataUtils.class) {
                held.countDown();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        // The latch makes sure the lock is already held before the form opens. Without it, the
        // form could load the area data first and the test would prove nothing.
        held.await();
        UpdateAddressActivity activity = open(null);
        click(activity.findViewById(R.id.rl_sender_address_location));
        // Even with the data held up, confirming the picker must give the same region as in the
        // normal case.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京市北京市东城区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
    }

    @Test
    public void editedAddressIsUpdated() {
        // Edit mode here carries id "2" and sort "2", which the save must keep.
        SenderAddress address = new SenderAddress();
        address.setId("2");
        address.setShipper("李四");
        address.setShipper_mobile("13700003333");
        address.setShipper_province("浙江省");
        address.setShipper_city("杭州市");
        address.setShipper_district("西湖区");
        address.setShipper_address("文三路2号");
        address.setSort("2");
        UpdateAddressActivity activity = open(address);
        assertEquals("编辑地址", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        // The region label starts out filled from the passed address.
        assertEquals("浙江省杭州市西湖区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
        type(activity, R.id.et_sender_address, "文三路8号");
        click(activity.findViewById(R.id.tv_title_more1));

        waitFor(activity::isFinishing);
        // Edit mode answers with its own toast and keeps sort "2" rather than making the entry the
        // default.
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("文三路8号", stored("李四").getString("shipper_address"));
        assertEquals("2", stored("李四").getString("sort"));
    }

    @Test
    public void incompleteRegionIsRefused() {
        // The address has a province but no city or district.
        SenderAddress address = new SenderAddress();
        address.setShipper("李四");
        address.setShipper_mobile("13700003333");
        address.setShipper_province("浙江省");
        address.setShipper_address("文三路2号");
        UpdateAddressActivity activity = open(address);
        // The save button is enabled, so the refusal comes from the check run on tap, not from a
        // disabled button.
        assertTrue(activity.findViewById(R.id.tv_title_more1).isEnabled());
        click(activity.findViewById(R.id.tv_title_more1));
        assertEquals("省市区信息不完整", ShadowToast.getTextOfLatestToast());
        // No request reached the server and the form stays open.
        assertTrue(server.calls.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pastedTextFillsTheForm() {
        UpdateAddressActivity activity = open(null);
        // The parse button opens a dialog. Analysing one line of text splits it into name, mobile,
        // region and detail.
        click(activity.findViewById(R.id.parse));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.address_in_edit)).setText("赵六 13512345678 广东省广州市天河区体育西路3号");
        click(dialog.findViewById(R.id.address_analysis));

        // The dialog closes once the parsed fields are in the form.
        waitFor(() -> !dialog.isShowing());
        assertEquals("赵六", ((EditText) activity.findViewById(R.id.et_sender_name)).getText().toString());
        assertEquals("13512345678", ((EditText) activity.findViewById(R.id.et_sender_phone)).getText().toString());
        assertEquals("广东省广州市天河区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
        assertEquals("体育西路3号", ((EditText) activity.findViewById(R.id.et_sender_address)).getText().toString());
        // With every field filled, save is enabled.
        assertTrue(activity.findViewById(R.id.tv_title_more1).isEnabled());
    }

    @Test
    public void failedLocationShowsItsError() {
        UpdateAddressActivity activity = open(null);
        // Permission is not granted in this test. A progress dialog must show at once.
        activity.findViewById(R.id.iv_sender_address_position).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // no location permission: error 12, answered on the main thread
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("12"));
        // The dialog is closed again, and the region keeps its placeholder text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("所在省市区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
    }

    @Test
    public void locatingFillsInTheRegionAndTheDetail() {
        // Grants location permission and plants a last-known GPS fix whose extras carry province,
        // city, district and street address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        Bundle place = new Bundle();
        place.putString("province", "浙江省");
        place.putString("city", "杭州市");
        place.putString("district", "西湖区");
        place.putString("address", "文三路90号");
        fix.setExtras(place);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        UpdateAddressActivity activity = open(null);
        click(activity.findViewById(R.id.iv_sender_address_position));
        // By the time the click returns, the dialog is closed and the fields are filled from the
        // fix's extras.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("浙江省杭州市西湖区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
        assertEquals("文三路90号", ((EditText) activity.findViewById(R.id.et_sender_address)).getText().toString());
    }
}
