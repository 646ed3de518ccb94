// Stand-in for the BLE printer SDK (com.micro.kdn.bleprinter): a plain stand-in label printer, reached through the phone's paired Bluetooth devices.
package com.micro.kdn.bleprinter.printnew.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An open link to one paired label printer. The printer takes a job in its label language: a
 * "SIZE w,h" line, then TEXT / BARCODE / BITMAP lines, then "PRINT". It answers "OK" once the
 * label is out, or an error text for a job it cannot print.
 */
public class NewPrinterConnection {

    public static final String OK = "OK";

    private final BluetoothDevice device;
    private final List<String> labels = new ArrayList<>();
    private boolean open = true;

    private NewPrinterConnection(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Null when Bluetooth is off or the device is not paired with the phone.
     */
    public static NewPrinterConnection open(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (device == null || adapter == null || !adapter.isEnabled()
                || device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return null;
        }
        return new NewPrinterConnection(device);
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        String name = device.getName();
        return name == null ? device.getAddress() : name;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    /**
     * Sends one job and waits for the printer's answer.
     */
    public synchronized String send(String job) {
        if (!open) {
            return "ERROR: 打印机未连接";
        }
        String[] lines = job == null ? new String[0] : job.trim().split("\n");
        if (lines.length < 2 || !lines[0].startsWith("SIZE ") || !"PRINT".equals(lines[lines.length - 1].trim())) {
            return "ERROR: 打印指令有误";
        }
        for (int i = 1; i < lines.length - 1; i++) {
            String line = lines[i];
            if (!line.startsWith("TEXT ") && !line.startsWith("BARCODE ") && !line.startsWith("BITMAP ")) {
                return "ERROR: 打印指令有误";
            }
        }
        labels.add(job);
        return OK;
    }

    /**
     * The labels this printer has put out on this link, oldest first.
     */
    public synchronized List<String> getPrintedLabels() {
        return Collections.unmodifiableList(new ArrayList<>(labels));
    }

    public synchronized void close() {
        open = false;
    }
}
