package com.syvetra.microbusiness.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.micro.kdn.bleprinter.BlePrinterManager;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderPreparePrintActivityTest extends AppTest {

    @Before
    public void noPrinterYet() {
        BlePrinterManager.getInstance().disconnectPrinter();
        loggedIn();
    }

    /** A label printer paired with the phone, Bluetooth on. */
    public static void pairedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("KM-118");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
    }

    /** An order as the order screens hand it on (the seed's orders). */
    static Order order(String orderNo, String receiver, String senderMobile) {
        Order order = new Order();
        order.setOrder_no(orderNo);
        order.setUid("13800001111");
        order.setName(receiver);
        order.setSenderPhone(senderMobile);
        return order;
    }

    private OrderPreparePrintActivity open(Intent intent) {
        return Robolectric.buildActivity(OrderPreparePrintActivity.class, intent).setup().get();
    }

    private Intent print(String from, Order... orders) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPreparePrintActivity.class)
                .putExtra("orders", (Serializable) new ArrayList<>(Arrays.asList(orders)));
        return from == null ? intent : intent.putExtra("from", from);
    }

    private JSONObject serverOrder(String orderNo) {
        for (int i = 0; i < server.list("orders").size(); i++) {
            if (orderNo.equals(server.list("orders").getJSONObject(i).getString("order_no"))) {
                return server.list("orders").getJSONObject(i);
            }
        }
        throw new AssertionError(orderNo);
    }

    @Test
    public void printsEveryOrderAndOpensTheResult() {
        pairedPrinter();
        OrderPreparePrintActivity activity = open(print("CreateOrderActivity",
                order("O20240501001", "王芳", "13800001111"), order("O20240501002", "陈静", "13700003333")));
        assertEquals("共2单", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());
        activity.findViewById(R.id.print).performClick();
        waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPrintedResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("total", 0));
        assertEquals(2, result.getIntExtra("success", 0));
        assertFalse(result.getBooleanExtra("prePrint", true));
        List<Order> printed = (List<Order>) result.getSerializableExtra("order");
        assertEquals(2, ((List<?>) result.getSerializableExtra("suc")).size());
        assertTrue(((List<?>) result.getSerializableExtra("err")).isEmpty());
        assertTrue(((List<?>) result.getSerializableExtra("sucBottomList")).isEmpty());
        assertTrue(((List<?>) result.getSerializableExtra("errBottomList")).isEmpty());

        JSONObject first = serverOrder("O20240501001");
        assertEquals("已打印", first.getString("is_print"));
        assertEquals("已打印", serverOrder("O20240501002").getString("is_print"));
        assertEquals(first.getString("waybill_no"), printed.get(0).getDeliverNo());
        assertEquals("申通快递", printed.get(0).getBrandName());
        List<String> labels = BlePrinterManager.getInstance().getConnection().getPrintedLabels();
        assertEquals(2, labels.size());
        assertTrue(labels.get(0).contains(first.getString("waybill_no")));
        assertTrue(labels.get(0).contains("收 王芳 13900002222"));
    }

    @Test
    public void aFailedOrderIsHandedOnWithItsReason() {
        pairedPrinter();
        // OrderLoadListActivity sends its full class name as "from"
        OrderPreparePrintActivity activity = open(print("com.syvetra.microbusiness.business.orderload.OrderLoadListActivity",
                order("O20240501002", "陈静", "13700003333"), order("O20240501003", "刘洋", "13700003333")));
        activity.findViewById(R.id.print).performClick();
        waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("total", 0));
        assertEquals(1, result.getIntExtra("success", 0));
        List<Order> failed = (List<Order>) result.getSerializableExtra("err");
        assertEquals("O20240501003", failed.get(0).getOrder_no());
        assertEquals(new HashSet<>(Collections.singletonList("未设置电子面单来源")), (Set<?>) result.getSerializableExtra("errMsg"));
        assertEquals("未打印", serverOrder("O20240501003").getString("is_print"));
        assertEquals(1, BlePrinterManager.getInstance().getConnection().getPrintedLabels().size());
    }

    @Test
    public void newOrdersPrintsUnderANewWaybillNumber() {
        pairedPrinter();
        serverOrder("O20240501002").put("waybill_no", "460000000001");
        serverOrder("O20240501002").put("is_print", "已打印");
        Intent intent = print(null, order("O20240501002", "陈静", "13700003333")).putExtra("newOrders", "OK");
        OrderPreparePrintActivity activity = open(intent);
        assertEquals("新单号打印", ((TextView) activity.findViewById(R.id.tv_title_desc1)).getText().toString());
        activity.findViewById(R.id.print).performClick();
        waitFor(activity::isFinishing);

        String waybill = serverOrder("O20240501002").getString("waybill_no");
        assertNotEquals("460000000001", waybill);
        assertEquals("已打印", serverOrder("O20240501002").getString("is_print"));
        List<Order> printed = (List<Order>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("order");
        assertEquals(waybill, printed.get(0).getDeliverNo());
    }

    @Test
    public void prePrintOnlyTakesTheWaybillNumbers() {
        OrderPreparePrintActivity activity = open(print(null, order("O20240501001", "王芳", "13800001111")));
        activity.findViewById(R.id.pre_print).performClick();
        waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("prePrint", false));
        assertEquals(1, result.getIntExtra("success", 0));
        assertEquals("预打印", serverOrder("O20240501001").getString("is_print"));
        assertFalse(serverOrder("O20240501001").getString("waybill_no").isEmpty());
        assertFalse(BlePrinterManager.getInstance().isConnected());
    }

    @Test
    public void withoutAPairedPrinterNothingIsAsked() {
        OrderPreparePrintActivity activity = open(print(null, order("O20240501001", "王芳", "13800001111")));
        activity.findViewById(R.id.print).performClick();
        assertEquals("请先打开蓝牙并配对打印机", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
