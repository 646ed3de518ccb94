/*
 * One Robolectric test walks UploadFileDeliveryActivity: the load button starts disabled, picking
 * a file through the chooser shows its path, and loading hands that path to
 * CheckFileDeliveryActivity and finishes the screen. No login or server answers are set up, unlike
 * the other screens' tests.
 */
package com.syvetra.microbusiness.business.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.OrderScreens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class UploadFileDeliveryActivityTest extends AppTest {

    @Test
    public void aPickedFileIsHandedToTheCheck() {
        UploadFileDeliveryActivity activity = Robolectric.buildActivity(UploadFileDeliveryActivity.class).setup().get();
        assertEquals("文件导入下单", OrderScreens.text(activity, R.id.tv_title_desc2));
        // tv_load stays disabled until a file has been picked.
        assertFalse(activity.findViewById(R.id.tv_load).isEnabled());
        activity.findViewById(R.id.tv_check_file).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String path = "/sdcard/Download/收件人.xlsx";
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // tv_name shows the full path from the result's data URI.
        assertEquals(path, OrderScreens.text(activity, R.id.tv_name));

        activity.findViewById(R.id.tv_load).performClick();
        Intent check = OrderScreens.started(activity, CheckFileDeliveryActivity.class);
        assertEquals(path, check.getStringExtra("path"));
        // Finishing right after starting the check leaves the check screen in this one's place.
        assertTrue(activity.isFinishing());
    }
}
