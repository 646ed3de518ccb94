/*
 * Exercises the team detail screen as owner and as member: member list, invitations, order
 * authorisation, quitting and disbanding. Each test seeds a team through addGroup, whose members
 * list is live server state, so changes the screen makes are read straight from the same
 * JSONObject. open passes the row entry, which carries settings only for the owner, and waits
 * until the header shows the member count including the admin. For example, a team with one other
 * member shows 团队成员(2). The owner acts through a popup menu opened by the last child of the title
 * bar, while a member gets a quit button there instead.
 */
package com.syvetra.microbusiness.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.entry.GroupListEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupListDetailActivityTest extends GroupAppTest {

    /**
     * A third mobile, used where a team needs two members besides the admin.
     */
    private static final String THIRD = "13700003333";

    private GroupListDetailActivity open(JSONObject group, boolean owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupListDetailActivity.class)
                .putExtra("group_bean_key", entry(group, owner));
        GroupListDetailActivity activity = Robolectric.buildActivity(GroupListDetailActivity.class, intent).setup().get();
        int count = group.getJSONArray("members").size();
        // Members load asynchronously, so the header count is the sign that the list has arrived.
        waitFor(() -> ("团队成员(" + count + ")").equals(text(activity, R.id.group_num)));
        return activity;
    }

    private static String text(GroupListDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the owner's more menu (the button added at the title's right) and taps an item. */
    private static void menu(GroupListDetailActivity activity, String item) {
        ViewGroup title = activity.findViewById(R.id.title_root);
        // For the owner, the last title child is the added more button; a member's title has no
        // such child.
        click(title.getChildAt(title.getChildCount() - 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Items are found by their visible text, so a renamed item makes findText return null and
        // this click fail.
        click(findText(popup.getContentView(), item));
    }

    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
    }

    @Test
    public void ownerSeesMembersAndTheOwnerMenu() {
        loggedIn();
        JSONObject group = addGroup("企业团队", ME, "1", OTHER);
        GroupListDetailActivity activity = open(group, true);
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Two rows: the admin and OTHER.
        assertEquals(2, rv.getChildCount());
        assertNotNull(findText(rv, "小团"));
        assertTrue(activity.findViewById(R.id.invite).isShown());
        // The quit button is shown only to members, never to the owner.
        assertFalse(activity.findViewById(R.id.tv_title_more_1).isShown());

        // Closed by back (or a touch outside), the menu opens again on the next tap.
        View more = ((ViewGroup) activity.findViewById(R.id.title_root)).getChildAt(3);
        click(more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        click(more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(findText(popup.getContentView(), "企业团队设置"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), started.getComponent().getClassName());
        // The settings screen receives the same entry, so the owner's group_attribute of "1" is
        // carried over.
        GroupListEntry entry = started.getParcelableExtra("group_bean_key");
        assertEquals(group.getString("gid"), entry.getGid());
        assertEquals("1", entry.getGroup_attribute());
    }

    @Test
    public void memberSeesQuitAndLeaves() {
        loggedIn();
        JSONObject group = addGroup("小团的企业", OTHER, "1", ME);
        GroupListDetailActivity activity = open(group, false);
        ViewGroup title = activity.findViewById(R.id.title_root);
        // Only three title children, since a member gets no more button.
        assertEquals(3, title.getChildCount());
        assertFalse(activity.findViewById(R.id.invite).isShown());
        assertEquals("退出团队", text(activity, R.id.tv_title_more_1));

        click(activity.findViewById(R.id.tv_title_more_1));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要退出团队？"));
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("已退出\"小团的企业\"", ShadowToast.getTextOfLatestToast());
        // Quitting removes ME from the live members list, leaving only the admin.
        assertEquals(1, group.getJSONArray("members").size());
    }

    @Test
    public void aTeamWithoutMembersOffersInvitesOnceThenInvitesByPhone() {
        loggedIn();
        // With no other members, the header reads 团队成员(1) and the screen offers invites as soon as
        // it loads.
        JSONObject group = addGroup("空团队", ME, "0");
        GroupListDetailActivity activity = open(group, true);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(findText(tip.getWindow().getDecorView(), "当前团队还没有成员，是否邀请新成员?"));
        confirm();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        click(findText(picker.getWindow().getDecorView(), "输入对方手机号批量邀请"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvitePhoneActivity.class.getName(), started.getComponent().getClassName());
        // The phone invite screen receives the team's gid under "id".
        assertEquals(group.getString("gid"), started.getStringExtra("id"));

        // Opening the same team again must not show the invite tip a second time.
        open(group, true);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "邀请") != null);
        }
    }

    @Test
    public void invitingBySharingOpensTheShareBoard() {
        loggedIn();
        GroupListDetailActivity activity = open(addGroup("分享团队", ME, "0", OTHER), true);
        click(activity.findViewById(R.id.invite));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "通过社交平台邀请"));

        // The share board appears only after the inviteMembersByShare request returns.
        waitFor(() -> shown(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到")));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信"));
        assertTrue(server.calls.contains("vhome/group/inviteMembersByShare"));
    }

    @Test
    public void orderAuthorisationSelectsOnlyMembersNotYetAuthorised() {
        loggedIn();
        JSONObject user = new JSONObject();
        user.put("mobile", THIRD);
        user.put("nickname", "小三");
        server.list("users").add(user);
        JSONObject group = addGroup("授权团队", ME, "0", OTHER, THIRD);
        JSONArray members = group.getJSONArray("members");
        // THIRD, at index 2 after the admin and OTHER, is already authorised, while OTHER is not.
        members.getJSONObject(2).put("order_auth", "1");
        GroupListDetailActivity activity = open(group, true);

        menu(activity, "订单授权");
        assertTrue(activity.findViewById(R.id.auth_layout).isShown());
        assertFalse(activity.findViewById(R.id.invite).isShown());
        click(activity.findViewById(R.id.commit));
        // Committing with nothing checked is refused with a toast.
        assertEquals("请勾选团队成员", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.full_check));
        // After select all, the same control offers to clear the selection.
        assertEquals("取消全选", text(activity, R.id.full_check));
        click(activity.findViewById(R.id.commit));
        waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // OTHER, which was "0", is now authorised, and the authorisation panel closes.
        assertEquals("1", members.getJSONObject(1).getString("order_auth"));
        assertFalse(activity.findViewById(R.id.auth_layout).isShown());
        assertTrue(server.calls.contains("vhome/group/groupAuthAddAuth"));
    }

    @Test
    public void disbandingRemovesTheTeamFromBothLists() {
        loggedIn();
        JSONObject group = addGroup("解散团队", ME, "0", OTHER);
        GroupListDetailActivity activity = open(group, true);
        menu(activity, "解散团队");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "解散团队后，原团队订单将被删除，您确认要解散该团队吗？"));
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("已解散\"解散团队\"", ShadowToast.getTextOfLatestToast());

        // After disbanding, the owner's created list is empty and shows its create button.
        Host created = openList(0);
        waitFor(() -> shown(created.findViewById(R.id.create_group)));
        // Switching the session to OTHER makes the joined list load for the former member, and
        // that list must no longer contain the team.
        loggedInAs(OTHER);
        Host joined = openList(1);
        waitFor(() -> server.calls.contains("vhome/group/joinGroupList"));
        waitFor(() -> shown(findText(joined.getWindow().getDecorView(), "暂无加入的团队信息")));
        assertNull(findText(joined.findViewById(R.id.rv), "解散团队"));
    }
}
