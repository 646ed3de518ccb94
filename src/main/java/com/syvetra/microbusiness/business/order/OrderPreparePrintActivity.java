/*
 * Fetches label commands and waybill numbers for the incoming orders. It then either records the
 * orders as pre-printed or prints their labels one at a time over Bluetooth, and finally opens the
 * result screen. loadPrintData resets the run's state, matches each server entry to an order by
 * key and fills printQueue. printNext and onPrinted then loop through the queue, driven by
 * PrintHelper's success and error callbacks, while printing names the order in flight. When the
 * queue runs dry, markPrinted reports the printed orders to the server before openResult hands
 * every list over and closes the screen.
 */
package com.syvetra.microbusiness.business.order;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.adapter.OrderAdapter;
import com.syvetra.microbusiness.business.order.bean.DownloadCallback;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.print.PrintHelper;
import com.syvetra.microbusiness.utils.print.bean.PrintCommand;
import com.syvetra.microbusiness.utils.print.bean.PrintException;
import com.syvetra.microbusiness.utils.print.bean.PrintResult;
import com.syvetra.microbusiness.view.ListPickerDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * 打印订单: the orders sent here ("orders"; "newOrders" = "OK" for a new waybill number) get their
 * waybill numbers and labels from the server and are printed one by one on the connected
 * Bluetooth printer; 预打印 only gets the waybill numbers. The run ends on
 * OrderPrintedResultActivity.
 */
public class OrderPreparePrintActivity extends RxRetrofitBaseActivity {

    /**
     * Never null after onCreate: a missing extra becomes an empty list, which checkOrders turns
     * away.
     */
    private List<Order> orders;
    /**
     * Sent to printData as "OK" when set and as null otherwise.
     */
    private boolean newOrders;
    private TextView printerView;
    private PrintHelper printHelper;
    private ListPickerDialog<BluetoothDevice> printerPicker;

