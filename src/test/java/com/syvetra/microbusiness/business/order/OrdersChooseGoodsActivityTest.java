/*
 * Drives OrdersChooseGoodsActivity through Robolectric. A list of receivers goes in as the
 * "receivers" extra, and the test toggles rows and the select-all control. It then feeds goods
 * back as the GoodsDialogActivity result and reads the receivers the screen hands back under
 * "receiverResult". The second test opens the screen with no extras to check that select-all,
 * choosing and receiving goods still end with result code 100.
 */
package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class OrdersChooseGoodsActivityTest extends AppTest {

    @Test
    public void theGoodsGoOnlyToTheCheckedReceivers() {
        loggedIn();
        // Three receivers give rows 0 to 2 after layout, and the returned list is checked by the
        // same indices.
        ArrayList<ReceiverAddress> receivers = new ArrayList<>();
        receivers.add(UpdateOrderActivityTest.receiver("李雷", "13912340000"));
        receivers.add(UpdateOrderActivityTest.receiver("韩梅梅", "13912340001"));
        receivers.add(UpdateOrderActivityTest.receiver("王芳", "13912340002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersChooseGoodsActivity.class).putExtra("receivers", receivers);
        OrdersChooseGoodsActivity activity = Robolectric.buildActivity(OrdersChooseGoodsActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_orders_choose_goods_address);
        // Without a measure and layout pass the RecyclerView has no child views, so
        // rv.getChildAt(i) would return null.
        layout(rv);

        // all start checked: select-all unchecks them; rows checked one by one count as all
        View selectAll = activity.findViewById(R.id.rl_orders_goods_select_all);
        click(selectAll);
        assertFalse(activity.findViewById(R.id.tv_orders_goods_choose).isClickable());
        for (int i = 0; i < 3; i++) {
            click(rv.getChildAt(i));
        }
        click(selectAll);
        assertFalse(activity.findViewById(R.id.tv_orders_goods_choose).isClickable());
        // Checking rows 0 and 2 leaves row 1 unchecked, so the goods go to indices 0 and 2 only
        // and index 1 keeps a null package name.
        click(rv.getChildAt(0));
        click(rv.getChildAt(2));
        click(activity.findViewById(R.id.tv_orders_goods_choose));

        Intent goodsDialog = started(activity, GoodsDialogActivity.class);
        Goods goods = new Goods();
        goods.setShortName("T恤");
        goods.setPrice("59");
        goods.setWeight("0.3");
        goods.setType("1");
        // The dialog answers with result code 100, and the screen is expected to finish with code
        // 100 too; the goods' name, weight and type are checked on the returned receivers.
        shadowOf(activity).receiveResult(goodsDialog, 100, new Intent().putExtra("checkedGoods", goods));

        assertEquals(100, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<ReceiverAddress> result = (List<ReceiverAddress>) shadowOf(activity).getResultIntent().getSerializableExtra("receiverResult");
        assertEquals("T恤", result.get(0).getPackage_name());
        assertEquals("0.3", result.get(0).getPackage_weight());
        assertNull(result.get(1).getPackage_name());
        assertEquals("T恤", result.get(2).getPackage_name());
        // Type "1" from the Goods shows up as the receiver's order type.
        assertEquals("1", result.get(2).getOrder_type());
    }

    @Test
    public void withoutReceiversSelectAllAndChoosingDoNotCrash() {
        // There is no "receivers" extra and no loggedIn() call, so the screen has to cope with an
        // absent list.
        OrdersChooseGoodsActivity activity = Robolectric.buildActivity(OrdersChooseGoodsActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_orders_goods_select_all));
        click(activity.findViewById(R.id.tv_orders_goods_choose));
        shadowOf(activity).receiveResult(started(activity, GoodsDialogActivity.class), 100, new Intent().putExtra("checkedGoods", new Goods()));
        assertEquals(100, shadowOf(activity).getResultCode());
    }
}
