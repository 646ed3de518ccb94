package com.ixnevik.scanner.scan;

import android.util.Log;

import java.util.ArrayList;

/**
 * 通过读串口的方式得到扫码的结果
 */

public class SerialPortManager {

    private static final String TAG = "scanner";
    private static SerialPortManager instance;
    private ArrayList<SerialPortDataListener> dataListeners = new ArrayList<>();
    private int portHandle = 0;

    /**
     * Lazily creates the one shared instance.
     */
    public static SerialPortManager getInstance() {
        if (instance == null) {
            instance = new SerialPortManager();
        }
        return instance;
    }

    private SerialPortManager() {

    }


    /**
     * Opens the port only when no handle is held. Repeated calls return the held handle; after a
     * failed open (a negative error code) the next call tries again.
     */
    public int openSerialPort() {
        if (portHandle <= 0) {
            portHandle = open();
        }
        return portHandle;
    }

    /**
     * Only a positive handle is closed. It is then reset to 0 so openSerialPort can reopen it.
     */
    public int closeSerialPort() {
        if (portHandle > 0) {
            close(portHandle);
            portHandle = 0;
        }
        return portHandle;
    }

    /**
     * Returns -1 without sending when the port is not open.
     */
    public int sendCommand(byte[] data) {
        if (portHandle > 0) {
            return send(portHandle, data);
        }
        return -1;
    }

    /**
     * 接收扫码数据
     */
    public void receiveData(byte[] buf, int len) {
        // Decodes the first len bytes with the platform default charset.
        String data = new String(buf, 0, len);
        Log.i(TAG, "receive data is: " + data);
        for (SerialPortDataListener dataListener : dataListeners) {
            dataListener.onSerialPortData(data);
        }
    }

    public void addDataListener(SerialPortDataListener dataListener) {
        this.dataListeners.add(dataListener);
    }

    public void removeDataListener(SerialPortDataListener dataListener) {
        this.dataListeners.remove(dataListener);
    }

    private native int open();

    private native int close(int handle);

    private native int send(int handle, byte[] data);
}
