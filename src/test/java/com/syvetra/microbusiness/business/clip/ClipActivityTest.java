/*
 * Runs the clip screen on a label picture and checks that it finishes with RESULT_OK and the read
 * address text. photo, layout and click come from the static helpers of OrderScreens.
 */
package com.syvetra.microbusiness.business.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ClipActivityTest extends AppTest {

    @Test
    public void theFramedPartIsReadAndItsTextReturned() throws Exception {
        loggedIn();
        // as CreateOrderActivity starts it with a picked picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipActivity.class)
                .putExtra("file_path", photo("label.png")).putExtra("need", true);
        ClipActivity activity = Robolectric.buildActivity(ClipActivity.class, intent).setup().get();
        // The decor view is laid out so the views have real sizes when the title button is tapped.
        layout(activity.getWindow().getDecorView());
        click(activity.findViewById(R.id.tv_title_more));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String text = shadowOf(activity).getResultIntent().getStringExtra("address");
        // Only the start is compared, so extra trailing text read from the label does not fail the
        // test; the full text is the failure message.
        assertTrue(text, text.startsWith("王小明 13912345678 浙江省杭州市西湖区文一路"));
    }
}
