/*
 * Tests the goods screens against the fake server. GoodsListActivity returns one chosen item as a
 * result. GoodsManagerActivity lists all items, sets the default and opens UpdateGoodsActivity,
 * which adds or updates an item. Helpers lay out the list before reading rows and build the editor
 * with or without a goods extra, which decides between adding and editing. Checks read back the
 * fake server's goods list and the calls it recorded.
 */
package com.syvetra.microbusiness.business.personal.goodsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GoodsManagerActivityTest extends AppTest {

    /**
     * Rows exist only after a measure and layout pass, so the list is laid out at a fixed 720 by
     * 2000 first; getChildAt counts laid-out children, so position must fall on screen.
     */
    private static View row(GoodsListActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_goods);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv.getChildAt(position);
    }

    private static int count(GoodsListActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_goods)).getAdapter().getItemCount();
    }

    /**
     * Logs in first and passes goods as the goods extra only when it is non-null; null opens the
     * editor for a new item.
     */
    private UpdateGoodsActivity editor(Goods goods) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsActivity.class);
        if (goods != null) {
            intent.putExtra("goods", goods);
        }
        return Robolectric.buildActivity(UpdateGoodsActivity.class, intent).setup().get();
    }

    private static void type(UpdateGoodsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theListPicksOneGoodsItemWithAShortName() {
        loggedIn();
        // as DeliveryActivity, OrderDetailsActivity and SettingShareImageActivity start it
        GoodsListActivity activity = Robolectric.setupActivity(GoodsListActivity.class);
        // For the same seed data, the picker lists one item while the manager lists two.
        waitFor(() -> count(activity) == 1);
        click(row(activity, 0));
        // Choosing a row sets result code 100 and puts the item under choosedGoods.
        assertEquals(100, shadowOf(activity).getResultCode());
        Goods goods = (Goods) shadowOf(activity).getResultIntent().getSerializableExtra("choosedGoods");
        assertEquals("T恤", goods.getShortName());
        assertEquals("1", goods.getId());
    }

    @Test
    public void theManagerListsAllGoodsAndSetsTheDefault() {
        loggedIn();
        GoodsManagerActivity activity = Robolectric.setupActivity(GoodsManagerActivity.class);
        waitFor(() -> count(activity) == 2);
        TextView second = row(activity, 1).findViewById(R.id.tv_goods_default);
        assertEquals("设为默认", second.getText().toString());
        // Making the second item the default swaps the sort values on the fake server: the first
        // item goes to 2 and the second to 1.
        click(second);
        waitFor(() -> "已设为默认商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.list("goods").getJSONObject(0).getString("sort"));
        assertEquals("1", server.list("goods").getJSONObject(1).getString("sort"));
        // The row's label must change to the default text once the list reloads.
        waitFor(() -> "默认".equals(((TextView) row(activity, 1).findViewById(R.id.tv_goods_default)).getText().toString()));

        // The title's more button starts UpdateGoodsActivity with no goods extra, while a row
        // click passes that row's item as goods.
        click(activity.findViewById(R.id.tv_title_more1));
        assertEquals(UpdateGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(row(activity, 0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("T恤", ((Goods) edit.getSerializableExtra("goods")).getShortName());
    }

    @Test
    public void aNewGoodsItemIsAddedForTheUser() {
        UpdateGoodsActivity activity = editor(null);
        type(activity, R.id.et_goods_name, "纯棉袜子");
        type(activity, R.id.et_goods_short_name, "袜子");
        type(activity, R.id.et_goods_price, "9.9");
        type(activity, R.id.et_goods_weight, "0.1");
        click(activity.findViewById(R.id.tv_title_more1));
        waitFor(activity::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The new item is appended, making it the third entry after the two seeded ones, and it is
        // owned by the seed user's uid.
        JSONObject added = server.list("goods").getJSONObject(2);
        assertEquals("13800001111", added.getString("uid"));
        assertEquals("袜子", added.getString("short_name"));
        assertEquals("9.9", added.getString("price"));
        assertEquals("0.1", added.getString("weight"));
    }

    @Test
    public void anEditedGoodsItemIsUpdatedAndNamesAreRequired() {
        // Only id, full name, price and weight are set. The empty short name makes the first save
        // fail with a toast asking for both names, and no update call reaches the server.
        Goods goods = new Goods();
        goods.setId("2");
        goods.setName("帆布鞋");
        goods.setPrice("129");
        goods.setWeight("0.8");
        UpdateGoodsActivity activity = editor(goods);
        assertEquals("编辑商品", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        click(activity.findViewById(R.id.tv_title_more1));
        assertEquals("请输入商品名称和简称", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("vhome/commodity/Commodity/update"));

        // Once the short name is typed the save goes through, updating the second stored item and
        // keeping its price.
        type(activity, R.id.et_goods_short_name, "鞋");
        click(activity.findViewById(R.id.tv_title_more1));
        waitFor(activity::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.list("goods").getJSONObject(1);
        assertEquals("鞋", stored.getString("short_name"));
        assertEquals("129", stored.getString("price"));
        assertTrue(server.calls.contains("vhome/commodity/Commodity/update"));
    }
}
