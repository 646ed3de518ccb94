/*
 * Drives CreateOrderActivity under Robolectric against the test's server. Each test opens the
 * screen through open, pastes receiver text into the input, and answers the activities the screen
 * starts through shadowOf(activity).receiveResult. It then checks the rows, the submit action's
 * clickable state, toasts, started intents and the order records the server stores. The add and
 * edit helpers keep the order of steps the screen needs. Pasted rows appear only after the screen
 * has handled the paste. Rows must be laid out before one can be tapped. An edit answer must carry
 * the tapped row's own position back.
 */
package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.clip.ClipActivity;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.entry.GroupListEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderActivityTest extends AppTest {

    /**
     * Two receivers on two lines, each written as name, mobile and address separated by spaces.
     * Every test that pastes this expects exactly two rows, one per line.
     */
    static final String TWO_RECEIVERS = "李雷 13912340000 浙江省杭州市西湖区文三路8号\n韩梅梅 13912340001 江苏省南京市鼓楼区中山路1号";

    /** With the seeded T恤 as the default goods; the seeded 张三 is the default sender. */
    private CreateOrderActivity open(boolean defaultGoods) {
        loggedIn();
        // Sort "1" makes the first seeded goods entry the default and "2" leaves no default. This
        // decides whether the article label names a goods item or goods must be picked per
        // receiver. It is set on the server before the activity is built, because the screen asks
        // for the default goods while starting.
        server.list("goods").getJSONObject(0).put("sort", defaultGoods ? "1" : "2");
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        // Waits on the three requests the screen makes at startup (joined groups, default sender
        // address, default goods), so each test begins from a settled screen rather than racing
        // those answers.
        answered(server, "vhome/group/joinGroupList", "vhome/address/Address/getDefault", "vhome/commodity/Commodity/getDefault");
        return activity;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_receiver_info);
    }

    private static void add(CreateOrderActivity activity, String text) {
        // The count before the paste lets the wait below tell when the screen has added rows. Text
        // that yields no new row would leave that wait unmet.
        int before = rows(activity).getAdapter().getItemCount();
        type(activity, R.id.et_order_receiver_input, text);
        click(activity.findViewById(R.id.tv_add_receiver_address));
        waitFor(() -> rows(activity).getAdapter().getItemCount() > before);
    }

    /** Taps the receiver row and answers as UpdateOrderActivity does. */
    private static void edit(CreateOrderActivity activity, int row, Intent answer) {
        // A RecyclerView has no child views until it is laid out, so getChildAt(row) needs this
        // first.
        layout(rows(activity));
        click(rows(activity).getChildAt(row));
        Intent started = started(activity, UpdateOrderActivity.class);
        // The screen passes the tapped row's index as position, and the answer echoes it back with
        // result code 100, so the result applies to that same row.
        assertEquals(row, started.getIntExtra("position", -1));
        shadowOf(activity).receiveResult(started, 100, answer.putExtra("position", row));
    }

    @Test
    public void pastedReceiversAreOrderedForTheChosenTeamAndPrinted() {
        // Joining a team first gives the group picker a group to return. Its id is the gid the
        // stored order must carry, checked as 501 below.
        GroupListEntry group = joinTeam(server);
        CreateOrderActivity activity = open(true);
        TextView article = activity.findViewById(R.id.tv_receiver_info_article);
        assertEquals("默认商品：T恤", article.getText().toString());
        add(activity, TWO_RECEIVERS);
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        // A paste that produced rows also empties the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_order_receiver_input)).getText().toString());

        click(activity.findViewById(R.id.edit_group));
        Intent select = started(activity, SelectGroupActivity.class);
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("group", group));
        assertEquals("订单提交后将同步给小团的团队的小团", text(activity, R.id.edit_group_tv));

        // The title's more action submits. The screen then starts the print preparation screen
        // with the created orders, so the wait is for a started activity rather than for the
        // server.
        click(activity.findViewById(R.id.tv_title_more));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent print = started(activity, OrderPreparePrintActivity.class);
        assertEquals("CreateOrderActivity", print.getStringExtra("from"));
        @SuppressWarnings("unchecked")
        List<Order> orders = (List<Order>) print.getSerializableExtra("orders");
        assertEquals("韩梅梅", orders.get(1).getName());
        // Three orders are seeded (the partial-failure test sees 4 after one success), so the two
        // new ones land at indices 3 and 4. Index 4 is the second receiver's order. Its stored
        // fields show the picked sender, the district parsed from the pasted address, the chosen
        // group and the default goods' full and short names.
        JSONObject stored = server.list("orders").getJSONObject(4);
        assertEquals(orders.get(1).getOrder_no(), stored.getString("order_no"));
        assertEquals("张三", stored.getString("sender_name"));
        assertEquals("鼓楼区", stored.getString("receiver_district"));
        assertEquals("501", stored.getString("gid"));
        assertEquals("纯棉T恤", stored.getJSONArray("item").getJSONObject(0).getString("item_name"));
        assertEquals("T恤", stored.getJSONArray("item").getJSONObject(0).getString("item_short_name"));
    }

    @Test
    public void aPartialFailureKeepsOnlyTheFailedReceiversAndLeavingAsks() {
        CreateOrderActivity activity = open(true);
        add(activity, TWO_RECEIVERS);
        // A receiver with a five-digit mobile, so the server accepts the first order and rejects
        // this one.
        ReceiverAddress wrong = UpdateOrderActivityTest.receiver("韩梅梅", "12345");
        wrong.setPackage_name("T恤");
        edit(activity, 1, new Intent().putExtra("receiver", wrong));

        click(activity.findViewById(R.id.tv_title_more));
        // After the mixed outcome only the failed row stays on the screen. The server holds one
        // new order (three seeded plus one), and no print screen is started.
        waitFor(() -> "提交成功:1，失败:1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertEquals(4, server.list("orders").size());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Leaving with rows still on screen asks first, and only the dialog's positive button
        // finishes the activity.
        click(activity.findViewById(R.id.iv_title_back));
        assertFalse(activity.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWaitsForASenderAndCompleteReceivers() {
        // With no addresses there is no default sender, so submit stays disabled until one is
        // picked.
        server.list("addresses").clear();
        CreateOrderActivity activity = open(true);
        TextView submit = activity.findViewById(R.id.tv_title_more);
        // An address with no province or city still becomes a row, and such a row keeps submit
        // disabled even after a sender is chosen.
        add(activity, "李雷 13912340000 西湖文三路8号大院子里面");
        assertFalse(submit.isClickable());

        click(activity.findViewById(R.id.rl_choose_show_sender_info));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, 100, sender());
        assertFalse(submit.isClickable());

        ReceiverAddress complete = UpdateOrderActivityTest.receiver("李雷", "13912340000");
        complete.setPackage_name("T恤");
        // Replacing the row with a complete receiver that has goods is the step that enables
        // submit.
        edit(activity, 0, new Intent().putExtra("receiver", complete));
        assertTrue(submit.isClickable());
        // The same answer with delete set to "OK" removes the row instead of replacing it.
        edit(activity, 0, new Intent().putExtra("receiver", complete).putExtra("delete", "OK"));
        assertEquals(0, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void goodsPickedForEveryReceiverEnableSubmit() {
        // No default goods, so every receiver needs goods of its own before submit is enabled.
        CreateOrderActivity activity = open(false);
        add(activity, TWO_RECEIVERS);
        TextView submit = activity.findViewById(R.id.tv_title_more);
        click(activity.findViewById(R.id.rl_choose_show_sender_info));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 100, sender());
        // A sender alone does not enable submit while the receivers lack goods.
        assertFalse(submit.isClickable());

        click(activity.findViewById(R.id.tv_receiver_info_article));
        Intent choose = started(activity, OrdersChooseGoodsActivity.class);
        // a copy, as the picker's answer arrives parcelled
        @SuppressWarnings("unchecked")
        ArrayList<ReceiverAddress> receivers = new ArrayList<>((List<ReceiverAddress>) choose.getSerializableExtra("receivers"));
        for (ReceiverAddress receiver : receivers) {
            receiver.setPackage_name("T恤");
        }
        // The picker answers under receiverResult with every receiver now carrying goods.
        shadowOf(activity).receiveResult(choose, 100, new Intent().putExtra("receiverResult", receivers));
        assertTrue(submit.isClickable());
    }

    @Test
    public void touchingTheInputScrollsDownOnceNotOnEveryLayout() {
        CreateOrderActivity activity = open(false);
        add(activity, TWO_RECEIVERS);
        ScrollView page = activity.findViewById(R.id.scrollview);
        // Touching the input arms a scroll to the bottom, which takes effect on the next layout
        // pass.
        activity.findViewById(R.id.et_order_receiver_input).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getScrollY() > 0);

        // After returning to the top, another layout must not scroll again, showing the touch
        // armed the scroll only once.
        page.scrollTo(0, 0);
        page.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getScrollY());
    }

    @Test
    public void textReadFromAPictureIsAddedToTheInput() throws Exception {
        CreateOrderActivity activity = open(false);
        click(activity.findViewById(R.id.iv_choose_img));
        // pickPhoto answers the photo pick, after which the screen hands the picture to
        // ClipActivity with need set to true.
        pickPhoto(activity);

        Intent clip = started(activity, ClipActivity.class);
        assertTrue(clip.getBooleanExtra("need", false));
        // ClipActivity's address extra is the text read from the picture, and it is written into
        // the paste input unchanged.
        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("address", "李雷 13912340000"));
        assertEquals("李雷 13912340000", ((EditText) activity.findViewById(R.id.et_order_receiver_input)).getText().toString());
    }
}
