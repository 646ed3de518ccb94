/*
 * One Robolectric test: the express company list loads five entries from the test server, and
 * tapping the third finishes with result code 100 and the chosen ExpressCompany under "company".
 */
package com.syvetra.microbusiness.business.query;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpressCompanyListActivityTest extends AppTest {

    @Test
    public void aTappedCompanyIsReturned() {
        loggedIn();
        ExpressCompanyListActivity activity = Robolectric.setupActivity(ExpressCompanyListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Measure specs of 0 mean UNSPECIFIED with size 0. The layout that follows still creates
        // the child views, so getChildAt(2) exists.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(2).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        ExpressCompany company = (ExpressCompany) shadowOf(activity).getResultIntent().getSerializableExtra("company");
        assertEquals("zt", company.getBrand());
        assertEquals("中通快递", company.getName());
    }
}
