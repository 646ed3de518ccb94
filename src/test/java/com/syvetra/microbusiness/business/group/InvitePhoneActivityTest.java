/*
 * Robolectric tests for inviting members by mobile number. The screen is opened with the group's
 * gid in the "id" extra and shows one EditText per number in a RecyclerView. Typing enables the
 * title's send action, "add" appends a row, and sending either posts the valid numbers and
 * finishes with a toast, or stops on a malformed number and colours its row. Results are checked
 * against the server's "group_invitations" list and its record of called endpoints.
 */
package com.syvetra.microbusiness.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InvitePhoneActivityTest extends GroupAppTest {

    private InvitePhoneActivity open(JSONObject group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitePhoneActivity.class)
                .putExtra("id", group.getString("gid"));
        return Robolectric.buildActivity(InvitePhoneActivity.class, intent).setup().get();
    }

    /**
     * The cast assumes each RecyclerView child is itself the EditText. getChildAt counts laid-out
     * children, so position matches the adapter position only while every row is on screen.
     */
    private static EditText row(InvitePhoneActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        return (EditText) rv.getChildAt(position);
    }

    @Test
    public void invitesTheNumbersTyped() {
        loggedIn();
        JSONObject group = addGroup("邀请团队", ME, "0");
        InvitePhoneActivity activity = open(group);
        // With only the first, empty row, the send action starts disabled.
        assertFalse(activity.findViewById(R.id.tv_title_more1).isEnabled());

        row(activity, 0).setText(OTHER);
        assertTrue(activity.findViewById(R.id.tv_title_more1).isEnabled());
        click(activity.findViewById(R.id.add));
        // Rows are added asynchronously, so the test waits for the new child before typing into
        // it.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv)).getChildCount() == 2);
        row(activity, 1).setText("13700003333");
        // A last row left empty is not sent.
        click(activity.findViewById(R.id.add));
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv)).getChildCount() == 3);
        click(activity.findViewById(R.id.tv_title_more1));

        waitFor(activity::isFinishing);
        assertEquals("已发送邀请", ShadowToast.getTextOfLatestToast());
        // After the send the list holds two entries. Index 1 is read as the invitation for OTHER,
        // with the group's gid and status "pending".
        JSONObject invitation = server.list("group_invitations").getJSONObject(1);
        assertEquals(group.getString("gid"), invitation.getString("gid"));
        assertEquals(OTHER, invitation.getString("mobile"));
        assertEquals("pending", invitation.getString("status"));
        assertEquals(2, server.list("group_invitations").size());
    }

    @Test
    public void wrongNumbersAreMarkedAndNotSent() {
        loggedIn();
        InvitePhoneActivity activity = open(addGroup("邀请团队", ME, "0"));
        // "12345" is too short to be a mobile number, while the second row holds a valid one.
        row(activity, 0).setText("12345");
        click(activity.findViewById(R.id.add));
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv)).getChildCount() == 2);
        row(activity, 1).setText(OTHER);
        click(activity.findViewById(R.id.tv_title_more1));

        // A single malformed number blocks the whole send: a toast asks for a correct mobile
        // number, the invite endpoint is never called and the activity stays open.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("vhome/group/inviteMembersByMobiles"));
        assertFalse(activity.isFinishing());
        // Only the malformed row takes the group_error_red colour. The valid row keeps a different
        // colour.
        int red = ContextCompat.getColor(activity, R.color.group_error_red);
        assertEquals(red, row(activity, 0).getCurrentTextColor());
        assertTrue(red != row(activity, 1).getCurrentTextColor());
    }
}
