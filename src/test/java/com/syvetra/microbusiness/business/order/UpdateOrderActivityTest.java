/*
 * Tests UpdateOrderActivity, which opens with one receiver under "receiverInfos" and its list
 * position under "position". It returns result code 100 carrying that position plus either the
 * edited receiver or a "delete" extra of "OK". receiver() builds the fixture receiver with a fixed
 * province, city, district and street, and OrdersChooseGoodsActivityTest uses it too.
 */
package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateOrderActivityTest extends AppTest {

    /**
     * Package-private and static so the other test in this package builds its receivers the same
     * way; only name and mobile vary.
     */
    static ReceiverAddress receiver(String name, String mobile) {
        ReceiverAddress receiver = new ReceiverAddress();
        receiver.setShipping_name(name);
        receiver.setShipping_mobile(mobile);
        receiver.setShipping_province("浙江省");
        receiver.setShipping_city("杭州市");
        receiver.setShipping_district("西湖区");
        receiver.setShipping_address("文三路8号");
        return receiver;
    }

    /** As the order pages open it from a receiver row. */
    private UpdateOrderActivity open() {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateOrderActivity.class)
                .putExtra("receiverInfos", receiver("李雷", "13912340000")).putExtra("position", 1);
        return Robolectric.buildActivity(UpdateOrderActivity.class, intent).setup().get();
    }

    @Test
    public void anEditedReceiverGoesBackWithItsPosition() {
        UpdateOrderActivity activity = open();
        // The region text is province, city and district joined with no separator.
        assertEquals("浙江省杭州市西湖区", text(activity, R.id.tv_receiver_region));
        type(activity, R.id.et_receiver_name, "");
        // An empty name disables the save control in the title bar.
        assertFalse(activity.findViewById(R.id.tv_title_more1).isEnabled());
        type(activity, R.id.et_receiver_name, "李小雷");
        click(activity.findViewById(R.id.rl_receiver_goods));
        Intent goodsDialog = started(activity, GoodsDialogActivity.class);
        Goods goods = new Goods();
        goods.setShortName("T恤");
        goods.setPrice("59");
        // The goods come back from GoodsDialogActivity with result code 100, and their name and
        // price end up on the returned receiver as package fields.
        shadowOf(activity).receiveResult(goodsDialog, 100, new Intent().putExtra("checkedGoods", goods));
        click(activity.findViewById(R.id.tv_title_more1));

        assertEquals(100, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("position", -1));
        // An edit carries no "delete" extra; only the delete path sets it.
        assertNull(result.getStringExtra("delete"));
        ReceiverAddress edited = (ReceiverAddress) result.getSerializableExtra("receiver");
        assertEquals("李小雷", edited.getShipping_name());
        assertEquals("T恤", edited.getPackage_name());
        assertEquals("59", edited.getPackage_price());
    }

    @Test
    public void aDeletedReceiverGoesBackMarkedOk() {
        UpdateOrderActivity activity = open();
        click(activity.findViewById(R.id.tv_delete_receiver));
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("OK", shadowOf(activity).getResultIntent().getStringExtra("delete"));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }
}
