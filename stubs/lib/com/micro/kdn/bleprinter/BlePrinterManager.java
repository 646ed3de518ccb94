// Stand-in for the BLE printer SDK (com.micro.kdn.bleprinter): a plain stand-in label printer, reached through the phone's paired Bluetooth devices.
package com.micro.kdn.bleprinter;

import android.bluetooth.BluetoothDevice;

import com.micro.kdn.bleprinter.printnew.printer.NewPrinterConnection;

/**
 * Holds the app's one link to a label printer.
 */
public class BlePrinterManager {

    private static final BlePrinterManager INSTANCE = new BlePrinterManager();

    private NewPrinterConnection connection;

    public static BlePrinterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a link already open to the same device; otherwise closes it and opens one to this
     * device. False when the device cannot be reached.
     */
    public synchronized boolean connectPrinter(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        if (isConnected() && connection.getAddress().equals(device.getAddress())) {
            return true;
        }
        disconnectPrinter();
        connection = NewPrinterConnection.open(device);
        return connection != null;
    }

    public synchronized void disconnectPrinter() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.isOpen();
    }

    /**
     * The open link, or null.
     */
    public synchronized NewPrinterConnection getConnection() {
        return isConnected() ? connection : null;
    }
}
