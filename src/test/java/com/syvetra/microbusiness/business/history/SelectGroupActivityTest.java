/*
 * Robolectric tests for the team picker. The pick helper opens it with the given intent, waits for
 * a single row, taps it and checks for RESULT_OK. The tests show the two ways callers use it. With
 * a "gid" extra it returns a GroupListEntry under "group". With a "group" extra of type
 * GroupListEntry2.GroupBean plus a "courier", it returns a GroupBean under "group" and hands the
 * courier back unchanged.
 */
package com.syvetra.microbusiness.business.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.group.GroupAppTest;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.entry.GroupListEntry2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SelectGroupActivityTest extends GroupAppTest {

    private SelectGroupActivity pick(Intent intent) {
        SelectGroupActivity activity = Robolectric.buildActivity(SelectGroupActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Exactly one row is expected. In the first test the group led by ME is not offered, only
        // the one led by OTHER that ME belongs to.
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void returnsTheJoinedTeamAsCreateOrderAndOrderDetailsReadIt() {
        loggedIn();
        addGroup("我的团队", ME, "0", OTHER);
        JSONObject group = addGroup("小团的企业", OTHER, "1", ME);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGroupActivity.class).putExtra("gid", "0");

        GroupListEntry picked = shadowOf(pick(intent)).getResultIntent().getParcelableExtra("group");
        // The returned entry carries the joined group's gid and name, and its admin's name.
        assertEquals(group.getString("gid"), picked.getGid());
        assertEquals("小团的企业", picked.getGroupName());
        assertEquals("小团", picked.getAdminName());
    }

    @Test
    public void returnsAGroupBeanAndTheCourierToTheFileOrder() {
        loggedIn();
        JSONObject group = addGroup("小团的企业", OTHER, "1", ME);
        GroupListEntry2.CourierBean courier = new GroupListEntry2.CourierBean();
        courier.setCourierId("c1");
        courier.setCourierName("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGroupActivity.class)
                .putExtra("group", (GroupListEntry2.GroupBean) null).putExtra("courier", courier);

        Intent result = shadowOf(pick(intent)).getResultIntent();
        GroupListEntry2.GroupBean picked = result.getParcelableExtra("group");
        GroupListEntry2.CourierBean kept = result.getParcelableExtra("courier");
        assertEquals(group.getString("gid"), picked.getGid());
        assertEquals("小团", picked.getAdminName());
        // The courier given on the way in comes back in the result under the same key.
        assertEquals("c1", kept.getCourierId());
    }
}
