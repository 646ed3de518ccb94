/*
 * Tests the tab of the order-setting screen that lists authorised waybill sources, and the flows
 * that authorise or cancel them. Tests change the taobao and wuliuyun flags on the cainiaoAuths
 * record for owner 13800001111 through auth(), open the tab, and check the list, the bind panel
 * and the pages it starts. Two tests drive the opened CainiaoAuthWebViewActivity by hand: they
 * feed its WebViewClient a redirect so it finishes and the tab comes back and reloads. Pick mode
 * must return only a waybill that still has stock.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.Rows;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.business.personal.PersonalTest;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoWaybillInfo;
import com.syvetra.microbusiness.server.StandInServer;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class CainiaoTaoBaoAuthFragmentTest extends PersonalTest {

    private ElectOrderSettingActivity activity;

    private RecyclerView list() {
        // Looked up on every call, since the list view may appear only once the tab has loaded.
        return activity.findViewById(R.id.rv_cainiao_resource);
    }

    /**
     * Tests set flags on the returned object before opening the screen and read them afterwards,
     * relying on it being the record the server answers from.
     */
    private JSONObject auth() {
        return mine("cainiaoAuths", "owner", "13800001111");
    }

    private void openTab(boolean checkable) {
        activity = open(ElectOrderSettingActivity.class, new Intent().putExtra("checkable", checkable));
        // Waits for any rows rather than a fixed count, because callers expect three or five
        // depending on which flags are on.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
    }

    @Test
    public void taobaoWaybillsAreListedAndTheCainiaoAccountIsAuthorisedByToken() {
        openTab(false);
        // With the flags as seeded there are three rows: row 0 is the account-level waybill, and
        // row 1 is a branch.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("淘宝面单 （淘宝账号）", text(row(list(), 0), R.id.tv_name));
        assertEquals("中通浦东网点", text(row(list(), 1), R.id.tv_branch));
        assertEquals("菜鸟面单授权", text(activity.getWindow().getDecorView(), R.id.tv_bind));

        // Binding opens a dialog of choices; choice 1 asks for a token instead of opening a page.
        activity.findViewById(R.id.tv_bind).performClick();
        ViewGroup choices = (ViewGroup) dialog().findViewById(android.R.id.content);
        row((RecyclerView) choices.getChildAt(0), 1).performClick();
        ((EditText) dialog().findViewById(R.id.et_input)).setText("TOKEN-8842");
        dialog().findViewById(R.id.tv_ok).performClick();

        // Once the token is accepted the list grows from three to five rows, the wuliuyun flag is
        // set, and the bottom bar hides.
        waitFor(() -> list().getAdapter().getItemCount() == 5);
        assertTrue(auth().getBooleanValue("wuliuyun"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void cancellingTaobaoLeavesTheBindPanel() {
        openTab(false);
        // Cancelling row 0 asks for confirmation. Once confirmed, the taobao flag is cleared and
        // the bind panel replaces the list.
        row(list(), 0).findViewById(R.id.tv_cancel).performClick();
        dialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_bind).getVisibility() == View.VISIBLE);
        assertFalse(auth().getBooleanValue("taobao"));
    }

    @Test
    public void authorisationPagesAndHelpOpen() {
        // Clearing taobao before opening makes the tab show the bind panel instead of the list.
        auth().put("taobao", false);
        activity = open(ElectOrderSettingActivity.class, new Intent());
        waitFor(() -> activity.findViewById(R.id.ll_bind).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ll_cainiao_bind).performClick();
        ViewGroup choices = (ViewGroup) dialog().findViewById(android.R.id.content);
        // Choice 0 fetches the authorisation URL from the server before starting the page, hence
        // the wait on peekNextStartedActivity. The URL points at the server's WuLiuYun auth path
        // with a unique_no parameter.
        row((RecyclerView) choices.getChildAt(0), 0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CainiaoAuthWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("菜鸟授权", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith(server.url() + "vhome/auth/WuLiuYun/auth?unique_no="));

        idle();
        // The help link opens WebLoadActivity, with the help title as the second entry of its
        // parameters list.
        activity.findViewById(R.id.tv_cainiao_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebLoadActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助", help.getStringArrayListExtra("parameters").get(1));
    }

    @Test
    public void aFailedCainiaoLinkIsTold() {
        auth().put("taobao", false);
        // The authUrl request fails with a 500, so the server's message is shown as a toast and no
        // page is started.
        server.on("vhome/auth/WuLiuYun/authUrl", request -> {
            throw new StandInServer.Fail(500, "服务繁忙");
        });
        activity = open(ElectOrderSettingActivity.class, new Intent());
        waitFor(() -> activity.findViewById(R.id.ll_bind).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ll_cainiao_bind).performClick();
        row(Rows.dialogList(), 0).performClick();
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The page the tab opened, read as a browser would; its redirect closes it and the tab comes back. */
    private void authoriseOnThePage(ActivityController<ElectOrderSettingActivity> tab) throws Exception {
        // Pausing and stopping the tab mirrors it going to the background while the page is open,
        // so restart and resume afterwards bring it back as the user would see it.
        tab.pause().stop();
        // Built from the intent the tab started, so the page loads the URL the tab obtained.
        CainiaoAuthWebViewActivity web = Robolectric.buildActivity(CainiaoAuthWebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.web_view_cainiao_auth);
        ShadowWebView shadow = shadowOf(view);
        // The redirect built by redirectOf from the last loaded URL and headers is handed to the
        // WebViewClient, which must finish the page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view,
                redirectOf(shadow.getLastLoadedUrl(), shadow.getLastAdditionalHttpHeaders()));
        assertTrue(web.isFinishing());
        tab.restart().resume();
    }

    @Test
    public void taobaoAndTheCainiaoAccountAreAuthorisedOnTheirPages() throws Exception {
        auth().put("taobao", false);
        auth().put("wuliuyun", false);
        // Built through a controller instead of open, so authoriseOnThePage can drive the tab's
        // lifecycle.
        ActivityController<ElectOrderSettingActivity> tab = Robolectric.buildActivity(ElectOrderSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElectOrderSettingActivity.class)).setup();
        activity = tab.get();
        waitFor(() -> activity.findViewById(R.id.ll_bind).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ll_taobao_bind).performClick();
        authoriseOnThePage(tab);
        // Authorising taobao brings the list to three rows, and the account waybill row is then
        // found by its text.
        waitFor(() -> list().getAdapter().getItemCount() == 3);
        Rows.withText(list(), "淘宝面单 （淘宝账号）");

        idle();
        activity.findViewById(R.id.tv_bind).performClick();
        row(Rows.dialogList(), 0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        authoriseOnThePage(tab);
        // The second authorisation, through choice 0 and its page, brings the list to five rows.
        waitFor(() -> list().getAdapter().getItemCount() == 5);
        Rows.withText(list(), "菜鸟面单 （菜鸟账号）");
    }

    @Test
    public void webPageCarriesTheSessionAndClosesOnTheAppPage() {
        CainiaoAuthWebViewActivity web = open(CainiaoAuthWebViewActivity.class,
                new Intent().putExtra("url", "http://wuliuyun.example/auth").putExtra("title", "菜鸟授权"));
        WebView view = web.findViewById(R.id.web_view_cainiao_auth);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://wuliuyun.example/auth", shadow.getLastLoadedUrl());
        // The first load sends the login session from AccountUtils as a session_id header.
        assertEquals(AccountUtils.getLoginSession(), shadow.getLastAdditionalHttpHeaders().get("session_id"));
        assertEquals("菜鸟授权", text(web.getWindow().getDecorView(), R.id.tv_title_desc2));

        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.courier.example/");
        assertTrue(web.isFinishing());
    }

    @Test
    public void pickModeReturnsAWaybillWithBalanceOnly() {
        openTab(true);
        // Row 2 is a branch with no waybills left, so clicking it returns nothing and the activity
        // stays open.
        row(list(), 2).performClick();
        assertFalse("no waybills left on this branch", activity.isFinishing());
        row(list(), 1).performClick();
        // Row 1 is returned with result code 100 under selectedCainiao: branch code TB01 with a
        // quantity of 500.
        assertEquals(100, shadowOf(activity).getResultCode());
        CaiNiaoWaybillInfo picked = (CaiNiaoWaybillInfo) shadowOf(activity).getResultIntent().getSerializableExtra("selectedCainiao");
        assertEquals("TB01", picked.getBranch_code());
        assertEquals(500, picked.getQuantity());
    }
}
