/*
 * Robolectric tests for the order details screen, opened with an order code in the "id" extra. The
 * open helper waits until the order_id text ends with that code, so each test starts after the
 * order has loaded. Helpers find the live stored order, mark D1001 as printed, and pick an item
 * from the popup behind setting_view. The tests cover how printed and unprinted orders are shown
 * and where their buttons lead, edit mode fed by the results of sub-screens and then committed or
 * cancelled, delete after confirmation, and saving the waybill preview as a PNG file.
 */
package com.syvetra.microbusiness.business.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsListActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.query.FindWaybillResultActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.entry.GroupListEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class OrderDetailsActivityTest extends AppTest {

    /**
     * Returns the live JSONObject from the server list, so a change made here is what the screen
     * later loads. Returns null once the order has been deleted.
     */
    private JSONObject stored(String code) {
        for (Object item : server.list("orders")) {
            if (code.equals(((JSONObject) item).getString("order_code"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** D1001, printed on the waybill whose tracking is seeded. */
    private void printD1001() {
        stored("D1001").put("waybill_no", "770000000001");
        stored("D1001").put("is_print", "已打印");
    }

    private OrderDetailsActivity open(String code) {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", code);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.order_id).endsWith(code));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call clicks setting_view again, which opens a new popup, and looks the item up in the
     * application's most recent popup window.
     */
    private static View menu(OrderDetailsActivity activity, int id) {
        click(activity.findViewById(R.id.setting_view));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void showsThePrintedOrderWithTrackingAndCopiesItsWaybill() {
        printD1001();
        OrderDetailsActivity activity = open("D1001");
        assertEquals("已打印", text(activity, R.id.order_status));
        // For a printed order, send_number shows the company name followed by the waybill number,
        // and wuliu shows the latest tracking line.
        assertEquals("申通快递 770000000001", text(activity, R.id.send_number));
        assertEquals("【上海市】快件已签收，签收人：王芳", text(activity, R.id.wuliu));
        assertEquals("李明", text(activity, R.id.sender_name));
        assertEquals("王芳", text(activity, R.id.rec_name));
        assertEquals("上海市上海市浦东新区世纪大道100号", text(activity, R.id.rec_address));
        assertEquals("T恤", text(activity, R.id.order_name));
        assertEquals("0.5", text(activity, R.id.create_weight));
        assertEquals("轻放", text(activity, R.id.create_mark));
        assertEquals("重新打印", text(activity, R.id.print));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watch).getVisibility());

        // A long press copies only the waybill number, without the company name shown beside it.
        activity.findViewById(R.id.send_number).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("770000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.findViewById(R.id.order_status_layout));
        Intent tracking = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindWaybillResultActivity.class.getName(), tracking.getComponent().getClassName());
        // The tracking screen receives the company as an ExpressCompany whose brand is "sto", and
        // the bare number in "delivery_number".
        assertEquals("sto", ((ExpressCompany) tracking.getSerializableExtra("company")).getBrand());
        assertEquals("770000000001", tracking.getStringExtra("delivery_number"));
    }

    @Test
    public void unprintedOrderHasNoTrackingAndPrintsWithOrWithoutANewNumber() {
        OrderDetailsActivity activity = open("D1001");
        assertEquals("未打印", text(activity, R.id.order_status));
        assertEquals("打印订单", text(activity, R.id.print));
        // An unprinted order hides the tracking row and the waybill preview button.
        assertEquals(View.GONE, activity.findViewById(R.id.order_status_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.watch).getVisibility());

        click(activity.findViewById(R.id.print));
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPreparePrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("O20240501001", ((List<Order>) print.getSerializableExtra("orders")).get(0).getOrder_no());
        // The print button passes the order list without a "newOrders" extra. The title action at
        // tv_title_more1 starts the same kind of screen with "newOrders" set to "OK".
        assertEquals(null, print.getStringExtra("newOrders"));

        click(activity.findViewById(R.id.tv_title_more1));
        assertEquals("OK", shadowOf(activity).getNextStartedActivity().getStringExtra("newOrders"));

        click(activity.findViewById(R.id.iv_title_back1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editCommitSendsTheEditedReceiverGoodsWeightNoteAndTeam() {
        // Adds a member with mobile 13800001111 and order_auth "1" to the first stored group
        // before the order is opened.
        server.list("groups").getJSONObject(0).getJSONArray("members").add(JSONObject.parseObject("{\"mobile\":\"13800001111\",\"order_auth\":\"1\"}"));
        OrderDetailsActivity activity = open("D1002");
        click(menu(activity, R.id.edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_title).getVisibility());

        click(activity.findViewById(R.id.shipping_edit));
        // getNextStartedActivityForResult gives back the intent the screen started. receiveResult
        // then delivers an answer to it as if the sub-screen had returned.
        Intent address = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpdateShippingAddressActivity.class.getName(), address.getComponent().getClassName());
        Order edited = (Order) address.getSerializableExtra("order");
        edited.setName("陈晓");
        edited.setReceiptCity("苏州市");
        edited.setReceiptCountry("姑苏区");
        shadowOf(activity).receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("order", edited));
        assertEquals("陈晓", text(activity, R.id.rec_name));

        // The goods row is the first child of order_layout, and its own order_edit button opens
        // the goods list.
        click(((ViewGroup) activity.findViewById(R.id.order_layout)).getChildAt(0).findViewById(R.id.order_edit));
        Intent goods = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        Goods shoes = new Goods();
        shoes.setName("帆布鞋");
        shoes.setShortName("鞋");
        shoes.setPrice("129");
        shoes.setWeight("0.8");
        // The goods result is delivered with code 100 rather than RESULT_OK, and the screen still
        // takes it. The weight field follows the chosen goods' weight of 0.8.
        shadowOf(activity).receiveResult(goods, 100, new Intent().putExtra("choosedGoods", shoes));
        assertEquals("0.8", text(activity, R.id.create_weight));

        click(activity.findViewById(R.id.mark_edit));
        ((EditText) activity.findViewById(R.id.create_mark)).setText("周末送");

        click(activity.findViewById(R.id.edit_group));
        Intent team = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The team picker is started with gid "0".
        assertEquals("0", team.getStringExtra("gid"));
        GroupListEntry group = new GroupListEntry();
        group.setGid("501");
        group.setGroupName("小团的团队");
        group.setAdminName("小团");
        shadowOf(activity).receiveResult(team, Activity.RESULT_OK, new Intent().putExtra("group", group));
        // The hint is built from the chosen group's name followed by its admin name.
        assertEquals("订单提交后将同步给小团的团队的小团", text(activity, R.id.edit_group_tv));

        click(activity.findViewById(R.id.commit_edit));
        // Waiting until the stored gid reads "501" makes sure the update has reached the server
        // before the fields are read.
        waitFor(() -> "501".equals(stored("D1002").getString("gid")));
        JSONObject saved = stored("D1002");
        // Edited and unedited values travel together: name, city and district come from the
        // address result; mobile, province and street stay as D1002 had them; the note was typed;
        // the weight comes from the goods; the group name comes from the picked team.
        assertArrayEquals(new String[]{"陈晓", "13600004444", "江苏省", "苏州市", "姑苏区", "中山路8号", "周末送", "0.8", "小团的团队"},
                new String[]{saved.getString("receiver_name"), saved.getString("receiver_mobile"), saved.getString("receiver_province"),
                        saved.getString("receiver_city"), saved.getString("receiver_district"), saved.getString("receiver_address"),
                        saved.getString("note"), saved.getString("weight"), saved.getString("group_name")});
        JSONObject item = saved.getJSONArray("item").getJSONObject(0);
        // The single item takes the chosen goods' name, short name, price and weight, with a count
        // of "1".
        assertEquals(Arrays.asList("帆布鞋", "鞋", "129", "0.8", "1"), Arrays.asList(item.getString("item_name"),
                item.getString("item_short_name"), item.getString("item_price"), item.getString("item_weight"), item.getString("item_num")));
        // After the commit the screen leaves edit mode (title_layout is visible again) and shows
        // the saved values, with the goods' short name as the order name.
        waitFor(() -> "陈晓".equals(text(activity, R.id.rec_name)) && activity.findViewById(R.id.title_layout).getVisibility() == View.VISIBLE);
        assertEquals("鞋", text(activity, R.id.order_name));
    }

    @Test
    public void cancelledEditKeepsTheServerCopy() {
        OrderDetailsActivity activity = open("D1001");
        click(menu(activity, R.id.edit));
        click(activity.findViewById(R.id.mark_edit));
        ((EditText) activity.findViewById(R.id.create_mark)).setText("改了");
        // Cancel throws away the typed note and restores the server value "轻放" without calling the
        // update endpoint.
        click(activity.findViewById(R.id.cancel_edit));

        waitFor(() -> "轻放".equals(text(activity, R.id.create_mark)));
        assertEquals(View.GONE, activity.findViewById(R.id.edit_title).getVisibility());
        assertFalse(server.calls.contains("vhome/order/Order/update"));
    }

    @Test
    public void deleteAfterConfirmRemovesTheOrderAndReturnsItsCode() {
        OrderDetailsActivity activity = open("D1002");
        click(menu(activity, R.id.delete));
        // The delete only happens after the confirm dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));

        waitFor(activity::isFinishing);
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        // The finished activity returns RESULT_OK with the deleted code in "id", and the order is
        // gone from the server list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("D1002", shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertEquals(null, stored("D1002"));
    }

    @Test
    public void printedOrdersWaybillIsPreviewedAndSavedByLongPress() throws Exception {
        printD1001();
        OrderDetailsActivity activity = open("D1001");
        // For a printed order, the edit entry of the menu turns into printing with a new number.
        assertEquals("新单号打印", ((TextView) menu(activity, R.id.edit)).getText().toString());
        click(activity.findViewById(R.id.watch));
        // The preview popup is ready once its content is a ViewGroup with exactly one child. That
        // child is what the long press targets.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof ViewGroup
                && ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildCount() == 1);
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) preview.getContentView()).getChildAt(0).performLongClick();

        waitFor(() -> "保存成功!已保存至microbusiness/image目录下".equals(ShadowToast.getTextOfLatestToast()));
        // The save folder under AppConfig.ROOT_DIR must hold exactly one file afterwards.
        File[] saved = new File(AppConfig.ROOT_DIR + "/microbusiness/image/").listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // Bytes 1 to 3 of any PNG file spell "PNG", as part of the format's fixed signature, so
        // this checks the saved format.
        assertEquals("PNG", new String(png, 1, 3));
    }
}
