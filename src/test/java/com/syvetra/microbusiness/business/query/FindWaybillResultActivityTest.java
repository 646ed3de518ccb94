/*
 * Robolectric tests for the tracking result screen. open() logs in and starts it with a sample
 * ExpressCompany under "company" and the waybill number under "delivery_number". One number has
 * two tracking entries on the test server, shown newest first: the sign-off is in row 0 and the
 * older time in row 1. The other number has none, and the screen shows its tips text instead.
 */
package com.syvetra.microbusiness.business.query;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FindWaybillResultActivityTest extends AppTest {

    private FindWaybillResultActivity open(String number) {
        loggedIn();
        ExpressCompany company = new ExpressCompany();
        company.setBrand("sto");
        company.setName("申通快递");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindWaybillResultActivity.class)
                .putExtra("company", company).putExtra("delivery_number", number);
        return Robolectric.buildActivity(FindWaybillResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheWaybillsTrackingNewestFirst() {
        FindWaybillResultActivity activity = open("770000000001");
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits until both entries are bound before reading them.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("申通快递", ((TextView) activity.findViewById(R.id.tv_waybill_company)).getText().toString());
        assertEquals("【上海市】快件已签收，签收人：王芳", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_trace_info)).getText().toString());
        assertEquals("2024-05-01 18:20:00", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_trace_time)).getText().toString());
    }

    @Test
    public void aWaybillWithoutTrackingSaysSo() {
        FindWaybillResultActivity activity = open("770000009999");
        // Waits until the track endpoint has been called, so the empty state is checked after the
        // request.
        waitFor(() -> server.calls.contains("vhome/waybill/Express/track"));
        TextView tips = activity.findViewById(R.id.tips);
        assertEquals("暂无物流信息", tips.getText().toString());
        // Visibility is asserted on the message's parent container.
        assertEquals(View.VISIBLE, ((View) tips.getParent()).getVisibility());
    }
}
