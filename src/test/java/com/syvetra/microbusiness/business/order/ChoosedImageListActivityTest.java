/*
 * Tests the screen that shows the picked photos as pages and lets the user crop each one. On
 * submit it sends every crop for text recognition, posts the recognised text, one line per crop,
 * on the default EventBus as a type-20 MessageEvent, and finishes. Texts collects those posts
 * while submit runs, and one test replaces the server's recognition handler to make a call fail.
 */
package com.syvetra.microbusiness.business.order;

import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChoosedImageListActivityTest extends AppTest {

    public static class Texts {
        final List<String> texts = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            // Only type-20 events carry the recognised text; other event types are ignored.
            if (event.type == 20) {
                texts.add(event.msg);
            }
        }
    }

    private ChoosedImageListActivity open() throws IOException {
        loggedIn();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("waybill1.png"));
        paths.add(photo("waybill2.png"));
        // The two photo paths go to the screen in the bmpPaths extra, one page per photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosedImageListActivity.class).putStringArrayListExtra("bmpPaths", paths);
        ChoosedImageListActivity activity = Robolectric.buildActivity(ChoosedImageListActivity.class, intent).setup().get();
        // The window is laid out before any crop click.
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    private static Texts submit(ChoosedImageListActivity activity) {
        Texts texts = new Texts();
        // The subscriber is registered before the click so that a post made during the submit is
        // not missed.
        EventBus.getDefault().register(texts);
        try {
            click(activity.findViewById(R.id.tv_title_more));
            waitFor(activity::isFinishing);
        } finally {
            // Unregistering in finally keeps a failed wait from leaving this subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(texts);
        }
        return texts;
    }

    @Test
    public void eachCropIsRecognisedAndTheTextPosted() throws IOException {
        ChoosedImageListActivity activity = open();
        TextView submit = activity.findViewById(R.id.tv_title_more);
        // Submit stays disabled until every page has a crop, and turns clickable after the second
        // crop below.
        assertFalse(submit.isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_choose_next).getVisibility());

        click(activity.findViewById(R.id.rl_add_crop_view));
        click(activity.findViewById(R.id.iv_choose_next));
        click(activity.findViewById(R.id.rl_add_crop_view));
        assertTrue(submit.isClickable());

        Texts texts = submit(activity);
        // One recognition call per crop: two crops make two calls.
        assertEquals(2, server.calls.stream().filter("vhome/waybill/Ocr/newOcr"::equals).count());
        String[] lines = texts.texts.get(0).split("\n");
        // The two crops give two lines; split drops a trailing empty string.
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("王小明 13912345678 浙江省杭州市西湖区文一路"));
    }

    @Test
    public void aSwipedToPageTakesTheCropAndAFailedLastCropKeepsTheEarlierText() throws IOException {
        // The counter lives in a one-element array so that the handler lambda can change it. The
        // first recognition call succeeds; every later call fails with code 1.
        int[] ocr = {0};
        server.on("vhome/waybill/Ocr/newOcr", request -> {
            if (ocr[0]++ > 0) {
                throw new StandInServer.Fail(1, "识别失败");
            }
            return new JSONObject().fluentPut("res", "王小明 13912345678");
        });
        ChoosedImageListActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_image_list);
        // Moving the pager directly, as a swipe would, makes the next crop belong to page 1.
        pager.setCurrentItem(1);
        click(activity.findViewById(R.id.rl_add_crop_view));
        // Fragment 1 is taken as the second page's fragment; it now holds exactly one crop.
        assertEquals(1, ((ShowImageFragment) activity.getSupportFragmentManager().getFragments().get(1)).getCropedBitmaps().size());
        click(activity.findViewById(R.id.iv_choose_previous));
        assertEquals(0, pager.getCurrentItem());
        click(activity.findViewById(R.id.rl_add_crop_view));

        // The failed call adds nothing, so the posted text is the successful result with its
        // newline only.
        assertEquals("王小明 13912345678\n", submit(activity).texts.get(0));
    }
}
