/*
 * Robolectric tests for the receiver address editor, opened with an Order in the "order" extra.
 * The open helper fills it with D1002's receiver in Jiangsu, Nanjing, Gulou. The first test edits
 * the name, street and phone, confirms the region picker, checks that an empty phone disables
 * saving, and reads the Order returned in the result. The second test holds the AreaDataUtils
 * class lock on another thread while the screen opens. It then checks that tapping the region
 * waits for that lock and still shows the order's region.
 */
package com.syvetra.microbusiness.business.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.utils.AreaDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

public class UpdateShippingAddressActivityTest extends AppTest {

    private UpdateShippingAddressActivity open() {
        loggedIn();
        Order order = new Order();
        order.setId("D1002");
        order.setName("陈静");
        order.setPhone("13600004444");
        order.setReceiptProvince("江苏省");
        order.setReceiptCity("南京市");
        order.setReceiptCountry("鼓楼区");
        order.setReceiptDetailAddress("中山路8号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateShippingAddressActivity.class).putExtra("order", order);
        return Robolectric.buildActivity(UpdateShippingAddressActivity.class, intent).setup().get();
    }

    @Test
    public void editedReceiverWithPickedRegionIsReturned() {
        UpdateShippingAddressActivity activity = open();
        assertEquals("修改订单", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        TextView region = activity.findViewById(R.id.tv_sender_address_location);
        // The region line joins province, city and district with no separator.
        assertEquals("江苏省南京市鼓楼区", region.getText().toString());

        ((EditText) activity.findViewById(R.id.et_sender_name)).setText("陈晓");
        ((EditText) activity.findViewById(R.id.et_sender_address)).setText("观前街1号");
        click(activity.findViewById(R.id.rl_sender_address_location));
        // the picker opens on the order's region; confirming it keeps that region
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("江苏省南京市鼓楼区", region.getText().toString());
        ((EditText) activity.findViewById(R.id.et_sender_phone)).setText("");
        // Saving is disabled while the phone field is empty and enabled again once a number is
        // typed.
        assertFalse(activity.findViewById(R.id.tv_title_more1).isEnabled());
        ((EditText) activity.findViewById(R.id.et_sender_phone)).setText("13611112222");
        click(activity.findViewById(R.id.tv_title_more1));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Order saved = (Order) shadowOf(activity).getResultIntent().getSerializableExtra("order");
        assertEquals("陈晓", saved.getName());
        assertEquals("13611112222", saved.getPhone());
        assertEquals("南京市", saved.getReceiptCity());
        assertEquals("观前街1号", saved.getReceiptDetailAddress());
        // The returned Order keeps the id it came in with, alongside the edited fields and the
        // unchanged city.
        assertEquals("D1002", saved.getId());
    }

    @Test
    public void aRegionTappedWhileTheAreasAreStillReadWaitsForThem() throws Exception {
        // The main thread is kept so that the helper thread can watch for it blocking.
        Thread main = Thread.currentThread();
        AtomicBoolean tapped = new AtomicBoolean();
        CountDownLatch reading = new CountDownLatch(1);
        // the area tables are slow to read: they are read until the tapped row waits for them
        new Thread(() -> {
            // Holding the AreaDataUtils class monitor makes any synchronized static method of that
            // class, or block on it, wait until the helper thread lets go.
            synchronized (AreaDataUtils.class) {
                // The count-down happens only once the lock is held, so the await that follows
                // makes sure the screen opens while the lock is taken.
                reading.countDown();
                // Holds the lock for at most 500 waits of 10 ms, about 5 seconds. It lets go
                // earlier once the tap has happened and the main thread is BLOCKED on a monitor.
                for (int i = 0; i < 500 && !(tapped.get() && main.getState() == Thread.State.BLOCKED); i++) {
                    LockSupport.parkNanos(10_000_000);
                }
            }
        }).start();
        reading.await();
        UpdateShippingAddressActivity activity = open();
        // Set just before the tap, so that any blocking of the main thread while the screen opens
        // does not release the lock early. Only a block after the tap ends the hold.
        tapped.set(true);
        click(activity.findViewById(R.id.rl_sender_address_location));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Even though it waited on the lock, the picker confirms the order's own region.
        assertEquals("江苏省南京市鼓楼区", ((TextView) activity.findViewById(R.id.tv_sender_address_location)).getText().toString());
    }
}
