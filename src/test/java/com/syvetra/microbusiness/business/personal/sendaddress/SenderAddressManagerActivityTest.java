package com.syvetra.microbusiness.business.personal.sendaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SenderAddressManagerActivityTest extends AppTest {

    private SenderAddressManagerActivity open() {
        loggedIn();
        SenderAddressManagerActivity activity = Robolectric.setupActivity(SenderAddressManagerActivity.class);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_sender_address)).getAdapter().getItemCount() == 2);
        return activity;
    }

    private static View row(SenderAddressManagerActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_sender_address);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv.getChildAt(position);
    }

    @Test
    public void editOpensTheFormWithTheAddress() {
        SenderAddressManagerActivity activity = open();
        click(row(activity, 1).findViewById(R.id.tv_edit));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateAddressActivity.class.getName(), started.getComponent().getClassName());
        SenderAddress address = (SenderAddress) started.getSerializableExtra("senderAddress");
        assertEquals("2", address.getId());
        assertEquals("李四", address.getShipper());
    }

    private void deleteConfirmed(SenderAddressManagerActivity activity, int position) {
        click(row(activity, position).findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.dialog_positive));
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void deleteAfterConfirmForgetsTheSavedSenderOnlyWhenItIsTheOne() {
        SenderAddress sender = new SenderAddress();
        sender.setId("1");
        sender.setUid("13800001111");
        sender.setShipper("张三");
        AccountUtils.saveOrderSenderInfo(sender);
        SenderAddressManagerActivity activity = open();

        deleteConfirmed(activity, 1);
        assertEquals(1, server.list("addresses").size());
        assertEquals("1", AccountUtils.getOrderSenderInfo().getId());

        deleteConfirmed(activity, 0);
        assertEquals(0, server.list("addresses").size());
        assertNull(AccountUtils.getOrderSenderInfo());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_sender_address).getVisibility());
    }
}
