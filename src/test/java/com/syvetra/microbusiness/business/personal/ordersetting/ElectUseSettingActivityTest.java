/*
 * Tests the source-usage settings list, where each waybill source is given the provinces it
 * serves, and its province picker. openList opens the list with the from extra and waits for all
 * five sources. from true is the picker path, which the second test shows still opens rows when a
 * permission entry blocks the settings path. A saved province choice is checked through the
 * sourceGroups records.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.UseSettingEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class ElectUseSettingActivityTest extends PersonalTest {

    private ElectUseSettingActivity openList(boolean from) {
        ElectUseSettingActivity activity = open(ElectUseSettingActivity.class, new Intent().putExtra("from", from));
        RecyclerView list = activity.findViewById(R.id.rv);
        // Taobao waybills (2), the courier source, the big-customer account and the opened branch.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return activity;
    }

    @Test
    public void provincesAreChosenForASourceOthersUseAreDisabled() {
        ElectUseSettingActivity activity = openList(false);
        RecyclerView list = activity.findViewById(R.id.rv);
        // Row 2, the courier source, already serves 上海; row 3, the kop account, has no province
        // yet.
        assertEquals("上海", text(row(list, 2), R.id.tv_provinces));
        assertEquals("未设置省份", text(row(list, 3), R.id.tv_provinces));

        row(list, 3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Provinces held by other sources go to the picker as unUsedList, here only 上海, along with
        // the chosen entry of type kop.
        assertEquals(Collections.singletonList("上海"), next.getStringArrayListExtra("unUsedList"));
        assertEquals("kop", ((UseSettingEntry) next.getParcelableExtra("entry")).getType());

        // Opened with the started intent, so the picker gets unUsedList and the kop entry.
        UseSettingProvinceActivity provinces = open(UseSettingProvinceActivity.class, next);
        RecyclerView grid = provinces.findViewById(R.id.rv);
        // Grid row 2 is 上海 and is disabled; row 1 can be chosen and turns white once selected.
        assertFalse("上海 is served by the courier source", row(grid, 2).isEnabled());
        row(grid, 1).performClick();
        assertEquals(provinces.getColor(R.color.white), ((TextView) row(grid, 1)).getCurrentTextColor());
        // Saving finishes the picker with a toast and stores a sourceGroups record for 江苏, with
        // type kop and identify_id 301.
        provinces.findViewById(R.id.tvTitleMore).performClick();
        waitFor(provinces::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = mine("sourceGroups", "province", "江苏");
        assertEquals("kop", saved.getString("type"));
        assertEquals("301", saved.getString("identify_id"));

        idle();
        // The back button closes the settings list.
        activity.findViewById(R.id.iv_title_back1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutThePermissionRowsOpenOnlyFromThePicker() {
        server.list("waybillPermissions").add(new JSONObject().fluentPut("mobile", "13800001111").fluentPut("source_type", 1));
        ElectUseSettingActivity settings = openList(false);
        // In settings mode, with from false, the blocked user gets the permission toast and
        // nothing opens.
        row((RecyclerView) settings.findViewById(R.id.rv), 0).performClick();
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        ElectUseSettingActivity picker = openList(true);
        // In picker mode the same row opens a screen despite the permission entry.
        row((RecyclerView) picker.findViewById(R.id.rv), 0).performClick();
        assertNotNull(shadowOf(picker).getNextStartedActivity());
    }
}
