/*
 * Drives the home tab (tab 0) of a running MainActivity. Each test seeds the shared server data,
 * starts the screen, clicks views and then checks what the screen shows: the print-status
 * counters, the banner pages and the screen each tile starts. The helpers read labels, tap a
 * banner page and cycle the activity back to the foreground. waitFor polls until the asynchronous
 * loads have updated the views.
 */
package com.syvetra.microbusiness.business.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.business.delivery.DeliveryActivity;
import com.syvetra.microbusiness.business.follow.PackageFollowActivity;
import com.syvetra.microbusiness.business.group.GroupActivity;
import com.syvetra.microbusiness.business.history.HistoryOrderListActivity;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.business.order.PrinterScanActivity;
import com.syvetra.microbusiness.business.orderload.OrderLoadBrandActivity;
import com.syvetra.microbusiness.business.personal.PersonalInfoActivity;
import com.syvetra.microbusiness.business.qrcode.QRCodeActivityOld;
import com.syvetra.microbusiness.business.search.SearchActivity;
import com.syvetra.microbusiness.business.unfinish.OrderUnfinishedActivity;
import com.syvetra.microbusiness.view.banner.BannerRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HomeFragmentTest extends MainScreenTest {

    /**
     * Reads a label on tab 0; throws ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) view(0, id)).getText().toString();
    }

    /**
     * Joins the three status labels with "|" so that one string comparison checks all three
     * counters at once, as in "未打印:  2|预打印:  0|已打印:  1".
     */
    private String counts() {
        return text(R.id.tv_not_printed_tag) + "|" + text(R.id.tv_preprinted_tag) + "|" + text(R.id.tv_printed_tag);
    }

    /** Taps the banner page showing the item at index of a banner of size items; returns its page. */
    private List<String> tapBanner(int size, int index) {
        BannerRecyclerView banner = view(0, R.id.banner);
        // The banner gets its pages after its data arrives, so the loop waits until more than one
        // page is laid out.
        waitFor(() -> banner.getChildCount() > 1);
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            // Adapter positions keep growing past the item count, so the position modulo size
            // gives the item. For example, position 5 in a two-item banner is item 1.
            if (banner.getChildAdapterPosition(page) % size == index) {
                page.performClick();
                // nextStarted takes the intent that the click queued, so each tap is checked
                // against its own intent.
                Intent web = nextStarted();
                assertEquals(WebLoadActivity.class.getName(), web.getComponent().getClassName());
                return web.getStringArrayListExtra("parameters");
            }
        }
        // Only the laid-out pages are searched, so an item with no visible page fails the test
        // here.
        throw new AssertionError("no page for " + index);
    }

    /**
     * Runs the activity through stop and restart so that its start and resume paths run again and
     * reload from the server.
     */
    private void showAgain() {
        controller.pause().stop().restart().resume();
    }

    @Test
    public void countsComeFromTheUsersOrdersAndRefresh() {
        loggedIn();
        // The user has three orders; marking the first as printed makes the expected counts 2
        // unprinted, 0 preprinted and 1 printed.
        server.list("orders").getJSONObject(0).put("is_print", "已打印");
        start();
        waitFor(() -> counts().equals("未打印:  2|预打印:  0|已打印:  1"));

        // The screen does not see this change until the refresh click below fetches the counts
        // again, which should give 1, 1 and 1.
        server.list("orders").getJSONObject(1).put("is_print", "预打印");
        click(view(0, R.id.ll_order_refresh));
        waitFor(() -> counts().equals("未打印:  1|预打印:  1|已打印:  1"));
    }

    @Test
    public void aRefreshAnsweredAfterTheScreenIsClosedIsDropped() throws Exception {
        loggedIn();
        start();
        waitFor(() -> counts().equals("未打印:  3|预打印:  0|已打印:  0"));
        // closed holds the server's answer until the activity is destroyed; answered tells the
        // test that the handler has returned.
        CountDownLatch closed = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        // This handler replaces the count reply, so the late answer would show 9 if the screen
        // still applied it.
        server.on("vhome/index/refreshCount", request -> {
            try {
                closed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            answered.countDown();
            // The await result is not checked, so after a five-second timeout the handler answers
            // anyway.
            return JSONObject.parseObject("{\"un_print\": \"9\", \"pre_print\": \"0\", \"printed\": \"0\"}");
        });
        click(view(0, R.id.ll_order_refresh));
        // The label is taken before destroy, because view() goes through the navigator of the
        // closed screen.
        TextView label = view(0, R.id.tv_not_printed_tag);
        controller.pause().stop().destroy();
        // Setting controller to null stops closeMain from destroying the activity a second time.
        controller = null;
        closed.countDown();
        answered.await(5, TimeUnit.SECONDS);
        // The handler counts down before it returns, so the test waits a little longer for the
        // reply to travel back.
        Thread.sleep(500);
        // Runs any callbacks the late reply posted to the main thread, so that a wrongly applied
        // reply would show before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未打印:  3", label.getText().toString());
    }

    @Test
    public void theBannerShowsTheServersAdsEvenToAGuestAndLocalImagesWithoutAds() {
        // No login here: the ads load for a guest, and a guest's counters are all zero.
        server.list("ads").getJSONObject(0).put("link", "http://m.shop-helper.example/ad/printer");
        start();
        waitFor(() -> counts().equals("未打印:  0|预打印:  0|已打印:  0"));
        // With one ad, every page is item 0; the web screen gets the ad's link and an empty title.
        assertEquals(Arrays.asList("http://m.shop-helper.example/ad/printer", ""), tapBanner(1, 0));
        // Passes only if tapping the ad showed no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // No ads: the local images come back rather than an empty banner.
        server.list("ads").clear();
        // The current adapter is kept so the wait below can tell when the reload has replaced it.
        RecyclerView.Adapter<?> ads = ((BannerRecyclerView) view(0, R.id.banner)).getAdapter();
        showAgain();
        waitFor(() -> ((BannerRecyclerView) view(0, R.id.banner)).getAdapter() != ads);
        // With the ads list empty, the reload shows two local images, each opening its own page
        // and title.
        assertEquals(Arrays.asList("http://m.shop-helper.example/help/print_help", "帮助"), tapBanner(2, 0));
        assertEquals(Arrays.asList("https://item.taobao.com/item.htm?id=553688571638&qq-pf-to=pcqq.c2c", "商品详情"), tapBanner(2, 1));
    }

    @Test
    public void eachTileOpensItsScreen() {
        loggedIn();
        start();
        // Each pair maps a tile's view id to the activity it must start; the intents queue, so
        // they are checked in click order.
        Object[][] tiles = {
                {R.id.iv_scan_main, PrinterScanActivity.class}, {R.id.rl_search_view, SearchActivity.class},
                {R.id.rl_search_waybill, PackageFollowActivity.class}, {R.id.rl_home_code, QRCodeActivityOld.class},
                {R.id.iv_personal_info, PersonalInfoActivity.class}, {R.id.rl_create_order, DeliveryActivity.class},
                {R.id.rl_import_orders, OrderLoadBrandActivity.class}, {R.id.ll_history_orider, HistoryOrderListActivity.class},
                {R.id.rl_home_team, GroupActivity.class}, {R.id.ll_order_list, OrderUnfinishedActivity.class}};
        for (Object[] tile : tiles) {
            click(view(0, (Integer) tile[0]));
            Intent next = nextStarted();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            if (tile[1] == PrinterScanActivity.class) {
                // The default values are the opposite of the expected ones, so a missing extra
                // fails the check.
                assertEquals(true, next.getBooleanExtra("isScanLogin", false));
                assertEquals(false, next.getBooleanExtra("isScanQR", true));
            }
        }
    }

    @Test
    public void loggedOutTheOrderEntriesAskForALogin() {
        start();
        for (int id : new int[]{R.id.rl_search_waybill, R.id.rl_home_code, R.id.rl_import_orders, R.id.ll_history_orider, R.id.ll_order_list}) {
            // The toast is cleared first so that the previous entry's toast cannot satisfy this
            // entry's check.
            ShadowToast.reset();
            click(view(0, id));
            assertEquals("请登录后操作！", ShadowToast.getTextOfLatestToast());
            Intent login = nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The login screen is told it was opened from the main screen.
            assertEquals("MainActivity", login.getStringExtra("from"));
        }
        // The team tile opens its screen without a login.
        click(view(0, R.id.rl_home_team));
        assertEquals(GroupActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
