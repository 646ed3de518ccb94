/*
 * Robolectric tests cover OneDeliveryActivity, the single-order form, from filling sender,
 * receiver and goods through submitting and printing. open logs in, builds the activity and hands
 * answered the three requests made on start: joined groups, default address and default goods.
 * Fields are therefore pre-filled before a test acts. The main test follows the created order into
 * OrderPreparePrintActivity and a paired printer. The others check when the submit action becomes
 * clickable and how clipboard and photo text reach the receiver input.
 */
package com.syvetra.microbusiness.business.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.micro.kdn.bleprinter.BlePrinterManager;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.ChoosedImageListActivity;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.entry.GroupListEntry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OneDeliveryActivityTest extends AppTest {

    private OneDeliveryActivity open() {
        loggedIn();
        OneDeliveryActivity activity = Robolectric.buildActivity(OneDeliveryActivity.class).setup().get();
        answered(server, "vhome/group/joinGroupList", "vhome/address/Address/getDefault", "vhome/commodity/Commodity/getDefault");
        return activity;
    }

    /**
     * Sets only the short name and quantity, which is all the goods rows show, in the form name x
     * count.
     */
    private static Goods goods(String shortName, int num) {
        Goods goods = new Goods();
        goods.setShortName(shortName);
        goods.setNum(num);
        return goods;
    }

    @Test
    public void aPastedReceiverIsOrderedForTheTeamAndPrinted() {
        server.list("goods").getJSONObject(0).put("sort", "1");
        // Clones the first source group and adds a copy for province 广东 with brand sto; the
        // printed label later depends on this entry.
        JSONObject guangdong = (JSONObject) server.list("sourceGroups").getJSONObject(0).clone();
        guangdong.put("province", "广东");
        guangdong.put("brand", "sto");
        server.list("sourceGroups").add(guangdong);
        // joinTeam's group is the one handed back from SelectGroupActivity below, which gives the
        // order its gid.
        GroupListEntry group = joinTeam(server);
        OneDeliveryActivity activity = open();
        // The defaults from open show the sender as name and phone separated by two spaces, and
        // the goods as T恤 x1.
        assertEquals("张三  13900002222", text(activity, R.id.tv_sender_name_phone_choosed));
        assertEquals("T恤 x1", text(activity, R.id.goods_name));
        type(activity, R.id.address_in_edit, "李雷 13912340000 浙江省杭州市西湖区文三路8号");
        // Parsing the pasted line completes later, so the test waits until the receiver block is
        // visible before reading the split name, phone and address.
        click(activity.findViewById(R.id.address_analysis));
        waitFor(() -> activity.findViewById(R.id.shipper_show_root).getVisibility() == View.VISIBLE);
        assertEquals("李雷  13912340000", text(activity, R.id.tv_shipping_name_phone_choosed));
        assertEquals("浙江省杭州市西湖区文三路8号", text(activity, R.id.tv_shipping_address_choosed));
        type(activity, R.id.marks_et, "轻放");
        // The note counter shows the typed length over a limit of 50; 轻放 is two characters, so it
        // reads 2/50.
        assertEquals("2/50", text(activity, R.id.marks_num));
        type(activity, R.id.add_view, "1.5");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_group).getVisibility());
        click(activity.findViewById(R.id.edit_group));
        Intent select = started(activity, SelectGroupActivity.class);
        // RESULT_OK with the joined group under the key group sets the team whose gid 501 the
        // stored order must carry.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("group", group));

        // tv_title_more_1 is the submit action; the order completes later, so the test waits until
        // an activity start is queued.
        click(activity.findViewById(R.id.tv_title_more_1));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent print = started(activity, OrderPreparePrintActivity.class);
        @SuppressWarnings("unchecked")
        List<Order> orders = (List<Order>) print.getSerializableExtra("orders");
        // Index 3 is the order just created, which means three orders were already stored. Its
        // fields must match the typed receiver, note and weight, the team's gid and the full goods
        // name.
        JSONObject stored = server.list("orders").getJSONObject(3);
        assertEquals(stored.getString("order_no"), orders.get(0).getOrder_no());
        assertEquals("李雷", stored.getString("receiver_name"));
        assertEquals("轻放", stored.getString("note"));
        assertEquals("1.5", stored.getString("weight"));
        assertEquals("501", stored.getString("gid"));
        assertEquals("纯棉T恤", stored.getJSONArray("item").getJSONObject(0).getString("item_name"));
        // After submitting, the manual receiver section is visible with an empty name field.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shipping_root).getVisibility());
        assertEquals("", text(activity, R.id.shipping_name));

        // The team has no brand: the sender's province (广东省) is served by the source set for 广东.
        BlePrinterManager.getInstance().disconnectPrinter();
        // Disconnecting first means the print screen uses the printer paired here, whose printed
        // labels can be read back afterwards.
        pairedPrinter();
        // Building the print screen from the captured intent gives it the same orders extra that
        // was just checked.
        OrderPreparePrintActivity printing = Robolectric.buildActivity(OrderPreparePrintActivity.class, print).setup().get();
        click(printing.findViewById(R.id.print));
        waitFor(printing::isFinishing);
        String label = BlePrinterManager.getInstance().getConnection().getPrintedLabels().get(0);
        // The label must carry 申通快递, the company for brand sto from the 广东 source, and the
        // receiver line with name and phone.
        assertTrue(label.contains("申通快递") && label.contains("收 李雷 13912340000"));
    }

    @Test
    public void submitWaitsForSenderReceiverAndAtMostThreeGoods() {
        // Clearing addresses leaves no default sender, so submit stays unclickable until sender,
        // receiver and goods are all set.
        server.list("addresses").clear();
        OneDeliveryActivity activity = open();
        View submit = activity.findViewById(R.id.tv_title_more_1);
        type(activity, R.id.shipping_name, "李雷");
        type(activity, R.id.shipping_phone, "13912340000");
        type(activity, R.id.shipping_address_detail, "文三路8号");
        click(activity.findViewById(R.id.shipping_address_root));
        // Confirming the region dialog fills shipping_address, but without a sender and goods
        // submit remains off.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(text(activity, R.id.shipping_address).isEmpty());
        assertFalse(submit.isClickable());

        click(activity.findViewById(R.id.address_root));
        Intent senders = started(activity, SenderAddressListActivity.class);
        // Result code 100 with sender() supplies the sender, yet submit still waits for goods.
        shadowOf(activity).receiveResult(senders, 100, sender());
        assertFalse(submit.isClickable());

        click(activity.findViewById(R.id.goods_root));
        Intent chooser = started(activity, ChooseGoodsActivity.class);
        ArrayList<Goods> four = new ArrayList<>();
        for (String name : new String[]{"T恤", "袜子", "帽子", "鞋"}) {
            four.add(goods(name, 1));
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("choosedGoods", four));
        // Four goods exceed the limit of three, so a toast appears and submit stays unclickable.
        assertEquals("最多选择3种商品", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isClickable());
        ArrayList<Goods> two = new ArrayList<>(four.subList(0, 2));
        // With two goods and the second set to quantity 2, the second row reads 袜子 x2, the third
        // row is hidden and every requirement is met.
        two.get(1).setNum(2);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("choosedGoods", two));
        assertEquals("袜子 x2", text(activity, R.id.goods_name_2));
        assertEquals(View.GONE, activity.findViewById(R.id.goods_name_3).getVisibility());
        assertTrue(submit.isClickable());

        // Tapping goods_tmp_name_img makes submit unclickable again.
        click(activity.findViewById(R.id.goods_tmp_name_img));
        assertFalse(submit.isClickable());
    }

    @Test
    public void textFromAPhotoOrTheClipboardGoesIntoTheInput() throws Exception {
        OneDeliveryActivity activity = open();
        EditText input = activity.findViewById(R.id.address_in_edit);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "韩梅梅 13912340001"));
        // click_address_tv copies the clipboard's plain text into the receiver input unchanged.
        click(activity.findViewById(R.id.click_address_tv));
        assertEquals("韩梅梅 13912340001", input.getText().toString());

        click(activity.findViewById(R.id.pic_analysis));
        // tv_choose_second in the photo dialog leads to the pick that pickPhoto answers. One photo
        // yields a single-entry bmpPaths list for ChoosedImageListActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_second));
        pickPhoto(activity);
        Intent regions = started(activity, ChoosedImageListActivity.class);
        assertEquals(1, regions.getStringArrayListExtra("bmpPaths").size());

        // what ChoosedImageListActivity posts once the regions are read
        EventBus.getDefault().post(new MessageEvent(20, "王小明 13912345678 浙江省杭州市西湖区文一路1号\n"));
        // The trailing newline in the posted text does not reach the input.
        assertEquals("王小明 13912345678 浙江省杭州市西湖区文一路1号", input.getText().toString());
    }
}
