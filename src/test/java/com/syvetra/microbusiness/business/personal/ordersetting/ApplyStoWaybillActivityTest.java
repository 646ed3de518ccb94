/*
 * Tests ApplyStoWaybillActivity, where the user picks a sender address and finds a courier by
 * phone number before submitting an application. The first test picks an address through the
 * result of SenderAddressListActivity, finds a courier in the search dialog, confirms and submits.
 * It then checks the portableApplications record saved for that courier. The second test shows
 * that a cancelled or unknown courier keeps the submit action unclickable, even once an address is
 * set.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ApplyStoWaybillActivityTest extends PersonalTest {

    @Test
    public void applyThroughACourierFromTheChosenAddress() {
        // No default sender address yet.
        server.on("vhome/address/Address/getDefault", request -> new JSONObject());
        ApplyStoWaybillActivity activity = open(ApplyStoWaybillActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        waitFor(() -> server.calls.contains("vhome/address/Address/getDefault"));
        assertEquals("未选择发货地址", text(root, R.id.tv_order_sender_address));
        // The submit action in the title bar stays unclickable while the address or courier is
        // missing.
        assertFalse(activity.findViewById(R.id.titlebar_more).isClickable());

        activity.findViewById(R.id.rl_order_choose_address).performClick();
        // The address row starts SenderAddressListActivity for a result; the captured intent is
        // needed to deliver the result back through receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SenderAddressListActivity.class.getName(), pick.getComponent().getClassName());
        SenderAddress address = new SenderAddress();
        address.setId("88");
        address.setShipper("小微");
        address.setShipper_province("上海");
        address.setShipper_address("张江路1号");
        // The activity reads a senderAddress extra delivered with result code 100. Its label joins
        // shipper_province and shipper_address with no separator.
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("senderAddress", address));
        assertEquals("上海张江路1号", text(root, R.id.tv_order_sender_address));

        idle();
        activity.findViewById(R.id.rl_choose_delivery_man).performClick();
        // The dialog looks up the number as it is typed: 13900009999 brings up the not-found view,
        // and 13900003333 shows a courier's details.
        Dialog find = dialog();
        ((EditText) find.findViewById(R.id.et_dialog_input)).setText("13900009999");
        waitFor(() -> find.findViewById(R.id.tv_not_find_deliveryman).getVisibility() == View.VISIBLE);
        ((EditText) find.findViewById(R.id.et_dialog_input)).setText("13900003333");
        waitFor(() -> find.findViewById(R.id.rl_delivery_info).getVisibility() == View.VISIBLE);
        assertEquals("李师傅", text(find.getWindow().getDecorView(), R.id.tv_delivery_name));
        // Confirming copies the found courier's branch into the screen's courier description.
        find.findViewById(R.id.dialog_positive).performClick();
        assertEquals("申通闵行网点", text(root, R.id.tv_deliveryman_desc));

        idle();
        // With address and courier set, submit asks for confirmation in a second dialog. On
        // success the activity finishes with a toast, and the application for 13900003333 carries
        // addressId 88.
        activity.findViewById(R.id.titlebar_more).performClick();
        dialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(activity::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        JSONObject applied = mine("portableApplications", "courierMobile", "13900003333");
        assertEquals("88", applied.getString("addressId"));
    }

    @Test
    public void aCourierNotFoundOrCancelledIsNotSubmitted() {
        ApplyStoWaybillActivity activity = open(ApplyStoWaybillActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        // Waits for the initial default-address request, so its reply cannot overwrite the address
        // delivered later.
        waitFor(() -> server.calls.contains("vhome/address/Address/getDefault"));
        activity.findViewById(R.id.rl_order_choose_address).performClick();
        // The pick intent is kept so the address can be delivered after the courier dialog has
        // been cancelled.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

        idle();
        activity.findViewById(R.id.rl_choose_delivery_man).performClick();
        Dialog find = dialog();
        ((EditText) find.findViewById(R.id.et_dialog_input)).setText("13900003333");
        waitFor(() -> find.findViewById(R.id.rl_delivery_info).getVisibility() == View.VISIBLE);
        // Cancelling after a courier was found must drop it. Even once address 88 arrives below,
        // submit stays unclickable.
        find.findViewById(R.id.dialog_negative).performClick();
        SenderAddress address = new SenderAddress();
        address.setId("88");
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("senderAddress", address));
        assertFalse(activity.findViewById(R.id.titlebar_more).isClickable());

        idle();
        activity.findViewById(R.id.rl_choose_delivery_man).performClick();
        Dialog again = dialog();
        ((EditText) again.findViewById(R.id.et_dialog_input)).setText("13900003333");
        waitFor(() -> again.findViewById(R.id.rl_delivery_info).getVisibility() == View.VISIBLE);
        // a valid number the server knows no courier for
        server.on("vhome/waybill/Portable/courierInfo", request -> new JSONObject());
        ((EditText) again.findViewById(R.id.et_dialog_input)).setText("13900005555");
        waitFor(() -> again.findViewById(R.id.tv_not_find_deliveryman).getVisibility() == View.VISIBLE);
        // Confirming while nothing is found leaves the description at its placeholder and submit
        // unclickable, even though a courier was shown just before.
        again.findViewById(R.id.dialog_positive).performClick();
        assertEquals("选择快递员", text(root, R.id.tv_deliveryman_desc));
        assertFalse(activity.findViewById(R.id.titlebar_more).isClickable());
    }
}