    /**
     * Per-run results, cleared at the start of every loadPrintData.
     */
    private final List<Order> successOrders = new ArrayList<>();
    private final List<Order> errorOrders = new ArrayList<>();
    /**
     * A LinkedHashSet keeps each distinct failure reason once, in the order it first appeared.
     */
    private final Set<String> errorMessages = new LinkedHashSet<>();
    /** The labels still to print, in order. */
    private final Map<Order, String> printQueue = new LinkedHashMap<>();
    /**
     * The order whose label is being printed; onPrinted credits or fails this one.
     */
    private Order printing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_prepare_print);
        orders = (List<Order>) getIntent().getSerializableExtra("orders");
        if (orders == null) {
            orders = new ArrayList<>();
        }
        newOrders = "OK".equals(getIntent().getStringExtra("newOrders"));
        ((TextView) findViewById(R.id.tv_title_desc1)).setText(newOrders ? "新单号打印" : "打印订单");
        ((TextView) findViewById(R.id.tv_order_count)).setText("共" + orders.size() + "单");
        printerView = findViewById(R.id.tv_printer);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_line).build());
        rv.setAdapter(new OrderAdapter(R.layout.item_order_unfinished, orders, false));

        printHelper = new PrintHelper() {
            @Override
            public void success(PrintResult printResult) {
                // Both callbacks funnel into onPrinted, with null meaning success, so the queue
                // advances either way.
                onPrinted(null);
            }

            @Override
            public void error(PrintException printException) {
                onPrinted(printException.getMessage());
            }
        };
        // Initialised before showPrinter, which reads the printer name from it.
        printHelper.initPrint(this);
        showPrinter();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_title_back1:
                        finish();
                        break;
                    case R.id.tv_printer:
                        choosePrinter(false);
                        break;
                    case R.id.print:
                        // Printing without a connection first picks a printer with thenPrint set,
                        // so a good connect starts the load.
                        if (checkOrders()) {
                            if (printHelper.isConnected()) {
                                loadPrintData(false);
                            } else {
                                choosePrinter(true);
                            }
                        }
                        break;
                    case R.id.pre_print:
                        if (checkOrders()) {
                            // Pre-print needs no printer because it only fetches waybill numbers.
                            loadPrintData(true);
                        }
                        break;
                }
            }
        };
        // One listener serves all four views and dispatches by id.
        for (int id : new int[]{R.id.iv_title_back1, R.id.tv_printer, R.id.print, R.id.pre_print}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    private boolean checkOrders() {
        if (orders.isEmpty()) {
            showToast("没有要打印的订单");
            return false;
        }
        return true;
    }

    private void showPrinter() {
        String name = printHelper.getPrinterName();
        printerView.setText(name == null ? "打印机：未连接（点击选择）" : "打印机：" + name);
    }

    /**
     * One paired device is connected at once; with several the user picks one.
     */
    private void choosePrinter(final boolean thenPrint) {
        final List<BluetoothDevice> devices = printHelper.getBondedDevices();
        // An empty list of paired devices stops here with a toast.
        if (devices.isEmpty()) {
            showToast("请先打开蓝牙并配对打印机");
        } else if (devices.size() == 1) {
            connectPrinter(devices.get(0), thenPrint);
        } else {
            // Each row shows the device name, or its address when the name is null; picking a row
            // dismisses the dialog and connects, carrying thenPrint through.
            printerPicker = new ListPickerDialog<>(context, devices,
                    (helper, device, position) -> helper.setText(R.id.tv, device.getName() == null ? device.getAddress() : device.getName()),
                    (device, position) -> {
                        printerPicker.dismiss();
                        connectPrinter(device, thenPrint);
                    });
            printerPicker.show();
        }
    }

    private void connectPrinter(BluetoothDevice device, boolean thenPrint) {
        // A failed connect keeps the old printer label and never starts printing.
        if (printHelper.connect(device)) {
            showPrinter();
            if (thenPrint) {
                loadPrintData(false);
            }
        } else {
            showToast("打印机连接失败");
        }
    }

    private static String key(Order order) {
        // Uses order_no when present and id otherwise, e.g. an empty order_no with id "42" gives
        // "42". The same key goes to printData, is matched in entryFor and is sent to printed.
        return TextUtils.isEmpty(order.getOrder_no()) ? order.getId() : order.getOrder_no();
    }

    private void loadPrintData(final boolean prePrint) {
        // Reset first, so a second tap on print or pre-print starts from empty lists and an empty
        // queue.
        successOrders.clear();
        errorOrders.clear();
        errorMessages.clear();
        printQueue.clear();
        JSONArray keys = new JSONArray();
        for (Order order : orders) {
            keys.add(key(order));
        }
        showProgressDialog("正在获取面单...");
        // The keys go as one JSON array string, e.g. ["A1","42"].
        compositeSubscription.add(new OrderApi().printData(keys.toJSONString(), newOrders ? "OK" : null)
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray array) {
                        for (Order order : orders) {
                            JSONObject entry = entryFor(array, order);
                            // An order fails when no entry matches it or its entry has no cmd; the
                            // reason is the entry's msg, or a fixed text when nothing matched.
                            if (entry == null || TextUtils.isEmpty(entry.getString("cmd"))) {
                                fail(order, entry == null ? "获取面单失败" : entry.getString("msg"));
                                continue;
                            }
                            order.setDeliverNo(entry.getString("waybill_no"));
                            order.setBrand(entry.getString("brand"));
                            order.setBrandName(entry.getString("brand_name"));
                            // Pre-print stores the waybill number and brand and counts the order
                            // as done without printing a label.
                            if (prePrint) {
                                order.setStatus("预打印");
                                successOrders.add(order);
                            } else {
                                // The LinkedHashMap keeps insertion order, so labels print in the
                                // order of the orders list.
                                printQueue.put(order, entry.getString("cmd"));
                            }
                        }
                        if (prePrint) {
                            openResult(true);
                        } else {
                            showProgressDialog("正在打印...");
                            // Starts the chain; if every order failed, the queue is empty and
                            // printNext goes straight to markPrinted.
                            printNext();
                        }
                    }
                })));
    }

    private static JSONObject entryFor(JSONArray array, Order order) {
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject entry = array.getJSONObject(i);
            // An entry matches on either order_no or order_code, and the first match in the array
            // wins, so later duplicates are ignored.
            if (key(order).equals(entry.getString("order_no")) || key(order).equals(entry.getString("order_code"))) {
                return entry;
            }
        }
        return null;
    }

    private void fail(Order order, String reason) {
        errorOrders.add(order);
        errorMessages.add(reason);
    }

    /**
     * Prints the next label; onPrinted comes back for it and moves on.
     */
    private void printNext() {
        if (printQueue.isEmpty()) {
            printing = null;
            markPrinted();
            return;
        }
        // Takes the head of the queue and removes it before printing, so each label is tried once
        // and the loop ends.
        printing = printQueue.keySet().iterator().next();
        final PrintCommand command = printHelper.handleCmd(printQueue.remove(printing), printHelper.getPrinterAddress());
        // A cmd that handleCmd cannot turn into a command fails this order at once and moves on.
        if (command == null) {
            onPrinted("面单数据有误");
            return;
        }
        // The command's images load first, and the print starts only after they arrive; its
        // outcome comes back through the PrintHelper callbacks set in onCreate.
        printHelper.loadImage(command.getImageCmdList(), new DownloadCallback() {
            @Override
            public void success(Object object) {
                printHelper.print(command);
            }

            @Override
            public void error(Object object, int rate, String error) {
                onPrinted("图片加载失败：" + error);
            }
        });
    }

    private void onPrinted(String error) {
        if (error == null) {
            printing.setIs_print("已打印");
            successOrders.add(printing);
        } else {
            fail(printing, error);
        }
        // Each outcome pulls the next label, which keeps the run strictly one order at a time.
        printNext();
    }

    private void markPrinted() {
        // With nothing printed there is nothing to report, so the result screen opens at once.
        if (successOrders.isEmpty()) {
            openResult(false);
            return;
        }
        JSONArray keys = new JSONArray();
        for (Order order : successOrders) {
            keys.add(key(order));
        }
        compositeSubscription.add(new OrderApi().printed(keys.toJSONString())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        // The result screen opens only after the server answers the printed call.
                        openResult(false);
                    }
                })));
    }

    /**
     * The result screen reads the run's orders as "order"; there is no bottom-code printing here, so
     * its bottom lists are empty.
     */
    private void openResult(boolean prePrint) {
        // Closes the dialog shown for fetching labels or for printing.
        dismissProgressDialog();
        Intent intent = new Intent(this, OrderPrintedResultActivity.class);
        intent.putExtra("total", orders.size());
        intent.putExtra("success", successOrders.size());
        intent.putExtra("prePrint", prePrint);
        // Copied into new ArrayLists and a LinkedHashSet so the extras are serializable
        // collections built at this moment.
        intent.putExtra("order", new ArrayList<>(orders));
        intent.putExtra("suc", new ArrayList<>(successOrders));
        intent.putExtra("err", new ArrayList<>(errorOrders));
        intent.putExtra("errMsg", new LinkedHashSet<>(errorMessages));
        intent.putExtra("sucBottomList", new ArrayList<Order>());
        intent.putExtra("errBottomList", new ArrayList<Order>());
        intent.putExtra("errorBottomSet", new HashSet<String>());
        startActivity(intent);
        // finish makes back on the result screen skip this one.
        finish();
    }
}
