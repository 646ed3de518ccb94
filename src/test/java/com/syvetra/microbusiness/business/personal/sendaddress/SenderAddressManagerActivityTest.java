/*
 * Robolectric tests for the sender address manager list. open() logs in, starts the activity and
 * waits until its adapter holds the test server's two starting addresses; row 1 is id "2" (李四).
 * row() lays the list out at a fixed size so rows exist as children. The cases check that edit
 * hands the row's address to UpdateAddressActivity, and that a new address saved through the form
 * appears after the manager comes back. They also check that a confirmed delete removes the entry
 * from the server and clears the saved order sender only when its id matches.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SenderAddressManagerActivityTest extends AppTest {

    private SenderAddressManagerActivity open() {
        loggedIn();
        SenderAddressManagerActivity activity = Robolectric.setupActivity(SenderAddressManagerActivity.class);
        // Starting every test from the two loaded rows keeps the row positions below fixed.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_sender_address)).getAdapter().getItemCount() == 2);
        return activity;
    }

    /**
     * Measure and layout are needed before getChildAt can return rows. Running it again after a
     * delete re-lays the shortened list.
     */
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
        // The form receives the row's SenderAddress under "senderAddress", with its id and shipper
        // intact.
        SenderAddress address = (SenderAddress) started.getSerializableExtra("senderAddress");
        assertEquals("2", address.getId());
        assertEquals("李四", address.getShipper());
    }

    @Test
    public void addOpensTheFormAndTheNewAddressShowsOnReturn() {
        loggedIn();
        // A controller is kept instead of setupActivity so the manager can later be paused,
        // stopped, restarted and resumed.
        ActivityController<SenderAddressManagerActivity> manager = Robolectric.buildActivity(SenderAddressManagerActivity.class).setup();
        RecyclerView rv = manager.get().findViewById(R.id.rv_sender_address);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        TextView add = manager.get().findViewById(R.id.tv_title_more1);
        // The title bar's right-hand text serves as the add button.
        assertEquals("添加", add.getText().toString());
        click(add);

        Intent started = shadowOf(manager.get()).getNextStartedActivity();
        // The intent the manager started is fed to a real UpdateAddressActivity, so the form saves
        // to the same test server.
        UpdateAddressActivity form = Robolectric.buildActivity(UpdateAddressActivity.class, started).setup().get();
        ((EditText) form.findViewById(R.id.et_sender_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_sender_phone)).setText("13612345678");
        // Confirming the region picker's initial choice fills the region without picking one by
        // hand.
        click(form.findViewById(R.id.rl_sender_address_location));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ((EditText) form.findViewById(R.id.et_sender_address)).setText("东华门大街1号");
        click(form.findViewById(R.id.tv_title_more1));
        // The form finishing marks the save as done before the manager is checked.
        waitFor(form::isFinishing);

        // The lifecycle walk stands in for coming back from the form. The list is then expected to
        // reload to three entries, with the new one at position 2.
        manager.pause().stop().restart().resume();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("王五", ((TextView) row(manager.get(), 2).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Taps delete on a row, confirms through dialog_positive and waits for the success toast.
     * Resetting the toasts afterwards makes the next call wait for a fresh toast instead of
     * matching this one.
     */
    private void deleteConfirmed(SenderAddressManagerActivity activity, int position) {
        click(row(activity, position).findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.dialog_positive));
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void deleteAfterConfirmForgetsTheSavedSenderOnlyWhenItIsTheOne() {
        // The saved sender has id "1", so deleting id "2" must keep it and deleting id "1" must
        // clear it.
        SenderAddress sender = new SenderAddress();
        sender.setId("1");
        sender.setUid("13800001111");
        sender.setShipper("张三");
        AccountUtils.saveOrderSenderInfo(sender);
        SenderAddressManagerActivity activity = open();

        // Row 1 is id "2": the server drops to one entry and the saved sender stays.
        deleteConfirmed(activity, 1);
        assertEquals(1, server.list("addresses").size());
        assertEquals("1", AccountUtils.getOrderSenderInfo().getId());

        // The remaining entry is now at row 0. Deleting it empties the server, clears the saved
        // sender and hides the list.
        deleteConfirmed(activity, 0);
        assertEquals(0, server.list("addresses").size());
        assertNull(AccountUtils.getOrderSenderInfo());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_sender_address).getVisibility());
    }

    @Test
    public void deleteWorksWithNoSavedSender() {
        // With no saved sender, a delete must still succeed and leave it null.
        AccountUtils.saveOrderSenderInfo(null);
        SenderAddressManagerActivity activity = open();
        deleteConfirmed(activity, 1);
        assertEquals(1, server.list("addresses").size());
        assertNull(AccountUtils.getOrderSenderInfo());
    }
}
