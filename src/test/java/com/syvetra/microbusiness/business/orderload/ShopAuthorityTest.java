/*
 * Drives the shop authorisation flow through Robolectric activity controllers. The brand list
 * starts a hint activity, which starts OrderAuthorityWebViewActivity with url and title extras,
 * and the web view's client then decides whether a loaded address ends the flow. The tests share
 * the fake server from AppTest and edit its shop list before the screens load. Intents pass from
 * one screen to the next through each shadow's next-started-activity queue. Closing of the hint
 * page is checked when the web page reaches the done address, and when MessageEvent type 17 is
 * posted on the default EventBus.
 */
package com.syvetra.microbusiness.business.orderload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.Rows;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The JD and Youzan hint pages, the authorisation page they open, and their closing together. */
public class ShopAuthorityTest extends AppTest {

    /**
     * Starts type with only a uid extra and runs it through create, start and resume via setup; a
     * null or empty uid lets the tests reach the not-logged-in branch of the hint pages.
     */
    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> type, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("uid", uid);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void aJdShopAuthorisedOnThePlatformPageShowsAuthorised() throws Exception {
        loggedIn();
        // Sets the first seeded shop's status to "0" before the brand list loads, and the test
        // then expects that row to read as unauthorised, so the change must come before setup.
        server.list("shops").getJSONObject(0).put("status", "0");
        ActivityController<OrderLoadBrandActivity> brands = Robolectric.buildActivity(OrderLoadBrandActivity.class).setup();
        RecyclerView rv = brands.get().findViewById(R.id.rv);
        // The brand list fills asynchronously from the fake server, so waitFor polls until three
        // rows exist before any row is looked up by its text.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("未授权", ((TextView) Rows.withText(rv, "京东").findViewById(R.id.tv_shop_status)).getText().toString());
        Rows.withText(rv, "京东").performClick();
        // The brand list is paused and stopped while the other screens run; the test resumes it at
        // the end and expects its status text to have changed.
        brands.pause().stop();

        // Builds the hint page from the exact intent the brand row started, so whatever extras the
        // brand list put on it reach the hint page.
        ActivityController<JDAuthorityActivity> hint =
                Robolectric.buildActivity(JDAuthorityActivity.class, shadowOf(brands.get()).getNextStartedActivity()).setup();
        JDAuthorityActivity jd = hint.get();
        assertEquals("京东授权提示", ((TextView) jd.findViewById(R.id.tv_title_desc_1)).getText().toString());
        assertEquals(View.GONE, jd.findViewById(R.id.tv_title_more_1).getVisibility());
        click(jd.findViewById(R.id.rl_jd_authority_bottom));
        Intent page = shadowOf(jd).getNextStartedActivity();
        assertEquals(OrderAuthorityWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The same address is checked three times: as the url extra, as the page the web view
        // loads, and as the base from which redirectOf builds the done address.
        String url = server.url() + "vhome/auth/Jingdong/auth?platform=vhome&uid=13800001111";
        assertEquals(url, page.getStringExtra("url"));
        assertEquals("京东授权", page.getStringExtra("title"));

        OrderAuthorityWebViewActivity web = Robolectric.buildActivity(OrderAuthorityWebViewActivity.class, page).setup().get();
        assertEquals("京东授权", ((TextView) web.findViewById(R.id.tv_title_desc1)).getText().toString());
        WebView webView = web.findViewById(R.id.web_view_order_auth);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Pages of the platform's own flow stay in the web view.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://auth.jd.example/login"));
        // Returning false for a platform page leaves the hint page open; only the done address
        // below finishes both screens.
        assertFalse(jd.isFinishing());
        // The platform's page, once opened, sends the web view on to the done address.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirectOf(url, null)));
        assertTrue(web.isFinishing());
        assertTrue(jd.isFinishing());
        // Destroying the finished hint controller runs its teardown before the brand list is
        // resumed.
        hint.destroy();

        // Back on the brand list, the row must change to the authorised text with the shop's name;
        // waitFor polls because the new status comes from the fake server.
        brands.restart().resume();
        waitFor(() -> "已授权：小微京东店".equals(
                ((TextView) Rows.withText(rv, "京东").findViewById(R.id.tv_shop_status)).getText().toString()));
    }

    @Test
    public void withoutALoginTheHintPagesAskForOne() {
        // A null uid extra counts as no login: tapping the bottom bar shows a toast asking to log
        // in again and starts nothing.
        JDAuthorityActivity jd = open(JDAuthorityActivity.class, null).get();
        click(jd.findViewById(R.id.rl_jd_authority_bottom));
        assertEquals("请重新登录后进行授权", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(jd).getNextStartedActivity());
        // An empty uid is handled the same way by YZAuthorityActivity, which also starts no page.
        YZAuthorityActivity yz = open(YZAuthorityActivity.class, "").get();
        click(yz.findViewById(R.id.rl_yz_authority_bottom));
        assertEquals(null, shadowOf(yz).getNextStartedActivity());
    }

    @Test
    public void youzanLinkIsCopiedOrOpenedAndOnlyEvent17ClosesThePage() {
        // Unlike the JD case, this test opens the hint page directly with the seed user's uid
        // rather than through the brand list.
        ActivityController<YZAuthorityActivity> hint = open(YZAuthorityActivity.class, "13800001111");
        YZAuthorityActivity yz = hint.get();
        assertEquals("有赞授权提示", ((TextView) yz.findViewById(R.id.tv_title_desc_1)).getText().toString());
        click(yz.findViewById(R.id.tv_yz_copy_url));
        String url = server.url() + "vhome/auth/Youzan/auth?platform=vhome&uid=13800001111";
        ClipboardManager clipboard = (ClipboardManager) yz.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts onto the clipboard the same auth address that the bottom bar later
        // passes as the url extra.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文本已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        click(yz.findViewById(R.id.rl_yz_authority_bottom));
        Intent page = shadowOf(yz).getNextStartedActivity();
        assertEquals(url, page.getStringExtra("url"));
        assertEquals("有赞授权", page.getStringExtra("title"));

        // Event type 4 must leave the page open and only type 17 finishes it, so other event types
        // can be posted without closing the hint.
        EventBus.getDefault().post(new MessageEvent(4, ""));
        assertFalse(yz.isFinishing());
        EventBus.getDefault().post(new MessageEvent(17, ""));
        assertTrue(yz.isFinishing());
        hint.destroy();
    }
}
