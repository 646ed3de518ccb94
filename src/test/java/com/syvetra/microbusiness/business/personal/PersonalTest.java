package com.syvetra.microbusiness.business.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** The logged-in seed user, and the lists and dialogs the waybill and courier screens show. */
public abstract class PersonalTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        loggedIn();
        // ButterKnife's debounce re-enables clicks from a message that an earlier test's looper
        // dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The row at position, laid out so that it can be tapped. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs what is due on the main looper (ButterKnife re-enables clicks there). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The seed user's record in a server list whose key has this value, or null. */
    protected JSONObject mine(String list, String key, String value) {
        for (int i = 0; i < server.list(list).size(); i++) {
            JSONObject item = server.list(list).getJSONObject(i);
            if ("13800001111".equals(item.getString("owner")) && value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }
}
