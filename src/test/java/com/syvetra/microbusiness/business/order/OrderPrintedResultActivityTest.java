/*
 * Tests OrderPrintedResultActivity, the summary shown after a print run. result builds the same
 * extras OrderPreparePrintActivity sends, from lists of printed and failed orders and a set of
 * failure reasons. The tests check the counts and labels, the guide mask shown on the first visit,
 * and the real-name check with its dialog. They also cover sharing a single printed waybill's
 * tracking link, including leaving before its answer arrives, the lists of printed and failed
 * orders, and the EventBus event posted on finishing.
 */
package com.syvetra.microbusiness.business.order;

import static com.syvetra.microbusiness.business.order.OrderPreparePrintActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.auth.AuthActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderPrintedResultActivityTest extends AppTest {

    /** The extras OrderPreparePrintActivity sends after a run. */
    private static Intent result(List<Order> suc, List<Order> err, Set<String> errMsg) {
        // total counts printed plus failed orders, so one of each gives total 2 and success 1. The
        // bottom lists and errorBottomSet are always sent empty here.
        ArrayList<Order> all = new ArrayList<>(suc);
        all.addAll(err);
        return new Intent(RuntimeEnvironment.getApplication(), OrderPrintedResultActivity.class)
                .putExtra("total", all.size()).putExtra("success", suc.size()).putExtra("prePrint", false)
                .putExtra("order", all).putExtra("suc", new ArrayList<>(suc)).putExtra("err", new ArrayList<>(err))
                .putExtra("errMsg", new HashSet<>(errMsg))
                .putExtra("sucBottomList", new ArrayList<Order>()).putExtra("errBottomList", new ArrayList<Order>())
                .putExtra("errorBottomSet", new HashSet<String>());
    }

    private OrderPrintedResultActivity open(Intent intent) {
        return Robolectric.buildActivity(OrderPrintedResultActivity.class, intent).setup().get();
    }

    private static String text(OrderPrintedResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int masks(OrderPrintedResultActivity activity) {
        // Children of the content frame beyond the inflated layout; these tests count any such
        // extra view as a guide mask.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() - 1;
    }

    @Test
    public void showsTheCountsAndAsksAnUnverifiedSenderForRealName() {
        loggedIn();
        Order printed = order("O20240501001", "王芳", "13800001111");
        Order failed = order("O20240501003", "刘洋", "13700003333");
        Intent intent = result(Collections.singletonList(printed), Collections.singletonList(failed),
                Collections.singleton("未设置电子面单来源"));
        OrderPrintedResultActivity activity = open(intent);
        assertEquals("打印订单总数量：2", text(activity, R.id.tv_printed_result_total));
        assertEquals("已完成", text(activity, R.id.tv_printed_result_icon));
        assertEquals("成功：1", text(activity, R.id.tv_order_printed_result_success_count));
        assertEquals("失败：1", text(activity, R.id.tv_order_printed_result_fail_count));
        // With orders still failing, the bottom result area and the share action stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_print_bottom_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
        // The first visit adds one guide mask over the layout.
        assertEquals(1, masks(activity));

        // This sender's real-name check comes back unverified, so a dialog asks for it, and its
        // positive button starts AuthActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("根据国家邮政规定，寄收快递\n请完成实名认证！", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the guide mask is shown once only
        assertEquals(0, masks(open(intent)));
    }

    @Test
    public void verifiedSendersAreNotAsked() {
        loggedIn();
        open(result(Collections.singletonList(order("O20240501002", "陈静", "13700003333")), new ArrayList<>(), new HashSet<>()));
        // Waits for the real-name check request, then half a second more so any late dialog would
        // have had time to appear.
        waitFor(() -> server.calls.contains("vhome/waybill/RealName/ordersCheck"));
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharesTheTrackingLinkOfASinglePrintedWaybill() {
        loggedIn();
        // Giving this seeded order a waybill number is what makes it shareable from the result
        // screen.
        server.list("orders").getJSONObject(1).put("waybill_no", "460000001002");
        Order printed = order("O20240501002", "陈静", "13700003333");
        OrderPrintedResultActivity activity = open(result(Collections.singletonList(printed), new ArrayList<>(), new HashSet<>()));
        // the real-name check the screen starts with is in before the share's calls
        waitFor(() -> server.calls.contains("vhome/waybill/RealName/ordersCheck"));
        activity.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // without brand and number on the order, they come from its detail first
        assertEquals(Arrays.asList("vhome/order/Order/detail", "vhome/waybill/Express/url"),
                server.calls.subList(server.calls.size() - 2, server.calls.size()));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board is an AlertDialog listing four share targets.
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        assertEquals(4, board.getListView().getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheShareLinkArrivesOpensNoShareBoard() {
        loggedIn();
        server.list("orders").getJSONObject(1).put("waybill_no", "460000001002");
        ActivityController<OrderPrintedResultActivity> controller = Robolectric.buildActivity(OrderPrintedResultActivity.class,
                result(Collections.singletonList(order("O20240501002", "陈静", "13700003333")), new ArrayList<>(), new HashSet<>())).setup();
        // the server answers only once the screen is gone
        synchronized (server) {
            controller.get().findViewById(R.id.share).performClick();
            // The screen is destroyed while the server's lock is held, so the share answer can
            // only come back afterwards.
            controller.pause().stop().destroy();
        }
        // Half a second later no share board has opened, so an answer reaching a destroyed screen
        // shows nothing.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theListsOpenAndFinishTellsTheApp() {
        loggedIn();
        Order printed = order("O20240501002", "陈静", "13700003333");
        Order failed = order("O20240501003", "刘洋", "13700003333");
        OrderPrintedResultActivity activity = open(result(Collections.singletonList(printed),
                Collections.singletonList(failed), Collections.singleton("未设置电子面单来源")));
        activity.findViewById(R.id.err).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderResultListActivity.class.getName(), list.getComponent().getClassName());
        // The failure list opens with isSuc false and the failure reasons passed through.
        assertFalse(list.getBooleanExtra("isSuc", true));
        assertEquals(Collections.singleton("未设置电子面单来源"), list.getSerializableExtra("errMsg"));
        // Idles the main looper before the next click, which is then expected to start its own
        // list with the printed orders.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.suc).performClick();
        list = shadowOf(activity).getNextStartedActivity();
        assertTrue(list.getBooleanExtra("isSuc", false));
        assertEquals("O20240501002", ((List<Order>) list.getSerializableExtra("list")).get(0).getOrder_no());

        shadowOf(Looper.getMainLooper()).idle();
        // The subscriber is registered only around the finish click, and unregistering in finally
        // keeps it off the default EventBus for later tests.
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            activity.findViewById(R.id.rl_order_printed_result_finish).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(4, listener.type);
        assertTrue(activity.isFinishing());
    }

    /**
     * Records the type of the last MessageEvent received; -1 means none arrived.
     */
    public static class Listener {
        int type = -1;

        @Subscribe
        public void onEvent(MessageEvent event) {
            type = event.type;
        }
    }
}
