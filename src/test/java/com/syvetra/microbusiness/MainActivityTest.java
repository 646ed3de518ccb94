/*
 * Tests MainActivity on top of MainScreenTest's start, tab and nextStarted helpers, with the
 * per-test server answering its requests. The tests cover the singleTask launch mode, the three
 * tabs kept in step with the pager, the started OnlineService and the permission request with its
 * refusal record. They also cover the one-time guide masks, the dot on the third tab driven by
 * unread counts and invitation status, and how spreadsheets opened with the app are routed through
 * the popup. Finally they cover the invitation dialog's join, refuse and close buttons, and back
 * versus logout events. A controller.newIntent call only takes effect after the main looper is
 * idled.
 */
package com.syvetra.microbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.business.delivery.CheckFileDeliveryActivity;
import com.syvetra.microbusiness.business.delivery.UploadFileDeliveryActivity2;
import com.syvetra.microbusiness.business.group.GroupListDetailActivity;
import com.syvetra.microbusiness.business.home.MainScreenTest;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.business.service.OnlineService;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.server.StandInServer;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.view.bottom.BottomNavigator;
import com.syvetra.microbusiness.view.bottom.NavigatorItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainActivityTest extends MainScreenTest {

    /**
     * This is the MIME type of an Office Open XML spreadsheet, the type that both the intent
     * filter check and the view intents use.
     */
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private View badge() {
        // Index 2 is the third item, labelled 我的, and its badgeView is the dot these tests watch.
        return ((NavigatorItem) navigator().getChildAt(2)).badgeView;
    }

    private JSONObject invitation() {
        // The first seeded invitation on the server. Tests set its status to drive the unread dot
        // and read it back to see what join or refuse wrote.
        return server.list("group_invitations").getJSONObject(0);
    }

    private Intent invite() {
        // The dialog text is built from adminName and groupName, and joining turns gid into the
        // GroupListEntry passed to the team page.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("groupName", "小团的团队")
                .putExtra("uid", "13900002222").putExtra("adminName", "小团").putExtra("gid", "501").putExtra("msg_id", "601");
    }

    @Test
    public void launchesWithThreeTabsTheServiceAndThePermissionRequest() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        // singleTask means later intents reach the running instance through onNewIntent, which is
        // what controller.newIntent relies on below.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        start();

        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, navigator().getChildCount());
        assertEquals("我的", ((NavigatorItem) navigator().getChildAt(2)).label.getText().toString());
        assertEquals(0, pager.getCurrentItem());
        tab(2);
        assertEquals(2, pager.getCurrentItem());
        tab(1);
        assertEquals(1, pager.getCurrentItem());

        assertEquals(OnlineService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(11104, request.requestCode);
        // The two permissions are requested together under request code 11104.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Grant results line up with the requested permissions, so only READ_PHONE_STATE is
        // denied, and only that one is recorded as refused within 48 hours.
        main.onRequestPermissionsResult(11104, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AccountUtils.isRefuseIn48Hour(main, Manifest.permission.READ_PHONE_STATE));
        assertFalse(AccountUtils.isRefuseIn48Hour(main, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void aBarWithFewerTabsThanPagesFollowsThePager() {
        start();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // This bar has two tabs bound to the three-page pager, so the pager must still move to
        // page 2 even though no tab matches it.
        BottomNavigator twoTabs = new BottomNavigator(main);
        for (String title : new String[]{"首页", "相册"}) {
            twoTabs.addItem(title, R.color.gray_2, R.color.app_main_color, R.drawable.home_page_unselected, R.drawable.home_page_selected, new Fragment());
        }
        twoTabs.setUpWithViewPager(pager);
        click(twoTabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void eachGuideMaskShowsOnlyOnce() {
        start();
        ImageView guide = main.findViewById(R.id.iv_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // getCreatedFromResId identifies which mask drawable is showing, home on the first tab and
        // gallery on the second.
        assertEquals(R.drawable.mask_home, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        tab(1);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(R.drawable.mask_gallery, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        tab(0);
        tab(1);
        // Once dismissed, the gallery mask stays hidden when its tab is revisited.
        assertEquals(View.GONE, guide.getVisibility());

        controller.pause().stop().destroy();
        start();
        tab(1);
        // After the activity is destroyed and rebuilt, both masks stay hidden, so the dismissals
        // were stored outside the activity instance.
        assertEquals(View.GONE, ((View) main.findViewById(R.id.iv_guide)).getVisibility());
    }

    @Test
    public void theDotOnMeShowsPendingMessagesAndHidesOnZeroOrError() {
        start();
        // A logged-out user never triggers the unread-count request, and the dot stays hidden.
        assertFalse(server.calls.contains("vhome/message/unReadCount"));
        assertEquals(View.GONE, badge().getVisibility());

        controller.pause().stop().destroy();
        loggedIn();
        start();
        // The count arrives on another thread, so waitFor idles the main looper until the dot
        // appears.
        waitFor(() -> badge().getVisibility() == View.VISIBLE);

        invitation().put("status", "joined");
        tab(2);
        // With the only invitation joined, reselecting the tab fetches again and hides the dot.
        waitFor(() -> badge().getVisibility() == View.GONE);

        invitation().put("status", "pending");
        tab(2);
        waitFor(() -> badge().getVisibility() == View.VISIBLE);
        // This handler makes the unread-count call fail with 500, and the dot is then hidden
        // rather than left as it was.
        server.on("vhome/message/unReadCount", request -> {
            throw new StandInServer.Fail(500, "服务繁忙");
        });
        tab(2);
        waitFor(() -> badge().getVisibility() == View.GONE);
    }

    @Test
    public void aSpreadsheetOpenedWithTheAppGoesToTheFileOrderOrTheCheck() {
        Uri file = Uri.parse("file:///sdcard/Download/orders.xlsx");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(file, XLSX);
        // Restricting the resolve to the app's own package checks that the manifest's intent
        // filter sends this spreadsheet type to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(view).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0).activityInfo.name);
        start(new Intent(view).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("orders.xlsx", ((TextView) popup.getContentView().findViewById(R.id.tv_file_name)).getText().toString());
        // The first popup option starts UploadFileDeliveryActivity2 with the original action and
        // URI and closes the popup.
        popup.getContentView().findViewById(R.id.tv_first).performClick();
        Intent upload = nextStarted();
        assertEquals(UploadFileDeliveryActivity2.class.getName(), upload.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, upload.getAction());
        assertEquals(file, upload.getData());
        assertFalse(popup.isShowing());

        // A WeChat download the resolver can't place is looked for in WeChat's download folder.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("content://com.tencent.mm.external.fileprovider/attachment/tencent/MicroMsg/Download/orders.xlsx"), XLSX));
        // newIntent only queues the work, so idling the looper is needed before the popup for the
        // new file exists.
        shadowOf(Looper.getMainLooper()).idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_second).performClick();
        Intent check = nextStarted();
        assertEquals(CheckFileDeliveryActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("main", check.getStringExtra("main"));
        // The file name from the content URI is looked for under the fixed download folder in
        // external storage shown here, and the second option passes that path together with the
        // main marker.
        assertEquals("/storage/emulated/0/tencent/MicroMsg/Download/orders.xlsx", check.getStringExtra("path"));

        // Any other file the resolver can't place is not looked for there.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://com.other.files/share/orders.xlsx"), XLSX));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_second).performClick();
        // For an unknown provider the check screen still opens, but without a path extra.
        assertEquals(null, nextStarted().getStringExtra("path"));
    }

    @Test
    public void joiningAnInvitationOpensTheTeamPage() {
        loggedIn();
        start(invite());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is built from the adminName and groupName extras of the intent.
        assertEquals("用户小团创建了团队\"小团的团队\"并邀请您加入!", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());

        dialog.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("已加入团队", ShadowToast.getTextOfLatestToast());
        // Joining writes joined to the server record, shows a toast, and opens the team page with
        // the intent's gid.
        assertEquals("joined", invitation().getString("status"));
        Intent team = nextStarted();
        assertEquals(GroupListDetailActivity.class.getName(), team.getComponent().getClassName());
        GroupListEntry entry = team.getParcelableExtra(GroupListDetailActivity.GROUP_BEAN_KEY);
        assertEquals("501", entry.getGid());
    }

    @Test
    public void anInvitationReachingTheRunningScreenCanBeRefusedOrClosed() {
        loggedIn();
        start();
        controller.newIntent(invite());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing dismisses the dialog without any request, so the server record stays pending.
        assertEquals("pending", invitation().getString("status"));

        controller.newIntent(invite());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dialog_negative).performClick();
        waitFor(() -> !again.isShowing());
        assertEquals("已拒绝加入该团队", ShadowToast.getTextOfLatestToast());
        // The negative button sends a refusal, and the server record becomes refused.
        assertEquals("refused", invitation().getString("status"));
    }

    @Test
    public void backKeepsTheAppAndLoggingOutClosesIt() {
        start();
        main.onBackPressed();
        // Back moves the task to the background instead of finishing the activity.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        EventBus.getDefault().post(new MessageEvent(2, ""));
        assertFalse(main.isFinishing());
        // An event with type 2 leaves the screen running, while type 1 finishes it.
        EventBus.getDefault().post(new MessageEvent(1, ""));
        assertTrue(main.isFinishing());
    }
}
