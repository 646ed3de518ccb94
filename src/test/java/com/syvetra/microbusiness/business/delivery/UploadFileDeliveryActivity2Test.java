/*
 * Robolectric tests cover UploadFileDeliveryActivity2, which creates one order for each receiver
 * row of a spreadsheet. A file arrives either as an ACTION_VIEW intent at start or through the
 * upload button's chooser. Either way the screen opens CheckFileDeliveryActivity with the file's
 * path. checked then returns PARAMS as that screen's result and waits until both data rows are
 * listed. Tests cover choosing sender and team, submitting to print, the confirmations on reimport
 * and leaving, and a partial failure.
 */
package com.syvetra.microbusiness.business.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.OrdersChooseGoodsActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.entry.GroupListEntry2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class UploadFileDeliveryActivity2Test extends AppTest {

    /**
     * PATH is the file handed in and expected back in the check intent. PARAMS below has a header
     * row and two receivers: the first has an empty goods cell and the second names 袜子.
     */
    private static final String PATH = "/sdcard/Download/收件人.xlsx";
    /** What CheckFileDeliveryActivity hands back for the file. */
    private static final String PARAMS = "{\"file\":\"收件人.xlsx\",\"list\":[[\"姓名\",\"电话\",\"收货地址\",\"商品\"],"
            + "[\"李雷\",\"13912340000\",\"浙江省杭州市西湖区文三路8号\",\"\"],[\"韩梅梅\",\"13912340001\",\"江苏省南京市鼓楼区中山路1号\",\"袜子\"]]}";

    private UploadFileDeliveryActivity2 open(Intent intent) {
        loggedIn();
        // A sort value on the first goods entry is set before building, so the default-goods
        // answer reflects it.
        server.list("goods").getJSONObject(0).put("sort", "1");
        UploadFileDeliveryActivity2 activity = Robolectric.buildActivity(UploadFileDeliveryActivity2.class, intent).setup().get();
        answered(server, "vhome/address/Address/getDefault", "vhome/commodity/Commodity/getDefault");
        return activity;
    }

    /** CheckFileDeliveryActivity opened for the file and confirmed. */
    private static void checked(UploadFileDeliveryActivity2 activity, String params) {
        Intent check = started(activity, CheckFileDeliveryActivity.class);
        assertEquals(PATH, check.getStringExtra("path"));
        shadowOf(activity).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("params", params));
        // Waits for two rows because the header row in PARAMS is not listed.
        waitFor(() -> rows(activity).getAdapter().getItemCount() == 2);
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_receiver_info);
    }

    @Test
    public void anOpenedSpreadsheetIsOrderedFromForTheChosenSenderAndTeam() {
        // Joining a team first makes the team picker available for the edit_group step.
        joinTeam(server);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new java.io.File(PATH)));
        UploadFileDeliveryActivity2 activity = open(view);
        checked(activity, PARAMS);
        // Confirming the check sends the rows to excelUpload.
        assertTrue(server.calls.contains("vhome/order/Order/excelUpload"));
        // Before goods are chosen the goods field shows the placeholder 商品类型, and tapping it opens
        // OrdersChooseGoodsActivity.
        assertEquals("商品类型", text(activity, R.id.tv_receiver_info_article));
        click(activity.findViewById(R.id.tv_receiver_info_article));
        started(activity, OrdersChooseGoodsActivity.class);

        click(activity.findViewById(R.id.rl_choose_show_sender_info));
        Intent senders = started(activity, SenderAddressListActivity.class);
        shadowOf(activity).receiveResult(senders, 100, sender());
        assertEquals("李四  13700003333", text(activity, R.id.tv_sender_name_phone_choosed));

        click(activity.findViewById(R.id.edit_group));
        Intent select = started(activity, SelectGroupActivity.class);
        // The team picker for this screen is opened with a courier extra.
        assertTrue(select.hasExtra("courier"));
        // A GroupListEntry2.GroupBean with gid 501 and admin name 小团; the name is what
        // edit_group_tv shows.
        GroupListEntry2.GroupBean group = new GroupListEntry2.GroupBean();
        group.setGid("501");
        group.setAdminName("小团");
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("group", group));
        assertEquals("小团", text(activity, R.id.edit_group_tv));

        click(activity.findViewById(R.id.tv_title_more_1));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent print = started(activity, OrderPreparePrintActivity.class);
        @SuppressWarnings("unchecked")
        List<Order> orders = (List<Order>) print.getSerializableExtra("orders");
        // One order per data row. Index 4 is the second receiver and index 3 the first, so three
        // orders were stored beforehand.
        assertEquals(2, orders.size());
        JSONObject stored = server.list("orders").getJSONObject(4);
        assertEquals("韩梅梅", stored.getString("receiver_name"));
        assertEquals("李四", stored.getString("sender_name"));
        assertEquals("袜子", stored.getJSONArray("item").getJSONObject(0).getString("item_name"));
        assertEquals("501", stored.getString("gid"));
        // The first row had an empty goods cell, so its order carries the default goods short name
        // T恤.
        assertEquals("T恤", server.list("orders").getJSONObject(3).getJSONArray("item").getJSONObject(0).getString("item_short_name"));
    }

    @Test
    public void reimportingAndLeavingAreConfirmed() {
        // Opened without a file, so the spreadsheet must come through the upload button's chooser.
        UploadFileDeliveryActivity2 activity = open(new Intent(RuntimeEnvironment.getApplication(), UploadFileDeliveryActivity2.class));
        click(activity.findViewById(R.id.upload_file));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser result only needs a data URI; the screen then opens the check with that
        // path.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(PATH))));
        checked(activity, PARAMS);

        // With rows loaded, leaving asks first, and the negative button keeps the screen open.
        click(activity.findViewById(R.id.click_target));
        assertEquals("退出下单页会丢失已输入数据", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        assertFalse(activity.isFinishing());

        // With rows present, upload asks for confirmation. Confirming clears the list and opens
        // the chooser again. With no rows left, leaving finishes without asking.
        click(activity.findViewById(R.id.upload_file));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertEquals(0, rows(activity).getAdapter().getItemCount());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity.findViewById(R.id.click_target));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPartialFailureKeepsOnlyTheFailedRows() {
        UploadFileDeliveryActivity2 activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new java.io.File(PATH))));
        // Replacing the second phone with 12345 makes only that row fail. The toast reports 1
        // success and 1 failure, only the failed row stays listed, one order is added for four in
        // total, and no print screen opens.
        checked(activity, PARAMS.replace("13912340001", "12345"));
        click(activity.findViewById(R.id.tv_title_more_1));
        waitFor(() -> "提交成功:1，失败:1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertEquals(4, server.list("orders").size());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
