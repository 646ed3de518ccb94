package com.syvetra.microbusiness.business.unfinish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.history.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderUnfinishedActivityTest extends AppTest {

    @Test
    public void listsTheOrdersNotPrintedAndOpensOne() {
        for (Object order : server.list("orders")) {
            if ("D1003".equals(((JSONObject) order).getString("order_code"))) {
                ((JSONObject) order).put("is_print", "已打印");
            }
        }
        loggedIn();
        OrderUnfinishedActivity activity = Robolectric.buildActivity(OrderUnfinishedActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("未完成订单", ((TextView) activity.findViewById(R.id.tv_title_desc)).getText().toString());
        assertEquals("陈静  13600004444", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_order_receiver)).getText().toString());

        rv.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D1001", details.getStringExtra("id"));
    }

    @Test
    public void noUnfinishedOrdersSaySo() {
        server.list("orders").clear();
        loggedIn();
        OrderUnfinishedActivity activity = Robolectric.buildActivity(OrderUnfinishedActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tips).getVisibility() == View.VISIBLE);
    }
}
