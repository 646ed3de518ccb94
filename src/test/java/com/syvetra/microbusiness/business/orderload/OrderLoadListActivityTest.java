/*
 * Tests OrderLoadListActivity on real imported data. The @Before method opens
 * OrderLoadBrandActivity, clicks the authorised shop and builds the list screen from the very
 * Intent that screen started, so the list holds the two imported orders. print() presses the print
 * control, checks that the "from" extra names the list screen and returns the orders sent to
 * OrderPreparePrintActivity. The tests cover checking single rows, toggling select-all,
 * pre-printing an imported order and closing on an empty list.
 */
package com.syvetra.microbusiness.business.orderload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.Rows;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.bean.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class OrderLoadListActivityTest extends AppTest {

    private OrderLoadListActivity activity;

    /** The JD shop's orders, imported as OrderLoadBrandActivity imports them. */
    @Before
    public void importJdOrders() {
        loggedIn();
        OrderLoadBrandActivity brands = Robolectric.setupActivity(OrderLoadBrandActivity.class);
        RecyclerView shops = brands.findViewById(R.id.rv);
        waitFor(() -> shops.getAdapter().getItemCount() == 3);
        Rows.withText(shops, "京东").performClick();
        waitFor(() -> shadowOf(brands).peekNextStartedActivity() != null);
        // Reusing the started Intent keeps the orders exactly as the brand screen passed them.
        activity = Robolectric.buildActivity(OrderLoadListActivity.class, shadowOf(brands).getNextStartedActivity()).setup().get();
    }

    private List<Order> print() {
        // Each call consumes one started activity, so a test can call it more than once.
        click(activity.findViewById(R.id.print));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPreparePrintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(OrderLoadListActivity.class.getName(), intent.getStringExtra("from"));
        return (List<Order>) intent.getSerializableExtra("orders");
    }

    @Test
    public void onlyTheCheckedOrdersGoToPrintingWhichFindsThem() {
        assertEquals("共2单", ((TextView) activity.findViewById(R.id.all_count)).getText().toString());
        // Clicking one row, found by the name and phone it shows, checks only that order.
        Rows.withText(activity.findViewById(R.id.print_rv), "孙丽  13200007777").performClick();
        List<Order> orders = print();
        assertEquals(1, orders.size());
        assertEquals("孙丽", orders.get(0).getName());

        // 预打印 on the print page gets the imported order its waybill number.
        Intent prePrint = new Intent(RuntimeEnvironment.getApplication(), OrderPreparePrintActivity.class)
                .putExtra("orders", new ArrayList<>(orders));
        // The print page is opened with the one checked order, as print() received it.
        OrderPreparePrintActivity printing = Robolectric.buildActivity(OrderPreparePrintActivity.class, prePrint).setup().get();
        printing.findViewById(R.id.pre_print).performClick();
        waitFor(printing::isFinishing);
        // Index 4 follows the first imported order at 3, so this is the second order the import
        // stored, now carrying a print state and a waybill number.
        JSONObject stored = server.list("orders").getJSONObject(4);
        assertEquals("孙丽", stored.getString("receiver_name"));
        assertEquals("预打印", stored.getString("is_print"));
        // Only the prefix of the waybill number is fixed.
        assertTrue(stored.getString("waybill_no").startsWith("75"));
    }

    @Test
    public void selectAllChecksEveryOrderAndAgainNone() {
        // The first select-all checks both orders and the second clears them all, yet print()
        // still opens the print page, with an empty list.
        activity.findViewById(R.id.check_view).performClick();
        assertEquals(2, print().size());
        activity.findViewById(R.id.check_view).performClick();
        assertEquals(0, print().size());
    }

    @Test
    public void withoutOrdersThePageCloses() {
        // An empty "order" list makes the screen finish during setup.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), OrderLoadListActivity.class).putExtra("order", new ArrayList<Order>());
        assertTrue(Robolectric.buildActivity(OrderLoadListActivity.class, empty).setup().get().isFinishing());
    }
}
