package com.ixnevik.scanner.scan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the serial port's native library: the port opens with handle 3 (or fails with the
 * error code in failure, when set) and keeps what is sent to it. What the scanner reads comes in through receiveData, as the library would call it.
 */
@Implements(SerialPortManager.class)
public class ShadowSerialPortManager {

    public static final List<byte[]> sent = new ArrayList<>();
    public static int opened;
    public static int failure;

    @Implementation
    protected int open() {
        opened++;
        return failure != 0 ? failure : 3;
    }

    @Implementation
    protected int close(int handle) {
        return 0;
    }

    @Implementation
    protected int send(int handle, byte[] data) {
        sent.add(data);
        return data.length;
    }
}
