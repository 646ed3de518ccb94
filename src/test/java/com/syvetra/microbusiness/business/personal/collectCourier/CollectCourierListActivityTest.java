/*
 * Drives CollectCourierListActivity, which lists one row per brand of the user's waybill sources
 * and lets a pickup courier be set for each brand through a phone-number dialog. The dialog looks
 * the typed phone up on the fake server, then shows either a reason in tv_empty or the courier's
 * name. The positive button saves the choice and closes the dialog.
 */
package com.syvetra.microbusiness.business.personal.collectCourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollectCourierListActivityTest extends PersonalTest {

    @Test
    public void pickupCourierIsLookedUpAndSavedForABrand() {
        CollectCourierListActivity activity = open(CollectCourierListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv);
        // The brands of the user's waybill sources.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 already has a seeded courier, shown as name, three spaces and phone; row 1 has
        // none and reads as not set.
        assertEquals("张师傅   13900002222", text(row(list, 0), R.id.tv_courier));
        assertEquals("未设置", text(row(list, 1), R.id.tv_courier));

        row(list, 1).performClick();
        Dialog dialog = dialog();
        assertEquals("设置韵达快递取件快递员", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        ((EditText) dialog.findViewById(R.id.et)).setText("13900009999");
        // Each setText triggers a lookup: the first phone is reported as unregistered, the second
        // as a courier of another brand, and only the third, a matching courier, shows the name
        // row.
        waitFor(() -> dialog.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("该手机号未注册快递员", text(dialog.getWindow().getDecorView(), R.id.tv_empty));

        ((EditText) dialog.findViewById(R.id.et)).setText("13900002222");
        waitFor(() -> "该快递员不是此品牌的快递员".equals(text(dialog.getWindow().getDecorView(), R.id.tv_empty)));

        ((EditText) dialog.findViewById(R.id.et)).setText("13900004444");
        waitFor(() -> dialog.findViewById(R.id.name).getVisibility() == View.VISIBLE);
        assertEquals("王师傅  13900004444", text(dialog.getWindow().getDecorView(), R.id.name));
        dialog.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The save is checked on the fake server's collectCouriers list, where the seed user's
        // record for brand yd now holds the chosen phone.
        assertEquals("13900004444", mine("collectCouriers", "brand", "yd").getString("phone"));
        waitFor(() -> text(row(list, 1), R.id.tv_courier).startsWith("王师傅"));
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        CollectCourierListActivity activity = open(CollectCourierListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        // Pressing positive with no phone typed shows a toast and leaves the dialog open.
        dialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
    }
}
