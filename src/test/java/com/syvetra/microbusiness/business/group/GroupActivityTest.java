/*
 * Checks the team hub: which tab it shows, the red packet banner and the navigation out of it.
 * open logs in as ME and points the given intent at GroupActivity, so extras such as EXTRA_TAB
 * reach the hub. shownTab reads the "type" argument of the fragment in R.id.content to tell which
 * list is showing. The banner shows only on tab 0, and only after the server reports it open.
 */
package com.syvetra.microbusiness.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.view.inidicator.Indicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class GroupActivityTest extends GroupAppTest {

    private GroupActivity open(Intent intent) {
        loggedInAs(ME);
        // setClass keeps the caller's extras and only changes the target to the hub.
        return Robolectric.buildActivity(GroupActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), GroupActivity.class)).setup().get();
    }

    private static int shownTab(GroupActivity activity) {
        // The fragment's "type" argument is 0 for the created-teams tab and 1 for the joined one.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content).getArguments().getInt("type");
    }

    private static String next(GroupActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHubShowsMyTeamsTheJoinedOnesAndTheRedPacket() {
        GroupActivity activity = open(new Intent());
        assertEquals("团队订单", ((TextView) activity.findViewById(R.id.title_desc)).getText().toString());
        assertEquals(0, shownTab(activity));
        View red = activity.findViewById(R.id.red);
        // The banner becomes visible only after the server's answer arrives, so the test waits
        // before tapping it.
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        click(red);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the red packet page address followed by an empty string.
        assertEquals(Arrays.asList("http://web.example/activity/GroupRed/show", ""), web.getStringArrayListExtra("parameters"));

        Indicator tabs = activity.findViewById(R.id.controller);
        click(tabs.getChildAt(1));
        assertEquals(1, shownTab(activity));
        // Switching to the joined tab hides the banner, and going back to tab 0 shows it again.
        assertEquals(View.GONE, red.getVisibility());
        click(tabs.getChildAt(0));
        assertEquals(View.VISIBLE, red.getVisibility());

        click(activity.findViewById(R.id.create_group));
        assertEquals(AddGroupActivity.class.getName(), next(activity));
        // The back icon and the system back both start the main screen; the system back also
        // finishes the hub.
        click(activity.findViewById(R.id.iv_title_back));
        assertEquals(MainActivity.class.getName(), next(activity));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startsOnTheJoinedTabAndHidesTheRedPacketWhenItIsOff() {
        // With group_red_open set to false, the server reports the red packet as closed.
        server.state.put("group_red_open", false);
        GroupActivity activity = open(new Intent().putExtra(GroupActivity.EXTRA_TAB, 1));
        assertEquals(1, shownTab(activity));
        // Waiting for the groupIsOpen call ensures the answer is handled before tab 0 is shown, so
        // GONE reflects that answer and not a request still in flight.
        waitFor(() -> server.calls.contains("vhome/group/groupIsOpen"));
        click(((Indicator) activity.findViewById(R.id.controller)).getChildAt(0));
        assertEquals(View.GONE, activity.findViewById(R.id.red).getVisibility());
    }
}
