/*
 * Tests the shop list of OrderLoadBrandActivity, which shows three shop rows filled from a server
 * answer. Clicking an authorised shop imports its waiting orders, keeps them among the user's
 * orders on the server and opens OrderLoadListActivity with them under "order"; with nothing
 * waiting, a toast appears instead. Unauthorised shops and the re-authorise control each open
 * their platform's authority screen without importing anything. Rows.withText finds a row by its
 * text, and text() reads a TextView inside that row.
 */
package com.syvetra.microbusiness.business.orderload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.Rows;
import com.syvetra.microbusiness.business.order.bean.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrderLoadBrandActivityTest extends AppTest {

    private OrderLoadBrandActivity activity;
    private RecyclerView rv;

    @Before
    public void openShops() {
        loggedIn();
        activity = Robolectric.setupActivity(OrderLoadBrandActivity.class);
        rv = activity.findViewById(R.id.rv);
        // Each test starts once all three rows are bound, because the list is filled only after
        // the server answers.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAuthorisedShopsOrdersAreImportedAndListed() {
        View jd = Rows.withText(rv, "京东");
        assertEquals("已授权：小微京东店", text(jd, R.id.tv_shop_status));
        jd.performClick();
        // The import is a server round trip, so the list screen starts only after the answer
        // arrives.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderLoadListActivity.class.getName(), list.getComponent().getClassName());
        List<Order> orders = (List<Order>) list.getSerializableExtra("order");
        assertEquals(2, orders.size());
        assertEquals("周敏", orders.get(0).getName());
        assertEquals("北京市", orders.get(0).getReceiptProvince());
        // Kept as the user's orders, where the print calls find them by number.
        JSONObject stored = server.list("orders").getJSONObject(3);
        assertEquals(orders.get(0).getOrder_no(), stored.getString("order_no"));
        assertEquals("jd", stored.getString("source"));
        assertEquals("13800001111", stored.getString("uid"));
        // Imported orders leave the waiting list, so no "jd" shop order remains.
        assertTrue(server.list("shop_orders").stream().noneMatch(o -> "jd".equals(((JSONObject) o).getString("platform"))));
    }

    @Test
    public void aShopWithNothingWaitingSaysSo() {
        // Emptying the waiting orders before the click makes the import find nothing.
        server.list("shop_orders").clear();
        Rows.withText(rv, "京东").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无可导入的订单", ShadowToast.getTextOfLatestToast());
        // With nothing to import, no list screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachShopOpensItsAuthorisationPage() {
        View pdd = Rows.withText(rv, "拼多多");
        assertEquals("未授权", text(pdd, R.id.tv_shop_status));
        pdd.performClick();
        Intent pddAuth = shadowOf(activity).getNextStartedActivity();
        assertEquals(PddAuthorityActivity.class.getName(), pddAuth.getComponent().getClassName());
        // The unauthorised shop opens its authority page in add mode.
        assertTrue(pddAuth.getBooleanExtra("isAdd", false));

        Rows.withText(rv, "有赞").performClick();
        Intent yz = shadowOf(activity).getNextStartedActivity();
        assertEquals(YZAuthorityActivity.class.getName(), yz.getComponent().getClassName());
        assertEquals("13800001111", yz.getStringExtra("uid"));

        // For the authorised shop, the re-authorise control inside its row opens the authority
        // page instead of importing.
        Rows.find(Rows.withText(rv, "京东"), "重新授权").performClick();
        Intent jd = shadowOf(activity).getNextStartedActivity();
        assertEquals(JDAuthorityActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("13800001111", jd.getStringExtra("uid"));
        // None of these clicks reached the import path on the server.
        assertFalse(server.calls.contains("vhome/orderload/Order/importList"));
    }
}
