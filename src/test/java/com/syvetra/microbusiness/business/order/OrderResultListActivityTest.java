/*
 * Tests OrderResultListActivity, which lists either printed or failed orders from the list extra,
 * chosen by isSuc. For failures it shows the reasons from errMsg in a delayed dialog and sends
 * every failed order back to OrderPreparePrintActivity. For printed orders it lets the user check
 * rows and re-sends only those. The click helper idles the main looper before each tap.
 */
package com.syvetra.microbusiness.business.order;

import static com.syvetra.microbusiness.business.order.OrderPreparePrintActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class OrderResultListActivityTest extends AppTest {

    /**
     * errMsg is added only when given, so the printed-orders test opens without reasons.
     */
    private static OrderResultListActivity open(boolean isSuc, ArrayList<Order> orders, HashSet<String> errMsg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultListActivity.class)
                .putExtra("isSuc", isSuc).putExtra("list", orders);
        if (errMsg != null) {
            intent.putExtra("errMsg", errMsg);
        }
        return Robolectric.buildActivity(OrderResultListActivity.class, intent).setup().get();
    }

    private static void click(OrderResultListActivity activity, int id) {
        // Runs work the screen posted earlier before the tap, so each click acts on a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    @Test
    public void failedOrdersShowTheirReasonsAndAreAllPrintedAgain() {
        ArrayList<Order> failed = new ArrayList<>(Arrays.asList(order("O20240501003", "刘洋", "13700003333"),
                order("O20240501001", "王芳", "13800001111")));
        // The first failed order is marked pre-printed, so the test can see its print state reset
        // when it is sent again.
        failed.get(0).setIs_print("预打印");
        OrderResultListActivity activity = open(false, failed, new HashSet<>(Arrays.asList("未设置电子面单来源")));
        assertEquals("打印失败订单", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());

        // The reasons dialog appears after a delay, and idling 500 ms lets it show. Each reason is
        // listed on its own line after the prefix.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("打印失败原因：未设置电子面单来源\n", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();

        // On the failure list, print sends all failed orders at once, with the pre-printed one
        // reset to unprinted.
        click(activity, R.id.print);
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPreparePrintActivity.class.getName(), print.getComponent().getClassName());
        List<Order> sent = (List<Order>) print.getSerializableExtra("orders");
        assertEquals(2, sent.size());
        assertEquals("未打印", sent.get(0).getIs_print());
    }

    @Test
    public void onlyTheCheckedPrintedOrdersArePrintedAgain() {
        ArrayList<Order> printed = new ArrayList<>(Arrays.asList(order("O20240501001", "王芳", "13800001111"),
                order("O20240501002", "陈静", "13700003333"), order("O20240501003", "刘洋", "13700003333")));
        OrderResultListActivity activity = open(true, printed, null);
        // On the printed list, print starts a choosing step, and ok with nothing checked only
        // shows a toast.
        click(activity, R.id.print);
        click(activity, R.id.ok);
        assertEquals("请选择打印订单", ShadowToast.getTextOfLatestToast());

        RecyclerView rv = activity.findViewById(R.id.rv);
        // Measuring and laying out gives the RecyclerView child rows to tap. The second row checks
        // its order.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        rv.getChildAt(1).performClick();
        click(activity, R.id.ok);
        Intent print = shadowOf(activity).getNextStartedActivity();
        List<Order> sent = (List<Order>) print.getSerializableExtra("orders");
        assertEquals(1, sent.size());
        assertEquals("O20240501002", sent.get(0).getOrder_no());
        // The re-sent order carries status 预打印 and an is_print reset to 未打印.
        assertEquals("预打印", sent.get(0).getStatus());
        assertEquals("未打印", sent.get(0).getIs_print());
    }

    @Test
    public void leavingBeforeTheReasonsShowKeepsThemClosed() {
        OrderResultListActivity activity = open(false, new ArrayList<>(Arrays.asList(order("O20240501003", "刘洋", "13700003333"))),
                new HashSet<>(Arrays.asList("未设置电子面单来源")));
        // Leaving before the delay passes keeps the pending reasons dialog from ever showing.
        click(activity, R.id.iv_title_back1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
