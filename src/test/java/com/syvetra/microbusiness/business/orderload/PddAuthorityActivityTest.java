/*
 * Tests PddAuthorityActivity in both of its modes. With isAdd true it is a blank form whose
 * title-bar submit control becomes clickable and changes colour only while shop name, shop code
 * and password are all non-empty; submitting stores a shop on the server and finishes the screen.
 * With isAdd false it loads the user's saved shop from the server and fills the form with it.
 */
package com.syvetra.microbusiness.business.orderload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PddAuthorityActivityTest extends AppTest {

    @Before
    public void login() {
        loggedIn();
    }

    /**
     * isAdd chooses between an empty form and loading the saved shop.
     */
    private PddAuthorityActivity open(boolean isAdd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PddAuthorityActivity.class).putExtra("isAdd", isAdd);
        return Robolectric.buildActivity(PddAuthorityActivity.class, intent).setup().get();
    }

    private static String text(PddAuthorityActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewShopIsSubmittedOnceAllThreeFieldsAreFilled() {
        PddAuthorityActivity activity = open(true);
        TextView submit = activity.findViewById(R.id.tv_title_more_1);
        assertEquals("拼多多授权", text(activity, R.id.tv_title_desc_1));
        assertEquals("提交", submit.getText().toString());
        // Clickability follows all three fields, so two filled fields are still not enough.
        assertFalse(submit.isClickable());
        ((EditText) activity.findViewById(R.id.et_shop_name_pdd)).setText("小微拼多多店");
        ((EditText) activity.findViewById(R.id.et_shop_code_pdd)).setText("889900");
        assertFalse(submit.isClickable());
        ((EditText) activity.findViewById(R.id.et_shop_password_pdd)).setText("s3cret");
        assertTrue(submit.isClickable());
        // gray_1 is the colour while submit is enabled, and gray_3 while it is disabled, as the
        // next steps show.
        assertEquals(ContextCompat.getColor(activity, R.color.gray_1), submit.getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.et_shop_code_pdd)).setText("");
        assertFalse(submit.isClickable());
        assertEquals(ContextCompat.getColor(activity, R.color.gray_3), submit.getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.et_shop_code_pdd)).setText("889900");

        // Submitting saves the shop directly; the last check shows the add flow never fetches an
        // existing authorisation.
        click(submit);
        waitFor(activity::isFinishing);
        assertEquals("授权提交成功！", ShadowToast.getTextOfLatestToast());
        // Index 1 is the second entry in the server's shops list, where the new shop is expected
        // with status "1".
        JSONObject shop = server.list("shops").getJSONObject(1);
        assertEquals("pdd", shop.getString("platform"));
        assertEquals("小微拼多多店", shop.getString("shop_name"));
        assertEquals("889900", shop.getString("mall_id"));
        assertEquals("s3cret", shop.getString("secret"));
        assertEquals("1", shop.getString("status"));
        assertFalse(server.calls.contains("vhome/auth/Pinduoduo/getAuth"));
    }

    @Test
    public void anAuthorisedShopOpensWithItsSavedDetails() {
        JSONObject shop = new JSONObject();
        shop.put("uid", "13800001111");
        shop.put("platform", "pdd");
        shop.put("shop_name", "小微拼多多店");
        shop.put("mall_id", "889900");
        shop.put("secret", "s3cret");
        shop.put("status", "1");
        // The saved shop goes onto the server before the screen opens, because the screen reads it
        // while opening.
        server.list("shops").add(shop);
        PddAuthorityActivity activity = open(false);
        // The fields fill only after the server answers, so the test waits for the shop code.
        waitFor(() -> "889900".equals(text(activity, R.id.et_shop_code_pdd)));
        assertEquals("小微拼多多店", text(activity, R.id.et_shop_name_pdd));
        assertEquals("s3cret", text(activity, R.id.et_shop_password_pdd));
        // With all three fields filled from the saved shop, submit is clickable at once.
        assertTrue(activity.findViewById(R.id.tv_title_more_1).isClickable());
    }
}
