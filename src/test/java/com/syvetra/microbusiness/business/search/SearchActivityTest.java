/*
 * One Robolectric test of order search, using a single activity for both searches. A mobile number
 * typed into search_et and submitted with tv_search yields one order row, and tapping it opens
 * OrderDetailsActivity with the order id under "id". Text with no match shows tips and hides the
 * list.
 */
package com.syvetra.microbusiness.business.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.history.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends AppTest {

    @Test
    public void foundOrdersOpenTheirDetailsAndNoMatchSaysSo() {
        loggedIn();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        EditText searchEt = activity.findViewById(R.id.search_et);

        searchEt.setText("13600004444");
        click(activity.findViewById(R.id.tv_search));
        // Polls until the single result row is bound before reading it.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("陈静  13600004444", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_order_receiver)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D1002", details.getStringExtra("id"));

        // A second search in the same activity must swap the list for the tips view.
        searchEt.setText("无此单");
        click(activity.findViewById(R.id.tv_search));
        waitFor(() -> activity.findViewById(R.id.tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
    }
}
