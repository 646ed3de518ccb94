/*
 * Checks the screen that builds an order QR code from a chosen sender address and goods. pick logs
 * in, opens the screen and feeds each picker's result back through receiveResult, address first
 * and goods second. It checks that the confirm button in the title stays disabled until both are
 * set. The first test confirms and reads the QR code, the sender and the goods back from the
 * result intent. The second supplies goods the server does not know and expects the screen to stay
 * open.
 */
package com.syvetra.microbusiness.business.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.QrCodes;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsListActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SettingShareImageActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the seeded sender address and the goods in the pickers the rows open. */
    private SettingShareImageActivity pick(Goods goods) {
        loggedIn();
        SettingShareImageActivity activity = Robolectric.buildActivity(SettingShareImageActivity.class).setup().get();
        assertEquals("设置下单二维码", text(activity, R.id.tv_title_desc1));
        TextView confirm = activity.findViewById(R.id.tv_title_more1);
        assertFalse(confirm.isEnabled());

        click(activity.findViewById(R.id.address_root));
        // Clicking the row must have started the address list for a result; that request's intent
        // is handed back below so the reply matches it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SenderAddressListActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The address is the first seeded entry of the server's addresses list, read into the same
        // bean the address list would return.
        SenderAddress address = server.list("addresses").getJSONObject(0).toJavaObject(SenderAddress.class);
        // The reply is delivered with code 100 and carries the address under "senderAddress".
        shadowOf(activity).receiveResult(picker.intent, 100, new Intent().putExtra("senderAddress", address));
        assertEquals("广东省深圳市南山区科技园1号", text(activity, R.id.address_name));
        // The name and the phone are shown on one line, joined by three spaces.
        assertEquals("张三   13900002222", text(activity, R.id.address_phone));
        assertFalse(confirm.isEnabled());

        click(activity.findViewById(R.id.goods_root));
        picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoodsListActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, 100, new Intent().putExtra("choosedGoods", goods));
        // Confirm becomes enabled only once both an address and goods are set.
        assertTrue(confirm.isEnabled());
        return activity;
    }

    @Test
    public void confirmReturnsTheOrderQrWithTheSenderAndGoods() throws Exception {
        Goods goods = server.list("goods").getJSONObject(0).toJavaObject(Goods.class);
        SettingShareImageActivity activity = pick(goods);
        assertEquals("T恤", text(activity, R.id.goods_name));
        // Price and weight of the first seeded goods are shown together, joined by three spaces.
        assertEquals("59元   0.3kg", text(activity, R.id.good_params));

        click(activity.findViewById(R.id.tv_title_more1));
        // Confirming involves a server round trip, so the test waits for the screen to finish.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The url extra holds a QR code, which QrCodes.readUrl decodes. The decoded address must
        // carry the user's mobile and the id 1 of both the seeded address and the seeded goods.
        assertEquals(server.url() + "h5/order?uid=13800001111&address_id=1&goods_id=1", QrCodes.readUrl(result.getStringExtra("url")));
        SenderAddress sender = (SenderAddress) result.getSerializableExtra("senderAddress");
        assertEquals("1", sender.getId());
        assertEquals("广东省深圳市南山区科技园1号", sender.getShipper_address());
        assertEquals("张三   13900002222", sender.getShipper());
        assertEquals("1", ((Goods) result.getSerializableExtra("choosedGoods")).getId());
    }

    @Test
    public void aRefusedRequestKeepsTheScreen() {
        Goods goods = new Goods();
        // Id 999 is not among the server's goods, so the request is refused with 商品不存在.
        goods.setId("999");
        SettingShareImageActivity activity = pick(goods);
        click(activity.findViewById(R.id.tv_title_more1));
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
