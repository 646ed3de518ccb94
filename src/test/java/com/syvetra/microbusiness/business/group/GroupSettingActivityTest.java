/*
 * Robolectric tests for the group settings screen. Each test adds a group through the inherited
 * helpers and opens the activity with that group in the "group_bean_key" extra. It turns the
 * waybill switch off, taps the title's right-hand action, waits for the activity to finish and
 * reads the share flags back from the stored group JSON. The second test recreates the activity
 * before any input, the way a rotation would, and checks that one page is left in the fragment
 * container and that it still saves.
 */
package com.syvetra.microbusiness.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.GroupSettingItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GroupSettingActivityTest extends GroupAppTest {

    @Test
    public void savesTheSwitchesAndClosesOnceSaved() {
        loggedIn();
        JSONObject group = addGroup("企业团队", ME, "1");
        // address_copy starts at "1", so the last assertion shows that a flag the toggle does not
        // touch keeps its value through the save.
        group.put("address_copy", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class)
                .putExtra("group_bean_key", entry(group, true));
        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        GroupSettingItemView waybill = activity.findViewById(R.id.gsiv1_syn_number);
        // With the group added this way, the rl_group row is disabled while both switch rows start
        // switched on.
        assertFalse(activity.findViewById(R.id.rl_group).isEnabled());
        assertTrue(waybill.getSwitchStatus());
        assertTrue(((GroupSettingItemView) activity.findViewById(R.id.gsiv3_email_number)).getSwitchStatus());

        waybill.findViewById(R.id.iv_switch).performClick();
        activity.findViewById(R.id.tv_title_more1).performClick();
        // The tap alone must not close the screen. It closes only once the save has come back,
        // which waitFor then polls for.
        assertFalse(activity.isFinishing());

        waitFor(activity::isFinishing);
        // One tap on the waybill switch leaves both waybill_share and printer_share at "0" in the
        // stored group.
        assertEquals("0", group.getString("waybill_share"));
        assertEquals("0", group.getString("printer_share"));
        assertEquals("1", group.getString("address_copy"));
    }

    @Test
    public void afterARotationOnePageIsShownAndSaved() {
        loggedIn();
        JSONObject group = addGroup("企业团队", ME, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class)
                .putExtra("group_bean_key", entry(group, true));
        // recreate() destroys and rebuilds the activity after setup. A child count of 2 here would
        // mean the settings page was added again on top of the one restored with the activity.
        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_fragment)).getChildCount());

        activity.findViewById(R.id.gsiv1_syn_number).findViewById(R.id.iv_switch).performClick();
        activity.findViewById(R.id.tv_title_more1).performClick();
        waitFor(activity::isFinishing);
        // The page left after recreation is live: its switch and the title action still reach the
        // server.
        assertEquals("0", group.getString("waybill_share"));
    }
}
