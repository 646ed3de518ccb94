package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.clip.ClipActivity;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.entry.GroupListEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.List;

public class CreateOrderActivityTest extends AppTest {

    static final String TWO_RECEIVERS = "李雷 13912340000 浙江省杭州市西湖区文三路8号\n韩梅梅 13912340001 江苏省南京市鼓楼区中山路1号";

    /** With the seeded T恤 as the default goods; the seeded 张三 is the default sender. */
    private CreateOrderActivity open(boolean defaultGoods) {
        loggedIn();
        server.list("goods").getJSONObject(0).put("sort", defaultGoods ? "1" : "2");
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        waitFor(() -> server.calls.contains("vhome/group/joinGroupList") && server.calls.contains("vhome/commodity/Commodity/getDefault"));
        return activity;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_receiver_info);
    }

    private static void add(CreateOrderActivity activity, String text) {
        int before = rows(activity).getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.et_order_receiver_input)).setText(text);
        click(activity.findViewById(R.id.tv_add_receiver_address));
        waitFor(() -> rows(activity).getAdapter().getItemCount() > before);
    }

    /** Taps the receiver row and answers as UpdateOrderActivity does. */
    private static void edit(CreateOrderActivity activity, int row, Intent answer) {
        ChoosedImageListActivityTest.layout(rows(activity));
        click(rows(activity).getChildAt(row));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row, started.getIntExtra("position", -1));
        shadowOf(activity).receiveResult(started, 100, answer.putExtra("position", row));
    }

    @Test
    public void pastedReceiversAreOrderedForTheChosenTeamAndPrinted() {
        server.list("groups").getJSONObject(0).getJSONArray("members").add(JSONObject.parseObject("{\"mobile\":\"13800001111\",\"order_auth\":\"1\"}"));
        CreateOrderActivity activity = open(true);
        TextView article = activity.findViewById(R.id.tv_receiver_info_article);
        assertEquals("默认商品：T恤", article.getText().toString());
        add(activity, TWO_RECEIVERS);
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_order_receiver_input)).getText().toString());

        click(activity.findViewById(R.id.edit_group));
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectGroupActivity.class.getName(), select.getComponent().getClassName());
        GroupListEntry group = new GroupListEntry();
        group.setGid("501");
        group.setGroupName("小团的团队");
        group.setAdminName("小团");
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("group", group));
        assertEquals("订单提交后将同步给小团的团队的小团", ((TextView) activity.findViewById(R.id.edit_group_tv)).getText().toString());

        click(activity.findViewById(R.id.tv_title_more));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPreparePrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("CreateOrderActivity", print.getStringExtra("from"));
        @SuppressWarnings("unchecked")
        List<Order> orders = (List<Order>) print.getSerializableExtra("orders");
        assertEquals("韩梅梅", orders.get(1).getName());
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
        ReceiverAddress wrong = UpdateOrderActivityTest.receiver("韩梅梅", "12345");
        wrong.setPackage_name("T恤");
        edit(activity, 1, new Intent().putExtra("receiver", wrong));

        click(activity.findViewById(R.id.tv_title_more));
        waitFor(() -> "提交成功:1，失败:1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertEquals(4, server.list("orders").size());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        click(activity.findViewById(R.id.iv_title_back));
        assertFalse(activity.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWaitsForASenderAndCompleteReceivers() {
        server.list("addresses").clear();
        CreateOrderActivity activity = open(true);
        TextView submit = activity.findViewById(R.id.tv_title_more);
        add(activity, "李雷 13912340000 西湖文三路8号大院子里面");
        assertFalse(submit.isClickable());

        click(activity.findViewById(R.id.rl_choose_show_sender_info));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SenderAddress sender = new SenderAddress();
        sender.setShipper("李四");
        sender.setShipper_mobile("13700003333");
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("senderAddress", sender));
        assertFalse(submit.isClickable());

        ReceiverAddress complete = UpdateOrderActivityTest.receiver("李雷", "13912340000");
        complete.setPackage_name("T恤");
        edit(activity, 0, new Intent().putExtra("receiver", complete));
        assertTrue(submit.isClickable());
        edit(activity, 0, new Intent().putExtra("receiver", complete).putExtra("delete", "OK"));
        assertEquals(0, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void textReadFromAPictureIsAddedToTheInput() throws Exception {
        CreateOrderActivity activity = open(false);
        click(activity.findViewById(R.id.iv_choose_img));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new FileInputStream(ChoosedImageListActivityTest.photo("picked.png")));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        assertTrue(clip.getBooleanExtra("need", false));
        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("address", "李雷 13912340000"));
        assertEquals("李雷 13912340000", ((EditText) activity.findViewById(R.id.et_order_receiver_input)).getText().toString());
    }
}
