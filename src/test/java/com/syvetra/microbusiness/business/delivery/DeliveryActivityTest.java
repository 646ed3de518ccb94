/*
 * Robolectric tests drive DeliveryActivity's dialogs and tiles against the shared server from
 * AppTest. open logs in, builds the activity and passes the default-goods path to answered, so
 * each test starts on the screen as that answer leaves it. invite builds on open: it taps the
 * invite tile and polls until the dialog holding the address view appears. Before opening, tests
 * change server lists to steer what the screen receives, such as giving the first goods entry a
 * sort value.
 */
package com.syvetra.microbusiness.business.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.CreateOrderActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsListActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeliveryActivityTest extends AppTest {

    /**
     * Builds the activity only after loggedIn, and returns only once answered has been given the
     * default-goods path, so any dialog that answer triggers is already showing.
     */
    private DeliveryActivity open() {
        loggedIn();
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
        answered(server, "vhome/commodity/Commodity/getDefault");
        return activity;
    }

    /** Taps 邀请下单 and waits for the invite dialog. */
    private static Dialog invite(DeliveryActivity activity) {
        click(activity.findViewById(R.id.invite_order));
        // Polls instead of asserting at once, because the dialog content appears only after the
        // click's work completes; checking for address_root tells this dialog apart from an
        // earlier prompt that may still be the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.address_root) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutDefaultGoodsItOffersToSetThem() {
        DeliveryActivity activity = open();
        // With the server data left unchanged, the default-goods answer leaves this prompt as the
        // latest dialog, and its positive button must lead to goods management.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置默认商品类型，无需每次下单重复选择", text(dialog.getWindow().getDecorView(), R.id.tv_sync_third_order_desc));
        click(dialog.findViewById(R.id.dialog_positive));
        started(activity, GoodsManagerActivity.class);
    }

    @Test
    public void theInviteNeedsGoodsAndThenSharesTheLink() {
        DeliveryActivity activity = open();
        Dialog dialog = invite(activity);
        assertEquals("广东省深圳市南山区科技园1号", text(dialog.getWindow().getDecorView(), R.id.address_name));
        click(dialog.findViewById(R.id.dialog_positive));
        // Confirming before any goods are chosen only shows a toast and keeps the dialog open, so
        // the same dialog is used for the rest of the flow.
        assertEquals("请选择商品类型", ShadowToast.getTextOfLatestToast());

        click(dialog.findViewById(R.id.goods_root));
        Intent goodsList = started(activity, GoodsListActivity.class);
        Goods goods = new Goods();
        goods.setId("1");
        goods.setShortName("T恤");
        // Result code 100 with a Goods under choosedGoods imitates the goods list returning; the
        // dialog then shows that goods' short name.
        shadowOf(activity).receiveResult(goodsList, 100, new Intent().putExtra("choosedGoods", goods));
        assertEquals("T恤", text(dialog.getWindow().getDecorView(), R.id.good_type));
        click(dialog.findViewById(R.id.dialog_positive));

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the share list is the SMS entry. Clicking it starts a chooser whose inner
        // intent holds the message text. That text must name the goods as 纯棉T恤, not the short name
        // picked above, and must carry the order link built from the uid, address id 1 and goods
        // id 1.
        assertEquals("短信", share.getListView().getAdapter().getItem(3));
        share.getListView().performItemClick(null, 3, 3);
        String sms = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sms, sms.contains("寄件商品：纯棉T恤") && sms.contains("h5/order?uid=13800001111&address_id=1&goods_id=1"));
    }

    @Test
    public void leavingBeforeTheInviteDataArrivesOpensNoDialog() {
        // A sort value on the first goods entry changes the default-goods answer the screen gets
        // on opening, unlike the first test where that answer brings up the prompt.
        server.list("goods").getJSONObject(0).put("sort", "1");
        loggedIn();
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class).setup();
        answered(server, "vhome/commodity/Commodity/getDefault");
        // Clearing the recorded calls makes the later answered step concern only the requests the
        // invite click starts.
        server.calls.clear();
        // the server answers only once the screen is gone
        synchronized (server) {
            controller.get().findViewById(R.id.invite_order).performClick();
            controller.pause().stop().destroy();
        }
        // Once the monitor is released, the address and goods defaults are answered. The latest
        // dialog must still lack address_root, so no invite dialog was built for the destroyed
        // screen.
        answered(server, "vhome/address/Address/getDefault", "vhome/commodity/Commodity/getDefault");
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.address_root));
    }

    @Test
    public void theInviteNeedsASender() {
        // With no addresses there is no sender, and the confirm stops at the sender toast even
        // though no goods are chosen either.
        server.list("addresses").clear();
        Dialog dialog = invite(open());
        click(dialog.findViewById(R.id.dialog_positive));
        assertEquals("请选择发货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTilesOpenSingleBatchAndFileOrdering() {
        server.list("goods").getJSONObject(0).put("sort", "1");
        DeliveryActivity activity = open();
        // tiles and screens are parallel arrays: index i pairs a tile with the activity it must
        // start.
        int[] tiles = {R.id.one_order, R.id.any_order, R.id.file_order};
        Class<?>[] screens = {OneDeliveryActivity.class, CreateOrderActivity.class, UploadFileDeliveryActivity2.class};
        for (int i = 0; i < tiles.length; i++) {
            click(activity.findViewById(tiles[i]));
            started(activity, screens[i]);
        }
        // The title back button finishes the screen after the three tiles have each started their
        // activity.
        click(activity.findViewById(R.id.iv_title_back));
        assertTrue(activity.isFinishing());
    }
}
