/*
 * Keeps one printer connection through a lazily made singleton. localConnect opens it from a
 * Bluetooth address, localPrint builds a label job from the order detail and sends it over that
 * connection, and disConnect closes it. The three public calls are synchronized on the instance,
 * so a print never overlaps a reconnect. The label is assembled command by command, and each text
 * line moves a running y position down by its size plus two.
 */
package com.syvetra.microbusiness.react.modules.printer;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.micro.kdn.bleprinter.printnew.printer.NewPrinterConnection;
import com.syvetra.microbusiness.utils.print.PrintHelper;

/**
 * Prints an order on its own link to the printer, laying the label out here from the order
 * detail (no server command). Every outcome goes to the handler: what 0 for success, what 1 for a
 * failure with the reason as obj.
 */
public class LocalPrinterManager {

    private static LocalPrinterManager instance;

    private Activity context;
    /**
     * This handler receives every report. When it is null, outcomes are dropped without notice.
     */
    private Handler handler;
    private NewPrinterConnection connection;

    public static synchronized LocalPrinterManager getInstace() {
        if (instance == null) {
            instance = new LocalPrinterManager();
        }
        return instance;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * data: "deviceID" = the printer's Bluetooth address.
     */
    public synchronized void localConnect(ReadableMap data) {
        // Any old connection is closed first, so a failed connect leaves none open.
        disConnect();
        // A missing deviceID passes a null address on to PrintHelper.
        String mac = data.hasKey("deviceID") ? data.getString("deviceID") : null;
        BluetoothDevice device = new PrintHelper().getBluetoothDevice(mac);
        connection = NewPrinterConnection.open(device);
        if (connection != null) {
            report(0, null);
        } else {
            report(1, "打印机连接失败");
        }
    }

    /**
     * data: "orderDetail" = the order detail, as a JSON string or a map.
     */
    public synchronized void localPrint(ReadableMap data) {
        if (connection == null || !connection.isOpen()) {
            report(1, "打印机未连接");
            return;
        }
        JSONObject detail = orderDetail(data);
        if (detail == null) {
            report(1, "订单数据有误");
            return;
        }
        // send returns NewPrinterConnection.OK on success. Any other answer is passed on as the
        // failure reason.
        String answer = connection.send(label(detail));
        if (NewPrinterConnection.OK.equals(answer)) {
            report(0, null);
        } else {
            report(1, answer);
        }
    }

    public synchronized void disConnect() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    private static JSONObject orderDetail(ReadableMap data) {
        if (!data.hasKey("orderDetail") || data.isNull("orderDetail")) {
            return null;
        }
        // A map keeps only its string values, so numbers, nested routing_info and the item list
        // are dropped. A JSON string keeps them all, and a string that cannot be parsed yields
        // null.
        if (data.getType("orderDetail") == ReadableType.Map) {
            ReadableMap map = data.getMap("orderDetail");
            JSONObject detail = new JSONObject();
            ReadableMapKeySetIterator keys = map.keySetIterator();
            while (keys.hasNextKey()) {
                String key = keys.nextKey();
                if (map.getType(key) == ReadableType.String) {
                    detail.put(key, map.getString(key));
                }
            }
            return detail;
        }
        try {
            return JSONObject.parseObject(data.getString("orderDetail"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A 76 x 130 mm label: brand, waybill barcode, receiver, sender, goods and note, and the
     * Yunda routing values when the detail has them.
     */
    private static String label(JSONObject detail) {
        StringBuilder job = new StringBuilder("SIZE 76,130\n");
        // y starts at 4. A brand line in size 5 puts the next line at 4 + 5 + 2 = 11, and a
        // waybill barcode then adds 16, bringing y to 27.
        int y = 4;
        y = text(job, y, 5, value(detail, "brandName", "brand_name"));
        String waybill = value(detail, "waybill_no");
        if (!TextUtils.isEmpty(waybill)) {
            job.append("BARCODE 4,").append(y).append(",\"").append(waybill).append("\"\n");
            y += 16;
        }
        JSONObject routing = detail.getJSONObject("routing_info");
        if (routing != null) {
            // Each routing value goes on its own size-4 line, in the object's key order, and blank
            // values take no space.
            for (String key : routing.keySet()) {
                y = text(job, y, 4, routing.getString(key));
            }
        }
        y = text(job, y, 4, "收 " + value(detail, "receiver_name") + " " + value(detail, "receiver_mobile"));
        y = text(job, y, 3, value(detail, "receiver_province") + value(detail, "receiver_city")
                + value(detail, "receiver_district") + value(detail, "receiver_address"));
        y = text(job, y, 3, "寄 " + value(detail, "sender_name") + " " + value(detail, "sender_mobile"));
        y = text(job, y, 3, value(detail, "sender_province") + value(detail, "sender_city")
                + value(detail, "sender_district") + value(detail, "sender_address"));
        JSONArray items = detail.getJSONArray("item");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Each goods line reads like "Apple x2", with the short name preferred over the
                // full name.
                y = text(job, y, 3, value(item, "item_short_name", "item_name") + " x" + value(item, "item_num"));
            }
        }
        // The last line's returned y is not needed, because nothing is placed below the note.
        text(job, y, 3, value(detail, "note"));
        return job.append("PRINT").toString();
    }

    private static int text(StringBuilder job, int y, int size, String text) {
        // Empty or blank text adds no command and leaves y unchanged.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return y;
        }
        job.append("TEXT 4,").append(y).append(",").append(size).append(",\"")
                .append(text.replace('\n', ' ').replace("\"", "'")).append("\"\n");
        return y + size + 2;
    }

    /**
     * Returns the first non-empty value among the keys, or "" if there is none, so missing fields
     * never print as null in the joined lines.
     */
    private static String value(JSONObject object, String... keys) {
        for (String key : keys) {
            String value = object.getString(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private void report(int what, String message) {
        if (handler != null) {
            // what carries 0 or 1, and obj carries the message, which is null on success.
            Message.obtain(handler, what, message).sendToTarget();
        }
    }
}
