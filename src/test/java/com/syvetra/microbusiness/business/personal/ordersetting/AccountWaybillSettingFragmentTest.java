/*
 * Tests the tab of the order-setting screen opened with index 2, which lists big-customer waybill
 * accounts by brand. Each test saves or passes in a KopAccount, opens the tab and waits for its
 * two brand rows. It then drives unbinding, pick mode or the authorisation form, and checks
 * toasts, the kopAccounts records read through mine, and the account AccountUtils keeps. openTab
 * sets the activity field that list reads, so openTab must run first in every test.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.KopAccount;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountWaybillSettingFragmentTest extends PersonalTest {

    private ElectOrderSettingActivity activity;

    /**
     * Looks the view up on every call instead of caching it, because it may not exist until the
     * tab is built; the wait in openTab checks it for null first.
     */
    private RecyclerView list() {
        return activity.findViewById(R.id.rv_account_waybill_brands);
    }

    private void openTab(Intent intent) {
        activity = open(ElectOrderSettingActivity.class, intent.putExtra("index", 2));
        // Waits for exactly two rows, since every test below indexes rows 0 and 1 and would read
        // the wrong brand with any other count.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() == 2);
    }

    @Test
    public void unbindingAnAccountForgetsItAsTheSavedOne() {
        KopAccount saved = new KopAccount();
        saved.setAccountId("301");
        // Saving account 301 first makes it the account AccountUtils returns, so the unbind below
        // can be shown to clear it.
        AccountUtils.saveKopAccount(saved);
        openTab(new Intent());
        // The authorised account sorts first.
        assertEquals("yd_shop01", text(row(list(), 0), R.id.tv_account));
        assertEquals("未授权", text(row(list(), 1), R.id.tv_account));

        // The action of the authorised row unbinds it. The test waits for the toast, then checks
        // that the kopAccounts entry with accountId 301 is gone and that AccountUtils now returns
        // null.
        row(list(), 0).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(mine("kopAccounts", "accountId", "301"));
        assertNull(AccountUtils.getKopAccount());
        // After the reload the unbound brand shows the authorise action again; the test waits for
        // it, since the list refreshes after the toast.
        waitFor(() -> "授权".equals(text(row(list(), 1), R.id.tv_action)));
    }

    @Test
    public void anUnauthorisedBrandOpensItsFormAndAnAccountIsPicked() {
        KopAccount previous = new KopAccount();
        previous.setAccountId("301");
        previous.setBrand("yd");
        // checkable turns on pick mode, and selectedAccount marks account 301 as the current one,
        // which is why row 0 shows its check mark.
        openTab(new Intent().putExtra("checkable", true).putExtra("selectedAccount", previous));
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.iv_checked).getVisibility());

        // An unauthorised row starts the auth form instead of being returned. The form gets that
        // row's KopAccount, brand sto, under accountInfo.
        row(list(), 1).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountWaybillAuthActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("sto", ((KopAccount) form.getSerializableExtra("accountInfo")).getBrand());

        // Picking the authorised row sets result code 100 and returns the account under the same
        // selectedAccount key the caller passed in.
        row(list(), 0).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("301", ((KopAccount) shadowOf(activity).getResultIntent().getSerializableExtra("selectedAccount")).getAccountId());
    }

    @Test
    public void submitWaitsForTheBrandsInputsThenAuthorises() {
        openTab(new Intent());
        row(list(), 1).performClick();
        // The form is opened with the intent the tab started, so it receives the accountInfo extra
        // for brand sto.
        AccountWaybillAuthActivity form = open(AccountWaybillAuthActivity.class, shadowOf(activity).getNextStartedActivity());
        View root = form.getWindow().getDecorView();
        TextView submit = form.findViewById(R.id.tv_waybill_account_submit);
        assertEquals("申通快递大客户账号授权", text(root, R.id.tv_title_desc1));
        // For sto the form also shows a customer id field, with its own hint.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_waybill_customer_id).getVisibility());
        assertEquals("请输入客户编码", ((EditText) form.findViewById(R.id.et_waybill_customer_id)).getHint().toString());

        ((EditText) form.findViewById(R.id.et_waybill_account)).setText("sto_shop");
        ((EditText) form.findViewById(R.id.et_waybill_password)).setText("pw123456");
        // Submit stays disabled until every field the brand needs has text; account and password
        // alone are not enough for sto.
        assertFalse("sto also needs the customer id", submit.isEnabled());
        ((EditText) form.findViewById(R.id.et_waybill_customer_id)).setText("C8810");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Submitting finishes the form. The success toast then shows, and the stored sto account
        // carries customer id C8810.
        waitFor(form::isFinishing);
        assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("C8810", mine("kopAccounts", "brand", "sto").getString("customerId"));
    }
}
