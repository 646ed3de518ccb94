/*
 * Tests the order-setting screen's tab switching, its title in normal and pick mode, and the
 * branch list. The list in view rv loads asynchronously, so each test waits for its two rows
 * before touching them. The checkable extra turns on pick mode, in which a chosen branch is
 * returned to the caller. The last two tests contrast opening another branch with and without a
 * waybillPermissions entry, source_type 1, for mobile 13800001111.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.SevenSettingEntry;

import org.junit.Test;

public class ElectOrderSettingActivityTest extends PersonalTest {

    private RecyclerView list(ElectOrderSettingActivity activity) {
        // Looked up on every call; it is null until the branch tab has been built.
        return activity.findViewById(R.id.rv);
    }

    @Test
    public void tabsSwitchAndUseSettingOpens() {
        ElectOrderSettingActivity activity = open(ElectOrderSettingActivity.class, new Intent());
        assertEquals("电子面单设置", text(activity.getWindow().getDecorView(), R.id.tv_title_desc));
        // With no index extra the cainiao default marker shows; selecting the seven row hides it
        // and loads two branches.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cainiao_default_choosed).getVisibility());

        activity.findViewById(R.id.rl_seven_setting).performClick();
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_cainiao_default_choosed).getVisibility());
        // Opened branches sort before those under review.
        assertEquals("已开通", text(row(list(activity), 0), R.id.tv_status));

        // The more action opens ElectUseSettingActivity with from set to false. The check defaults
        // to true, so a missing extra would fail it.
        activity.findViewById(R.id.tv_title_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElectUseSettingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("from", true));
    }

    @Test
    public void pickedBranchComesBackUnderTheNameTheCallerPassesIn() {
        SevenSettingEntry previous = new SevenSettingEntry();
        previous.setBranchCode("7701");
        ElectOrderSettingActivity activity = open(ElectOrderSettingActivity.class,
                new Intent().putExtra("checkable", true).putExtra("selectedBranch", previous));
        assertEquals("选择单号来源", text(activity.getWindow().getDecorView(), R.id.tv_title_desc));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_seven_default_choosed).getVisibility());
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 2);

        row(list(activity), 1).performClick();
        // Row 1 is under review, so clicking it leaves the activity open.
        assertFalse("a branch under review cannot be picked", activity.isFinishing());
        row(list(activity), 0).performClick();
        assertTrue(activity.isFinishing());
        // The branch comes back with result code 100 under the same selectedBranch key the caller
        // passed in.
        assertEquals(100, shadowOf(activity).getResultCode());
        SevenSettingEntry picked = (SevenSettingEntry) shadowOf(activity).getResultIntent().getSerializableExtra("selectedBranch");
        assertEquals("7701", picked.getBranchCode());
    }

    @Test
    public void anotherBranchIsOpenedFromTheList() {
        // index 3 opens the screen on the branch list directly, without clicking the seven row.
        ElectOrderSettingActivity activity = open(ElectOrderSettingActivity.class, new Intent().putExtra("index", 3));
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.open_other).performClick();
        assertEquals(ChooseSevenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // ChooseSevenActivity is opened with an empty intent. Its one branch is applied for, and
        // branch 7703 is then recorded as under review.
        ChooseSevenActivity choose = open(ChooseSevenActivity.class, new Intent());
        RecyclerView branches = choose.findViewById(R.id.rv);
        waitFor(() -> branches.getAdapter().getItemCount() == 1);
        row(branches, 0).performClick();
        waitFor(choose::isFinishing);
        assertEquals("审核中", mine("branches", "branchCode", "7703").getString("status"));
    }

    @Test
    public void withoutThePermissionNoOtherBranchIsOpened() {
        // With this permission entry, opening another branch starts nothing and shows the
        // permission toast.
        server.list("waybillPermissions").add(new com.alibaba.fastjson.JSONObject().fluentPut("mobile", "13800001111").fluentPut("source_type", 1));
        ElectOrderSettingActivity activity = open(ElectOrderSettingActivity.class, new Intent().putExtra("index", 3));
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.open_other).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("权限不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
