package com.syvetra.microbusiness.business.order;

import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;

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
            if (event.type == 20) {
                texts.add(event.msg);
            }
        }
    }

    @Test
    public void eachCropIsRecognisedAndTheTextPosted() throws IOException {
        loggedIn();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("waybill1.png"));
        paths.add(photo("waybill2.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosedImageListActivity.class).putStringArrayListExtra("bmpPaths", paths);
        ChoosedImageListActivity activity = Robolectric.buildActivity(ChoosedImageListActivity.class, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        TextView submit = activity.findViewById(R.id.tv_title_more);
        assertFalse(submit.isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_choose_next).getVisibility());

        click(activity.findViewById(R.id.rl_add_crop_view));
        click(activity.findViewById(R.id.iv_choose_next));
        click(activity.findViewById(R.id.rl_add_crop_view));
        assertTrue(submit.isClickable());

        Texts texts = new Texts();
        EventBus.getDefault().register(texts);
        try {
            click(submit);
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(texts);
        }
        assertEquals(2, server.calls.stream().filter("vhome/waybill/Ocr/newOcr"::equals).count());
        String[] lines = texts.texts.get(0).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("王小明 13912345678 浙江省杭州市西湖区文一路"));
    }
}
