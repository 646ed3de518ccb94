/*
 * Checks the bill template list screen against the server's bill_templates data: the one seeded
 * template shows its send province and receiving province count, tapping it opens
 * BillSettingActivity in edit mode with that template, and the add button opens it in add mode.
 * The second test empties the server list to reach the empty tip.
 */
package com.syvetra.microbusiness.business.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.Rows;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillListActivityTest extends AppTest {

    @Test
    public void listsTheTemplatesAndOpensOneOrANewOne() {
        loggedIn();
        BillListActivity activity = Robolectric.setupActivity(BillListActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The adapter fills only after the template list call returns, so its count is polled.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("对账单管理", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        View row = Rows.withText(rv, "申通快递");
        assertEquals("揽件省份：浙江省", ((TextView) row.findViewById(R.id.tv_bill_send)).getText().toString());
        // The count is of receiving provinces, so one address gives 1个收件省份.
        assertEquals("1个收件省份", ((TextView) row.findViewById(R.id.tv_bill_count)).getText().toString());

        row.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillSettingActivity.class.getName(), edit.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing, not only if it is
        // true.
        assertFalse(edit.getBooleanExtra("isAdd", true));
        BillListEntry bill = edit.getParcelableExtra("bill");
        assertEquals("701", bill.getTemplateId());
        // The parcelled template carries its receiving addresses; the first is 上海市, while 浙江省 is
        // its send province.
        assertEquals("上海市", bill.getAddress().get(0).getProvince());

        click(activity.findViewById(R.id.add));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertTrue(add.getBooleanExtra("isAdd", false));
        assertFalse(add.hasExtra("bill"));
    }

    @Test
    public void withoutTemplatesTheEmptyTipShows() {
        // Clearing the server list before login makes the list call return no templates, so the
        // test waits for the call instead of a row count.
        server.list("bill_templates").clear();
        loggedIn();
        BillListActivity activity = Robolectric.setupActivity(BillListActivity.class);
        waitFor(() -> server.calls.contains("vhome/bill/Template/tempList"));
        TextView tips = activity.findViewById(R.id.tips);
        assertEquals("暂无对账模板", tips.getText().toString());
        assertTrue(tips.isShown());
    }
}
