/*
 * Tests the goods picker that is opened with earlier picks in the shops extra. open logs in,
 * starts the activity and waits for the goods list call and the expected row count; cell lays the
 * list out so a row's child views exist and can be tapped. The tests cover returning checked goods
 * with counts, the rule that at least one item is checked, and the link to the goods manager when
 * the user has no goods.
 */
package com.syvetra.microbusiness.business.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsActivityTest extends AppTest {

    private ChooseGoodsActivity open(ArrayList<Goods> shops, int rows) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGoodsActivity.class).putExtra("shops", shops);
        ChooseGoodsActivity activity = Robolectric.buildActivity(ChooseGoodsActivity.class, intent).setup().get();
        // The test waits for both the goods list call and the expected row count before any row is
        // touched.
        waitFor(() -> server.calls.contains("vhome/commodity/Commodity/getList")
                && ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() == rows);
        return activity;
    }

    private static View cell(ChooseGoodsActivity activity, int position, int id) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Measuring and laying out at 720 x 2000 attaches the rows as children; position is a
        // child index, which matches the adapter position only while every row fits.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv.getChildAt(position).findViewById(id);
    }

    @Test
    public void checkedGoodsComeBackWithTheirCounts() {
        JSONObject socks = new JSONObject();
        socks.put("id", "3");
        // uid is the logged-in mobile, so the server lists this second item for the user next to
        // the seeded one.
        socks.put("uid", "13800001111");
        socks.put("name", "棉袜");
        socks.put("short_name", "袜子");
        server.list("goods").add(socks);
        Goods earlier = new Goods();
        earlier.setShortName("T恤");
        earlier.setNum(3);
        ArrayList<Goods> shops = new ArrayList<>();
        shops.add(earlier);
        ChooseGoodsActivity activity = open(shops, 2);
        // The earlier pick, with only a short name and num 3, shows its count on the first row.
        assertEquals("3", ((TextView) cell(activity, 0, R.id.tv_goods_num)).getText().toString());

        // Tapping the short name checks the second row; one plus tap then leaves it at 2, as
        // asserted below.
        click(cell(activity, 1, R.id.tv_goods_short_name));
        click(cell(activity, 1, R.id.tv_goods_plus));
        click(activity.findViewById(R.id.ok));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<Goods> chosen = (List<Goods>) shadowOf(activity).getResultIntent().getSerializableExtra("choosedGoods");
        // Results keep list order: the earlier T恤 with 3, then 袜子 with 2.
        assertEquals(2, chosen.size());
        assertEquals("T恤", chosen.get(0).getShortName());
        assertEquals(3, chosen.get(0).getNum());
        assertEquals("袜子", chosen.get(1).getShortName());
        assertEquals(2, chosen.get(1).getNum());
    }

    @Test
    public void okNeedsAtLeastOneCheckedItem() {
        Goods earlier = new Goods();
        earlier.setShortName("T恤");
        ArrayList<Goods> shops = new ArrayList<>();
        shops.add(earlier);
        ChooseGoodsActivity activity = open(shops, 1);
        // reset clears the earlier selection, so ok finds nothing checked and shows a toast
        // instead of finishing.
        click(activity.findViewById(R.id.reset));
        click(activity.findViewById(R.id.ok));
        assertEquals("请至少选择一项商品", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutGoodsItLinksToTheGoodsManager() {
        server.list("goods").clear();
        // With an empty server list and no earlier picks the list has zero rows.
        ChooseGoodsActivity activity = open(null, 0);
        TextView empty = activity.findViewById(R.id.tv_goods_list_nodata);
        // The empty tip holds a ClickableSpan; the next line runs its onClick directly, as a tap
        // on the link would.
        assertTrue(empty.isShown());
        ((Spanned) empty.getText()).getSpans(0, empty.length(), ClickableSpan.class)[0].onClick(empty);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsManagerActivity.class.getName(), started.getComponent().getClassName());
    }
}
