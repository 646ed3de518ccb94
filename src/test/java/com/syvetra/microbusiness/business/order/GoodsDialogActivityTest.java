/*
 * Tests the goods picker GoodsDialogActivity against the seeded goods list. open starts it with
 * the same from extra OrdersChooseGoodsActivity sends, keeps the controller for later lifecycle
 * replays, and waits for the progress view to hide as the sign the first load finished. The tests
 * check which goods are offered, what a tap returns, the empty notice with its link, and how a
 * failed reload leaves the grid.
 */
package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.server.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GoodsDialogActivityTest extends AppTest {

    /**
     * Kept from open so a test can replay leaving and returning to the same activity instance.
     */
    private ActivityController<GoodsDialogActivity> controller;

    private GoodsDialogActivity open() {
        loggedIn();
        // as OrdersChooseGoodsActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDialogActivity.class).putExtra("from", "OrdersChooseGoodsActivity");
        controller = Robolectric.buildActivity(GoodsDialogActivity.class, intent).setup();
        GoodsDialogActivity activity = controller.get();
        // The progress view hides once the list request settles; checking the grid earlier would
        // see it before it is filled.
        waitFor(() -> activity.findViewById(R.id.circle_progress_view).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void aTappedGoodsItemWithAShortNameIsReturned() {
        GoodsDialogActivity activity = open();
        GridView grid = activity.findViewById(R.id.gv_goods_list);
        // the seeded 帆布鞋 has no short name and is left out
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_goods_list_nodata).getVisibility());
        // A tap finishes the screen with result code 100 and the goods under checkedGoods,
        // carrying its short name, price and weight.
        grid.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        Goods goods = (Goods) shadowOf(activity).getResultIntent().getSerializableExtra("checkedGoods");
        assertEquals("T恤", goods.getShortName());
        assertEquals("59", goods.getPrice());
        assertEquals("0.3", goods.getWeight());
    }

    @Test
    public void withoutShortNamesItSaysSoAndLinksToTheGoodsManager() {
        // Blanking the short name leaves no goods the picker offers, so the empty notice shows.
        server.list("goods").getJSONObject(0).put("short_name", "");
        GoodsDialogActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_goods_list_nodata).getVisibility());

        TextView notice = activity.findViewById(R.id.tv_goods_dialog_notice);
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsManagerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFailedReloadLeavesNoStaleGoodsToTap() {
        GoodsDialogActivity activity = open();
        // From here every list request fails with code 1.
        server.on("vhome/commodity/Commodity/getList", request -> {
            throw new StandInServer.Fail(1, "加载失败");
        });
        // back from editing the goods
        controller.pause().stop().restart().start().resume();
        waitFor(() -> activity.findViewById(R.id.tv_goods_list_nodata).getVisibility() == View.VISIBLE);
        // The grid is emptied rather than keeping the first load's goods, so nothing from before
        // can be tapped.
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_goods_list)).getCount());
    }
}
