/*
 * Checks MessageListActivity against the fake server's group invitations. One invitation shows as
 * a message row, and tapping it starts MainActivity with extras for the group name, inviter uid,
 * admin name, group id and message id. With the invitation list cleared, the screen shows its
 * empty tip instead.
 */
package com.syvetra.microbusiness.business.personal.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageListActivityTest extends AppTest {

    /**
     * Measures and lays out the list at 1080 by 2000 so view holders exist before one is looked up
     * by adapter position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anInvitationOpensTheMainScreensInvitationDialog() {
        loggedIn();
        MessageListActivity activity = Robolectric.setupActivity(MessageListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        // The message text combines the invitation's admin name and group name.
        assertEquals("用户小团创建了团队\"小团的团队\"并邀请您加入!", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());

        row.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("小团的团队", main.getStringExtra("groupName"));
        assertEquals("13900002222", main.getStringExtra("uid"));
        assertEquals("小团", main.getStringExtra("adminName"));
        assertEquals("501", main.getStringExtra("gid"));
        assertEquals("601", main.getStringExtra("msg_id"));
    }

    @Test
    public void withoutInvitationsTheListSaysSo() {
        loggedIn();
        server.list("group_invitations").clear();
        MessageListActivity activity = Robolectric.setupActivity(MessageListActivity.class);
        // An empty list gives no row count to wait on, so the test waits until the fake server has
        // recorded the list call.
        waitFor(() -> server.calls.contains("vhome/message/list"));
        TextView tips = activity.findViewById(R.id.tips);
        assertEquals("暂无消息", tips.getText().toString());
        // The visibility is checked on the tip's parent container, not on the tip itself.
        assertEquals(View.VISIBLE, ((View) tips.getParent()).getVisibility());
    }
}
