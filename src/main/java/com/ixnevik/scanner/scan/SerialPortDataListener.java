package com.ixnevik.scanner.scan;

/**
 * Takes the text the serial-port scanner reads.
 */
public interface SerialPortDataListener {

    void onSerialPortData(String data);
}
