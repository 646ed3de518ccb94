/*
 * One test checks PackageFollowActivity's query checks and hand-off. With no number it asks for
 * one; with a number but no company it asks for a company. Once ExpressCompanyListActivity returns
 * a company, the query opens FindWaybillResultActivity carrying that company and the number as
 * delivery_number. The checks follow the screen's order: number first, then company.
 */
package com.syvetra.microbusiness.business.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.query.ExpressCompanyListActivity;
import com.syvetra.microbusiness.business.query.FindWaybillResultActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PackageFollowActivityTest extends AppTest {

    @Test
    public void aNumberAndAPickedCompanyOpenTheTracking() {
        loggedIn();
        PackageFollowActivity activity = Robolectric.buildActivity(PackageFollowActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_follow_query));
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_follow_number)).setText("770000000001");
        // The number is set directly on the field before the second query, so only the company is
        // still missing.
        click(activity.findViewById(R.id.tv_follow_query));
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.rl_follow_company));
        // The company list is started for a result, so its intent is read from the for-result
        // queue.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExpressCompanyListActivity.class.getName(), pick.getComponent().getClassName());
        ExpressCompany company = new ExpressCompany();
        company.setBrand("sto");
        company.setName("申通快递");
        // Result code 100 with an ExpressCompany under company sets the shown name and the brand
        // passed on.
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("company", company));
        assertEquals("申通快递", ((TextView) activity.findViewById(R.id.tv_follow_company)).getText().toString());

        click(activity.findViewById(R.id.tv_follow_query));
        Intent tracking = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindWaybillResultActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("sto", ((ExpressCompany) tracking.getSerializableExtra("company")).getBrand());
        assertEquals("770000000001", tracking.getStringExtra("delivery_number"));
    }
}
