/*
 * Robolectric tests for the order history list, which is filled page by page from the server's
 * "orders" list and split into sections by the date of each order's create_time. Helpers count
 * adapter rows, read a row's section header text, type into the search box and advance the clock
 * for it, and find a stored order by its order_code. The tests cover paging and refresh, a
 * load-more that returns nothing, opening an order, search filtering, recovery after a failed
 * search, and the empty state.
 */
package com.syvetra.microbusiness.business.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.OrderScreens;
import com.syvetra.microbusiness.server.StandInServer;
import com.syvetra.microbusiness.view.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HistoryOrderListActivityTest extends AppTest {

    private HistoryOrderListActivity open() {
        loggedIn();
        return Robolectric.buildActivity(HistoryOrderListActivity.class).setup().get();
    }

    /**
     * This counts adapter items, including rows not laid out on screen, unlike
     * RecyclerView.getChildCount.
     */
    private static int rows(HistoryOrderListActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /**
     * The row is scrolled into view and the main looper idled so that a view holder exists for it.
     * The result is "" when the row's ll_history_date header is hidden, meaning the row does not
     * start a date section.
     */
    private static String rowText(HistoryOrderListActivity activity, int position, int id) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return row.findViewById(R.id.ll_history_date).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(id)).getText().toString() : "";
    }

    private void search(HistoryOrderListActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        // Advances the main looper clock by 400 ms, so that a search the screen schedules after
        // typing gets to run.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the live JSONObject held in the server list, so a put on it changes what later
     * server calls return. Returns null when no order has that code.
     */
    private JSONObject stored(String code) {
        for (Object item : server.list("orders")) {
            if (code.equals(((JSONObject) item).getString("order_code"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    @Test
    public void historyIsListedInDateSectionsAPageAtATime() {
        // Eight copies of D1002 dated 2024-05-03 08:00 to 08:07 are added to the three seeded
        // orders, making 11. The first page shows 10 rows and the eleventh arrives on load more.
        for (int i = 0; i < 8; i++) {
            JSONObject order = (JSONObject) stored("D1002").clone();
            order.put("order_code", "D20" + i);
            order.put("create_time", "2024-05-03 08:0" + i + ":00");
            server.list("orders").add(order);
        }
        HistoryOrderListActivity activity = open();
        waitFor(() -> rows(activity) == 10);
        assertEquals("订单列表", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        // Row 0 opens the 2024-05-03 section, whose header counts all 8 orders of that day. Row 1
        // is in the same section, so it has no header.
        assertEquals("2024-05-03", rowText(activity, 0, R.id.tv_history_date));
        assertEquals("共8单", rowText(activity, 0, R.id.tv_history_num));
        assertEquals("", rowText(activity, 1, R.id.tv_history_date));
        assertEquals("共3单", rowText(activity, 8, R.id.tv_history_num));

        ((RefreshLayout) activity.findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> rows(activity) == 11);
        // The appended row starts its own 2024-05-01 section rather than joining the section above
        // it.
        assertEquals("2024-05-01", rowText(activity, 10, R.id.tv_history_date));

        // the first page again on refresh
        ((RefreshLayout) activity.findViewById(R.id.refresh)).startRefresh();
        waitFor(() -> rows(activity) == 10);
    }

    private void addOrder(String code, String time) {
        JSONObject order = (JSONObject) stored("D1002").clone();
        order.put("order_code", code);
        order.put("create_time", time);
        server.list("orders").add(order);
    }

    private void loadMore(HistoryOrderListActivity activity) {
        // Counting getHistoryList calls rather than rows lets the helper wait for a load that adds
        // nothing.
        long before = server.calls.stream().filter("vhome/order/Order/getHistoryList"::equals).count();
        ((RefreshLayout) activity.findViewById(R.id.refresh)).startLoadMore();
        waitFor(() -> server.calls.stream().filter("vhome/order/Order/getHistoryList"::equals).count() > before);
        OrderScreens.answered(server);
    }

    @Test
    public void anEmptyLoadMoreAsksForTheSamePageAgain() {
        // Seven added orders plus the three seeded ones make exactly one full page of 10, so the
        // first load-more finds no more orders.
        for (int i = 0; i < 7; i++) {
            addOrder("D20" + i, "2024-05-03 08:0" + i + ":00");
        }
        HistoryOrderListActivity activity = open();
        waitFor(() -> rows(activity) == 10);
        loadMore(activity);
        assertEquals(10, rows(activity));

        // an order made since then fills page 2
        addOrder("D300", "2024-04-30 08:00:00");
        loadMore(activity);
        waitFor(() -> rows(activity) == 11);
    }

    @Test
    public void aRowOpensTheOrderDetailsByItsCode() {
        HistoryOrderListActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The three seeded orders are listed newest first, so the row tapped is D1003. Its code
        // travels in the "id" extra.
        waitFor(() -> rv.getChildCount() == 3);
        rv.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D1003", details.getStringExtra("id"));
    }

    @Test
    public void searchShowsOnlyPrintedOrdersAndClearingBringsHistoryBack() {
        HistoryOrderListActivity activity = open();
        waitFor(() -> rows(activity) == 3);
        TextView tips = activity.findViewById(R.id.tips);

        // This number matches no printed order, so the empty layout shows the no-results tip.
        search(activity, "O2024050100");
        waitFor(() -> "未搜索到订单数据".equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_history_order_empty).getVisibility());

        // Once D1002 is marked printed, searching its order number lists exactly that one row.
        stored("D1002").put("is_print", "已打印");
        search(activity, "O20240501002");
        waitFor(() -> rows(activity) == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv).getVisibility());

        // Clearing the search text brings back the full three-row history.
        search(activity, "");
        waitFor(() -> rows(activity) == 3);
    }

    @Test
    public void aFailedSearchLeavesLaterSearchesWorking() {
        // A one-element array serves as a counter the lambda can change. Only the first search
        // call throws Fail, whose message appears as a toast, and later calls return an empty
        // "order" array.
        int[] searches = {0};
        server.on("vhome/order/Order/search", request -> {
            if (searches[0]++ == 0) {
                throw new StandInServer.Fail(1, "搜索失败");
            }
            return new JSONObject().fluentPut("order", new JSONArray());
        });
        HistoryOrderListActivity activity = open();
        waitFor(() -> rows(activity) == 3);
        search(activity, "王");
        waitFor(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));

        // The second search reaching the no-results tip shows that the failure left search
        // working.
        search(activity, "陈");
        waitFor(() -> "未搜索到订单数据".equals(((TextView) activity.findViewById(R.id.tips)).getText().toString()));
    }

    @Test
    public void noOrdersShowTheEmptyHistory() {
        // With no orders on the server, the empty layout shows the no-history tip instead of the
        // list.
        server.list("orders").clear();
        HistoryOrderListActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.rl_history_order_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无历史订单", ((TextView) activity.findViewById(R.id.tips)).getText().toString());
    }
}
