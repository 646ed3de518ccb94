/*
 * Tests the team list fragment inside the Host activity for both list types: 0 shows teams the
 * user created and 1 shows teams the user joined. When the created list is empty it offers a name
 * dialog. The joined list fills once an invitation is accepted. The invitation tests call OrderApi
 * directly against the server's seeded invitation and team. They keep async results in one-element
 * arrays because a lambda can capture only effectively final locals.
 */
package com.syvetra.microbusiness.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupListFragmentTest extends GroupAppTest {

    @Test
    public void createdTeamsAreListedAndARowOpensTheDetail() {
        loggedIn();
        JSONObject group = addGroup("我的团队", ME, "1", OTHER);
        addGroup("别人的团队", OTHER, "0", ME);
        Host host = openList(0);
        RecyclerView rv = host.findViewById(R.id.rv);
        // Only the team ME administers appears here; the team ME merely joined belongs on the
        // joined list.
        waitFor(() -> rv.getChildCount() == 1);
        assertNotNull(findText(rv, "我的团队"));
        // The attribute "1" is shown as the label 企业团队.
        assertNotNull(findText(rv, "企业团队"));

        rv.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupListDetailActivity.class.getName(), started.getComponent().getClassName());
        GroupListEntry entry = started.getParcelableExtra("group_bean_key");
        assertEquals(group.getString("gid"), entry.getGid());
        // An entry opened from the created list carries the owner's settings, such as
        // waybill_share.
        assertEquals("1", entry.getWaybill_share());
    }

    @Test
    public void emptyCreatedListCreatesATeamFromTheDialog() {
        loggedIn();
        Host host = openList(0);
        // The create button is used only after the list request has been made.
        waitFor(() -> server.calls.contains("vhome/group/createGroupList"));
        host.findViewById(R.id.create_group).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et);

        // A name of only spaces is refused, and no createGroup request is sent.
        name.setText("   ");
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals("请输入团队名称", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("vhome/group/createGroup"));

        name.setText("新团队");
        dialog.findViewById(R.id.dialog_positive).performClick();
        RecyclerView rv = host.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The seeded team holds index 0, so the new team is at index 1, with ME as admin.
        assertEquals(ME, server.list("groups").getJSONObject(1).getString("admin"));
        assertNotNull(findText(rv, "新团队"));
    }

    @Test
    public void joinedListFillsOnceAnInvitationIsAccepted() {
        loggedIn();
        Host host = openList(1);
        waitFor(() -> shown(findText(host.getWindow().getDecorView(), "暂无加入的团队信息")));

        // The main screen's invitation dialog answers the seeded invitation 601 to team 501.
        boolean[] joined = {false};
        new OrderApi().joinGroup("501", "601").subscribe(result -> joined[0] = true);
        waitFor(() -> joined[0]);
        // Accepting marks the seeded invitation as joined in the server's state.
        assertEquals("joined", server.list("group_invitations").getJSONObject(0).getString("status"));

        // A fresh list is opened so that it loads again and picks up the joined team.
        Host again = openList(1);
        RecyclerView rv = again.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        assertNotNull(findText(rv, "小团的团队"));
        // The row also names the team's creator.
        assertNotNull(findText(rv, "创建者：小团"));
    }

    @Test
    public void aRefusedInvitationJoinsNothing() {
        loggedIn();
        boolean[] refused = {false};
        // Invitation 601 is refused first, which marks it refused in the server's state.
        new OrderApi().refuse("601").subscribe(result -> refused[0] = true);
        waitFor(() -> refused[0]);
        assertEquals("refused", server.list("group_invitations").getJSONObject(0).getString("status"));

        Throwable[] error = {null};
        new OrderApi().joinGroup("501", "601").subscribe(result -> { }, e -> error[0] = e);
        waitFor(() -> error[0] != null);
        // A later attempt to join fails with 该邀请已处理, and the team keeps its single member.
        assertEquals("该邀请已处理", error[0].getMessage());
        assertTrue(server.list("groups").getJSONObject(0).getJSONArray("members").size() == 1);
    }
}
