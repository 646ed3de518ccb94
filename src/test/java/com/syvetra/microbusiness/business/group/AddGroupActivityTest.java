/*
 * Checks team creation. Choosing the enterprise type reveals a printer-sharing switch, and a name
 * of only spaces is rejected before any request is sent. The saved team is read from the server's
 * groups list, where a seeded team already holds index 0, so the new team is at index 1.
 */
package com.syvetra.microbusiness.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddGroupActivityTest extends GroupAppTest {

    @Test
    public void createsAnEnterpriseTeamWithItsSwitches() {
        loggedIn();
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        View printer = activity.findViewById(R.id.gsiv2_print_number);
        // The printer row stays hidden until the enterprise type is chosen in the dialog.
        assertFalse(printer.isShown());

        ((EditText) activity.findViewById(R.id.et_name)).setText("企业一队");
        click(activity.findViewById(R.id.rl_group));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_company_group));
        assertTrue(printer.isShown());
        // Turning this switch on gives printer_share "1"; the waybill and address switches are
        // left alone and keep "1" and "0".
        click(printer.findViewById(R.id.iv_switch));
        click(activity.findViewById(R.id.title_morel_finish));

        waitFor(activity::isFinishing);
        JSONObject group = server.list("groups").getJSONObject(1);
        assertEquals("企业一队", group.getString("group_name"));
        assertEquals(ME, group.getString("admin"));
        assertEquals("1", group.getString("group_attribute"));
        assertEquals("1", group.getString("waybill_share"));
        assertEquals("1", group.getString("printer_share"));
        assertEquals("0", group.getString("address_copy"));
    }

    @Test
    public void aBlankNameIsRefused() {
        loggedIn();
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("  ");
        click(activity.findViewById(R.id.title_morel_finish));

        assertEquals("请添加团队名称", ShadowToast.getTextOfLatestToast());
        // An empty call log shows that the name check runs before any request is made.
        assertTrue(server.calls.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
