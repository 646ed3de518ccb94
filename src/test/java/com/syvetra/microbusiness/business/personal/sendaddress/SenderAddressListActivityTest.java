/*
 * Robolectric tests for the sender address picker list. Each test seeds addresses into the test
 * server's "addresses" list, logs in and starts the activity, waits until its RecyclerView is
 * visible, then forces a fixed layout so rows exist as children that can be read or tapped. The
 * cases cover letter grouping, returning a tapped address, search by name or mobile prefix, search
 * over null fields, the empty-list prompt, and where the SliderBar places, reports and draws its
 * letters. The server already holds two entries, 李四 and 张三, and the row counts below include them.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.view.SliderBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SenderAddressListActivityTest extends AppTest {

    /**
     * Appends one entry with a fresh id from server.newId(), a fixed uid and region, and sort "2".
     * Shipper or mobile may be null, which the null-tolerance test relies on. Tests call it before
     * open() so the entry is in place when the activity loads its list.
     */
    private void address(String shipper, String mobile) {
        JSONObject address = new JSONObject();
        address.put("id", server.newId());
        address.put("uid", "13800001111");
        address.put("shipper", shipper);
        address.put("shipper_mobile", mobile);
        address.put("shipper_province", "上海市");
        address.put("shipper_city", "上海市");
        address.put("shipper_district", "徐汇区");
        address.put("shipper_address", "漕溪路1号");
        address.put("sort", "2");
        server.list("addresses").add(address);
    }

    private SenderAddressListActivity open() {
        loggedIn();
        // as DeliveryActivity, CreateOrderActivity and SettingShareImageActivity start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenderAddressListActivity.class);
        // setup() drives the activity through create, start and resume before returning, so its
        // list request has been issued by then. Callers still use waitFor, because the answer can
        // arrive later.
        return Robolectric.buildActivity(SenderAddressListActivity.class, intent).setup().get();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. The exact 720 by 4000
     * specs leave room for every row these tests use, so getChildAt(i) is adapter position i.
     * Callers run it again after each search so the filtered rows are rebound.
     */
    private static RecyclerView rows(SenderAddressListActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_sender_address);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    /**
     * A hidden view reads as "", so a row with no letter header matches the empty cell in the
     * expected table. For example, 赵六 follows 张三 in group Z and shows no header.
     */
    private static String text(RecyclerView rv, int row, int id) {
        TextView view = rv.getChildAt(row).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void addressesAreGroupedByLetterAndATapReturnsOne() {
        address("Tom", "13600000001");
        address("赵六", "13600000002");
        SenderAddressListActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.rv_sender_address).getVisibility() == View.VISIBLE);
        RecyclerView rv = rows(activity);
        // The two seeded entries plus the two added here give 4 rows.
        assertEquals(4, rv.getAdapter().getItemCount());
        // letter headers on each group's first row; "#" (no Chinese first character) last
        String[][] expected = {{"L", "李四"}, {"Z", "张三"}, {"", "赵六"}, {"#", "Tom"}};
        // Column 0 of each pair is the header letter and column 1 is the name, checked in adapter
        // order.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(rv, i, R.id.tv_letter));
            assertEquals(expected[i][1], text(rv, i, R.id.tv_name));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slider).getVisibility());

        // Row 2 is 赵六 in the expected table, so the tap must finish the activity with that
        // address.
        click(rv.getChildAt(2));
        assertTrue(activity.isFinishing());
        // The pick comes back as result code 100, with the SenderAddress serialized under
        // "senderAddress".
        assertEquals(100, shadowOf(activity).getResultCode());
        SenderAddress picked = (SenderAddress) shadowOf(activity).getResultIntent().getSerializableExtra("senderAddress");
        assertEquals("赵六", picked.getShipper());
        assertEquals("13600000002", picked.getShipper_mobile());
    }

    @Test
    public void searchFiltersByNameOrMobilePrefix() {
        SenderAddressListActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.rv_sender_address).getVisibility() == View.VISIBLE);
        EditText search = activity.findViewById(R.id.et_search);

        // Filtering follows setText with no button press. The name prefix 李 leaves one row, and
        // the slider is hidden while a filter is active.
        search.setText("李");
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertEquals("李四", text(rows(activity), 0, R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.slider).getVisibility());

        // 张三's mobile starts with 139. "39" also occurs inside that number but not at its start,
        // so it yields no rows, which shows the match is by prefix.
        search.setText("139");
        assertEquals("张三", text(rows(activity), 0, R.id.tv_name));
        search.setText("39");
        assertEquals(0, rows(activity).getAdapter().getItemCount());

        // Clearing the text brings back both seeded rows and the slider.
        search.setText("");
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slider).getVisibility());
    }

    @Test
    public void searchPassesOverAMissingNameOrMobile() {
        // One entry has no name and the other has no mobile; searching must pass over the nulls
        // rather than fail.
        address(null, "13600000001");
        address("赵六", null);
        SenderAddressListActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.rv_sender_address).getVisibility() == View.VISIBLE);
        EditText search = activity.findViewById(R.id.et_search);
        // Only the nameless entry's 13600000001 starts with 136 here, so exactly one row remains.
        search.setText("136");
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        // 赵六 is still found by name even though its mobile is null.
        search.setText("赵");
        assertEquals("赵六", text(rows(activity), 0, R.id.tv_name));
    }

    @Test
    public void emptyListOffersToAddAnAddress() {
        // Emptying the server's list before opening puts the activity in its empty state.
        server.list("addresses").clear();
        SenderAddressListActivity activity = open();
        // Waits for the most recent dialog to close before checking the empty state.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // tips_2 must be on screen, and tapping it starts UpdateAddressActivity.
        View add = activity.findViewById(R.id.tips_2);
        assertTrue(add.isShown());
        click(add);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateAddressActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderLettersGivenBeforeLayoutSitInTheirRows() {
        // The slider is built on its own, so its letters are given before any measure or layout
        // pass.
        SliderBar slider = new SliderBar(RuntimeEnvironment.getApplication());
        List<String> touched = new ArrayList<>();
        slider.setOnSliderBarChangeListener((position, letter) -> touched.add(letter));
        // The letters are set before measure and layout on purpose; they must still land in their
        // rows once the size is known.
        slider.setRightBar(Arrays.asList("#", "L"));
        slider.measure(View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 24, 560);
        // rows of 560 / 28 = 20, the two letters' at 260..280 and 280..300
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 290, 0));
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 290, 0));
        assertEquals(Arrays.asList("L"), touched);
        // Draws into an ARGB bitmap and scans all 24 by 560 pixels. Every non-transparent pixel
        // must lie within 260..300, and at least one must exist, so the letters are drawn inside
        // their slots and nowhere else.
        Bitmap drawn = Bitmap.createBitmap(24, 560, Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(drawn));
        int ink = 0;
        for (int y = 0; y < 560; y++) {
            for (int x = 0; x < 24; x++) {
                if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                    assertTrue("ink at y " + y, y >= 260 && y < 300);
                    ink++;
                }
            }
        }
        assertTrue(ink > 0);
    }
}
