/*
 * Exercises CourierListActivity together with CourierInfoActivity and SignWithCourierActivity. The
 * list mixes section titles for signed and pickup couriers with brand rows. Row clicks either
 * start other activities or open dialogs, and the tests read these back through the shadow's
 * started-activity queue and the latest dialog. Signing and ending an agreement run in their own
 * activities while the list is paused and stopped. The list is then restarted and resumed and must
 * show the fake server's new state. Some tests also read or edit the fake server's couriers and
 * agreements lists directly.
 */
package com.syvetra.microbusiness.business.personal.collectCourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.auth.SignWithCourierActivity;
import com.syvetra.microbusiness.business.order.PrinterScanActivity;
import com.syvetra.microbusiness.business.personal.PersonalTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CourierListActivityTest extends PersonalTest {

    /**
     * Set by each test before list() or row() are used; list() reads the recycler view from it on
     * every call, so it always sees the current adapter.
     */
    private CourierListActivity activity;

    private RecyclerView list() {
        return activity.findViewById(R.id.rv);
    }

    /**
     * The choices live in the latest dialog, so this must be called after the click that opens
     * that dialog.
     */
    private RecyclerView bottomChoices() {
        return dialog().findViewById(R.id.rv);
    }

    @Test
    public void threeSectionsAndASignedCourierOpens() {
        activity = open(CourierListActivity.class, new Intent());
        // The adapter is attached only after loading, so null is checked first. Of the four rows,
        // row 0 carries the signed-courier title with its courier, row 1 the pickup title, row 2 a
        // brand not set, and row 3 shows no title.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 4);
        assertEquals("我的快递员", text(activity.getWindow().getDecorView(), R.id.tv_title_desc1));
        assertEquals("签约快递员", text(row(list(), 0), R.id.title));
        assertEquals("李师傅   13900003333", text(row(list(), 0), R.id.tv_fullname));
        assertEquals("揽件快递员", text(row(list(), 1), R.id.title));
        assertEquals("未设置", text(row(list(), 2), R.id.title));
        assertEquals(View.GONE, row(list(), 3).findViewById(R.id.title).getVisibility());

        // Tapping the signed courier opens CourierInfoActivity with the courier's phone as the
        // mobile extra.
        row(list(), 0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourierInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("13900003333", info.getStringExtra("mobile"));
    }

    @Test
    public void anUnsetBrandOffersSigningOrACollectCourier() {
        activity = open(CourierListActivity.class, new Intent());
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 4);

        // Row 2 is a brand with nothing set. Tapping it opens a choice dialog, whose first entry
        // starts PrinterScanActivity and whose second opens the pickup-courier setting dialog, so
        // the row is tapped once for each entry.
        row(list(), 2).performClick();
        row(bottomChoices(), 0).performClick();
        assertEquals(PrinterScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(list(), 2).performClick();
        row(bottomChoices(), 1).performClick();
        Dialog setting = dialog();
        ((EditText) setting.findViewById(R.id.et)).setText("13900004444");
        waitFor(() -> setting.findViewById(R.id.tv_fullname).getVisibility() == View.VISIBLE);
        assertEquals("王师傅  13900004444", text(setting.getWindow().getDecorView(), R.id.tv_fullname));
        setting.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> !setting.isShowing());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // After saving, the list reloads with the pickup title on row 1 and the new courier on row
        // 2, while the row count stays four.
        waitFor(() -> "揽件快递员".equals(text(row(list(), 1), R.id.title)) && list().getAdapter().getItemCount() == 4
                && "王师傅   13900004444".equals(text(row(list(), 2), R.id.tv_fullname)));
    }

    @Test
    public void theListIsLoadedAgainAfterSigningAndEndingAnAgreement() {
        // Built through a controller rather than open(), so the list can be paused, stopped,
        // restarted and resumed around the other screens.
        ActivityController<CourierListActivity> screen = Robolectric.buildActivity(CourierListActivity.class).setup();
        activity = screen.get();
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 4);
        screen.pause().stop();
        // Signing starts from a phone extra, and the courier's name must load before the sign
        // button is tapped.
        SignWithCourierActivity sign = open(SignWithCourierActivity.class, new Intent().putExtra("phone", "13900004444"));
        waitFor(() -> "王师傅".equals(text(sign.getWindow().getDecorView(), R.id.name)));
        sign.findViewById(R.id.sign).performClick();
        waitFor(sign::isFinishing);
        screen.restart().resume();
        // The new agreement adds a row, making five, with the new courier at position 1.
        waitFor(() -> list().getAdapter().getItemCount() == 5);
        assertEquals("王师傅   13900004444", text(row(list(), 1), R.id.tv_fullname));

        row(list(), 1).performClick();
        screen.pause().stop();
        // CourierInfoActivity is built from the intent the row click started, so it gets that
        // row's mobile extra.
        CourierInfoActivity info = Robolectric.buildActivity(CourierInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> "王师傅   13900004444".equals(text(info.getWindow().getDecorView(), R.id.name_phone)));
        info.findViewById(R.id.commit).performClick();
        waitFor(info::isFinishing);
        screen.restart().resume();
        // Ending the agreement brings the list back to four rows, with the seeded signed courier
        // first.
        waitFor(() -> list().getAdapter().getItemCount() == 4);
        assertEquals("李师傅   13900003333", text(row(list(), 0), R.id.tv_fullname));
        assertEquals("揽件快递员", text(row(list(), 1), R.id.title));
    }

    @Test
    public void signedCourierDetailsAndTermination() {
        CourierInfoActivity info = open(CourierInfoActivity.class, new Intent().putExtra("mobile", "13900003333"));
        View root = info.getWindow().getDecorView();
        waitFor(() -> "李师傅   13900003333".equals(text(root, R.id.name_phone)));
        assertEquals("月结", text(root, R.id.pay_way));
        assertEquals("申通七七网点", text(root, R.id.use_waybill));
        assertEquals("申通快递 申通闵行网点", text(root, R.id.branch_name));

        info.findViewById(R.id.commit).performClick();
        waitFor(info::isFinishing);
        assertEquals("解约成功", ShadowToast.getTextOfLatestToast());
        // Termination is checked on the fake server, where the seed user no longer has an
        // agreement with that courier mobile.
        assertNull(mine("agreements", "courierMobile", "13900003333"));
    }

    @Test
    public void aBrandWithoutAnIconStillShowsTheCourier() {
        // Gives the seeded courier a brand with no matching icon; the info screen must still load
        // the name, phone and branch.
        server.list("couriers").stream().map(c -> (JSONObject) c).filter(c -> "13900003333".equals(c.getString("mobile")))
                .forEach(c -> c.put("brand", "nosuch"));
        CourierInfoActivity info = open(CourierInfoActivity.class, new Intent().putExtra("mobile", "13900003333"));
        View root = info.getWindow().getDecorView();
        waitFor(() -> "李师傅   13900003333".equals(text(root, R.id.name_phone)));
        assertEquals("申通快递 申通闵行网点", text(root, R.id.branch_name));
    }
}
